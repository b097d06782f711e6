/*
 * Writes a recipe bitmap to a JPEG file on the calling thread, then on the main thread builds a
 * share chooser. The chooser carries the image through a FileProvider URI, plus text made of the
 * title, a recipe link, one line per ingredient and the numbered steps.
 */
package app.recipe.comments

import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.core2.AppExecutors
import com.coke.tastly.R
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

class ShareRecipeTask(
    private val imageFile: File,
    private val recipeHolder: RecipeDetailViewHolder.RecipeImageTarget,
    private val bitmap: Bitmap
) : Runnable {
    override fun run() {
        // Any earlier image at this path is replaced, so each share sends only the current bitmap.
        if (imageFile.exists()) {
            imageFile.delete()
        }
        imageFile.createNewFile()
        // 65 is the JPEG quality on the 0 to 100 scale.
        bitmap.compress(
            Bitmap.CompressFormat.JPEG,
            65,
            FileOutputStream(imageFile)
        )
        AppExecutors.getInstance().mainThread.execute {
            val viewHolder = recipeHolder.viewHolder
            // Once the fragment has no context, the share is dropped without any message.
            val context =
                viewHolder.recipeFragment.context
                    ?: return@execute
            val uri = FileProvider.getUriForFile(
                context,
                "co.selrovio.tastly.fileprovider", imageFile
            )

            // Quantities print with at most two decimals: 1.5 stays 1.5, 0.333 becomes 0.33 and
            // 2.0 becomes 2.
            val decimalFormat = DecimalFormat("#.##")
            val recipe = viewHolder.recipe
            var ingredients = ""
            for (ingredient in recipe.ingredients) {
                // A quantity of exactly 0.0 leaves out the label, number and unit, so the line
                // holds only the name and a trailing space.
                val zero =
                    if (ingredient.quantity != 0.0) viewHolder.recipeFragment.getString(
                        R.string.quantity
                    ) + " " + decimalFormat.format(ingredient.quantity) + " " + ingredient.getUnitLabel(
                        viewHolder.recipeFragment.requireContext()
                    ) else ""
                ingredients += "${ingredient.firstStep?.name} $zero" + "\n"
            }
            var index = 0
            var steps = ""
            for (step in recipe.steps) {
                // Pre-increment numbers the steps from 1.
                steps += "${++index}. ${step.description}" + "\n"
            }
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, recipe.title)
            shareIntent.putExtra(Intent.EXTRA_TITLE, recipe.title)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // This flag lets the receiving app read the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                viewHolder.recipeFragment.getString(
                    R.string.recipe_share_description,
                    recipe.title,
                    "https://recipes.example/recipe/" + recipe.recipeId,
                    ingredients,
                    steps
                )
            )
            shareIntent.type = "text/plain"
            viewHolder.recipeFragment.startActivity(
                Intent.createChooser(
                    shareIntent,
                    ""
                )
            )
        }
    }
}
