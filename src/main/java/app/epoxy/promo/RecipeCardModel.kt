/*
 * Binds a Recipe to a RecipeCardHolder: it loads the recipe image through Fresco at reduced size,
 * writes time, title and like count, shows difficulty as filled hats, and makes the whole card
 * open the recipe. The recipe must be assigned before bind, and fragment before a click.
 */
package app.epoxy.promo

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.core2.AppConstants
import app.model.Recipe
import co.selrovio.tastly.HomeActivity
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

abstract class RecipeCardModel : EpoxyModelWithHolder<RecipeCardHolder>(), View.OnClickListener {

    @set:JvmName("recipe") lateinit var recipe: Recipe

    @JvmField
    var fragment: Fragment? = null

    override fun bind(holder: RecipeCardHolder) {
        super.bind(holder)

        // Decodes the image at half of AppConstants.pageSize in each dimension to limit memory per
        // card; a pageSize of 800 requests 400 by 400.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(recipe.imageUrl))
            .setResizeOptions(ResizeOptions(
                AppConstants.pageSize / 2,
                AppConstants.pageSize / 2
            ))
            .build()
        // Passing the old controller lets Fresco reuse it when the holder is recycled.
        holder.imageBackground.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.imageBackground.controller)
            .setImageRequest(imageRequest)
            .build()

        holder.textMinutes.text = recipe.preparationTime.toString()
        holder.textTitle.text = recipe.title
        holder.textLikes.text = recipe.likes.toString()

        // Difficulty n fills the first n hats and makes the rest transparent, so 2 gives two
        // filled hats and one transparent.
        when (recipe.difficulty) {
            1 -> {
                holder.imageFirstHat.setImageResource(R.drawable.ic_group_3)
                holder.imageSecondHat.setImageResource(R.drawable.ic_group_3_transparent)
                holder.imageThirdHat.setImageResource(R.drawable.ic_group_3_transparent)
            }
            2 -> {
                holder.imageFirstHat.setImageResource(R.drawable.ic_group_3)
                holder.imageSecondHat.setImageResource(R.drawable.ic_group_3)
                holder.imageThirdHat.setImageResource(R.drawable.ic_group_3_transparent)
            }
            3 -> {
                holder.imageFirstHat.setImageResource(R.drawable.ic_group_3)
                holder.imageSecondHat.setImageResource(R.drawable.ic_group_3)
                holder.imageThirdHat.setImageResource(R.drawable.ic_group_3)
            }
        }

        // The model itself is the listener, so a click uses the recipe this model holds.
        holder.itemView.setOnClickListener(this)
    }

    /**
     * Opens the recipe by id through the hosting activity, which must be a HomeActivity.
     */
    override fun onClick(v: View?) {
        (fragment?.requireActivity() as HomeActivity).openRecipe(recipe.recipeId)
    }
}
