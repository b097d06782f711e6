/*
 * Binds a video card from one of two sources. For the title, the image and the video link,
 * howToVideo's value is used, and recipeHowTo's value only when the first is null.
 */
package app.howto.epoxy

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.model.HowToVideo
import app.model.RecipeHowTo
import co.selrovio.tastly.HomeActivity
import com.facebook.drawee.backends.pipeline.Fresco
import g.b.a.t

// One how-to video card: the video of a how-to list (howToVideo) or of a recipe (recipeHowTo).
abstract class HowToListBaseModel : t<RecipeDetailFragment>() {

    @JvmField
    var fragment: Fragment? = null

    @JvmField
    var howToVideo: HowToVideo? = null

    @JvmField
    var recipeHowTo: RecipeHowTo? = null

    @JvmField
    var listener: View.OnClickListener? = null

    override fun bind(holder: RecipeDetailFragment) {
        holder.title.text = howToVideo?.title ?: recipeHowTo?.title
        (howToVideo?.imageUrl ?: recipeHowTo?.imageUrl)?.let {
            // Passing the old controller lets a recycled card swap images. With no image URL on
            // either source, the card keeps whatever controller it already had.
            holder.image.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.image.controller)
                    .setUri(Uri.parse(it))
                    .build()
        }
        // A given listener replaces the default one. The default opens the video only when a video
        // URL exists and the fragment's activity is a HomeActivity; otherwise a tap does nothing.
        holder.itemView.setOnClickListener(listener ?: View.OnClickListener {
            (howToVideo?.videoUrl ?: recipeHowTo?.videoUrl)?.let { (fragment?.activity as? HomeActivity)?.openVideo(it) }
        })
    }
}
