/*
 * Epoxy row model that loads imageUrl into a Fresco drawee view. It builds an image request with
 * resize options, then builds a controller for that request and attaches it to the holder's view.
 */
package app.loyalty.epoxy

import android.net.Uri
import app.core2.AppConstants
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

@EpoxyModelClass
abstract class ImageItem : EpoxyModelWithHolder<ImageHolder>() {

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment
    @EpoxyAttribute
    var imageUrl: String? = null

    override fun bind(holder: ImageHolder) {
        // A null URL returns early and leaves the view with whatever controller it already had.
        imageUrl ?: return

        val internalUri = Uri.parse(imageUrl)
        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(internalUri)
        // Asks the pipeline to downsample the decoded image toward AppConstants.pageSize in both
        // dimensions instead of decoding it at full source size.
        requestBuilder.setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize))
        val request = requestBuilder.build()
        val controller = Fresco.newDraweeControllerBuilder()
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        controller.setOldController(holder.image.controller)
        controller.setImageRequest(request)
        holder.image.controller = controller.build() as? PipelineDraweeController
    }
}
