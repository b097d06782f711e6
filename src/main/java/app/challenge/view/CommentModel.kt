/*
 * Binds one VideoChallengeUser comment into a CommentHolder. Name, creation date and text are
 * copied straight in, and the avatar is loaded through Fresco only when an image URL is present.
 */
package app.challenge.view

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import app.model.VideoChallengeUser
import co.selrovio.tastly.TastlyApplication
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.imagepipeline.request.ImageRequestBuilder

abstract class CommentModel : EpoxyModelWithHolder<CommentHolder>() {

    @EpoxyAttribute
    @JvmField
    var fragment: Fragment? = null

    @EpoxyAttribute
    @JvmField
    var data: VideoChallengeUser? = null

    override fun bind(holder: CommentHolder) {
        holder.apply {
            name.text = "${data?.firstName} ${data?.lastName}"
            // The created timestamp is parsed with dateFormat and shown in dayMonthYearFormat, the
            // same conversion the challenge date row uses.
            date.text = TastlyApplication.dayMonthYearFormat.format(TastlyApplication.dateFormat.parse(data?.created))
            comment.text = data?.comment

            val uri = data?.imageUrl?.let { ImageRequestBuilder.newBuilderWithSource(Uri.parse(it)).build() }

            // Without an image URL the view is set to GONE, so the row does not keep space or a
            // picture from a previously bound comment.
            if (uri != null) {
                image.visibility = View.VISIBLE
                // Passing the old controller lets Fresco reuse it for the new request; the safe
                // cast yields null if the builder returns another type.
                image.controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(image.controller)
                        .setImageRequest(uri)
                        .build() as? PipelineDraweeController
            } else
                image.visibility = View.GONE
        }
    }
}
