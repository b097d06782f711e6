/*
 * Binds a VideoChallenge into a VideoChallengeHolder: its image is loaded through Fresco and its
 * title is set, and the model itself listens for card clicks. A click hands the challenge's video
 * URL to the hosting HomeActivity to play.
 */
package app.challenge.view

import android.net.Uri
import android.view.View
import app.model.VideoChallenge
import co.selrovio.tastly.HomeActivity
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.imagepipeline.request.ImageRequestBuilder

abstract class VideoChallengeModel : EpoxyModelWithHolder<VideoChallengeHolder>(), View.OnClickListener {

    @EpoxyAttribute
    @JvmField
    var fragment: androidx.fragment.app.Fragment? = null

    @EpoxyAttribute
    @JvmField
    var data: VideoChallenge? = null

    override fun bind(holder: VideoChallengeHolder) {
        val uri = data?.imageUrl?.let { ImageRequestBuilder.newBuilderWithSource(Uri.parse(it)).build() }

        // When imageUrl is null the image view's existing controller is left untouched.
        if (uri != null)
            holder.imageVideoChallenge.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.imageVideoChallenge.controller)
                    .setImageRequest(uri)
                    .build() as? PipelineDraweeController

        holder.textTitle.text = data?.title
        holder.buttonViewChallenge.setOnClickListener(this)
    }

    /**
     * Nothing happens when there is no videoUrl or the activity is not a HomeActivity; the elvis
     * supplies Unit as the result of this expression-bodied override.
     */
    override fun onClick(v: View?) = data?.videoUrl?.let {
        val activity = fragment?.activity as? HomeActivity
        activity?.openVideo(it)
    } ?: Unit
}
