/*
 * Turns a widget's JSON into one list item that shows a promo banner image and title and opens a
 * promo screen when tapped. The widget wraps the whole JSON in a single data object inside one
 * WidgetItem bound to the banner layout. The view holder's bind loads the first data entry's image
 * through Fresco and sets its title. Its click handler swaps the promo fragment into the host
 * activity's content container.
 */
package app.dalravio

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.core.ViewIds
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.core2.AppConstants
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.promobanner.PromoBannerFragment
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONObject

/**
 * A [PromoBannerWidget] to show a promotion.
 */

@Suppress("unused")
class PromoBannerWidget(private val json: JSONObject) : Widget<PromoBannerWidgetData>(json) {

    init {
        // The whole widget JSON, not a child element, becomes the only data entry.
        val data = listOf(PromoBannerWidgetData(json))

        // A single item, so the widget yields just one view built from the banner layout.
        items = listOf(
            WidgetItem(
                widget = this,
                itemViewType = R.layout.item_widget_promobanner,
                dataIds = dataIds,
                data = data
            )
        )
    }

    class PromoBannerViewHolder(private val activity: Fragment, view: View) : ItemViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)

            }


        /**
         * The safe cast checks only that data is a List, not its element type, and a non-list or
         * empty list leaves the view unchanged.
         */
        @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
        override fun <T : WidgetItem<*>> bind(item: T) {

           //making imagerequest
            (item.data as? List<PromoBannerWidgetData>)?.getOrNull(0)?.let { photoAndWebData ->
                val promoBannerImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photoAndWebData.imageUrl))
                    .setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize)).build()

                // Passing the view's current controller lets Fresco reuse it when the holder is
                // rebound to another item.
                val promoBannerController = Fresco.newDraweeControllerBuilder()
                    .setOldController(itemView.findViewById<SimpleDraweeView>(ViewIds.image_promo_banner).controller)
                    .setImageRequest(promoBannerImageRequest)
                    .build()

                //displaying image
                itemView.findViewById<SimpleDraweeView>(ViewIds.image_promo_banner).controller =
                    promoBannerController

                itemView.findViewById<AppCompatTextView>(ViewIds.text_promo_banner_title).text =
                    photoAndWebData.name
            }
        }

        @SuppressLint("CommitTransaction")
        override fun onClick(p0: View?) {
                // Fails with an exception if the fragment is detached or hosted by a different
                // activity type.
                val homeActivity = activity.activity as HomeActivity

                // The tag lookup stops repeated taps from stacking duplicate promo screens.
                if(homeActivity.supportFragmentManager.findFragmentByTag("PromoBannerFragment") == null) {
                    homeActivity.supportFragmentManager
                        .beginTransaction().apply {
                            replace(
                                R.id.content,
                                PromoBannerFragment(),
                                "PromoBannerFragment"
                            )
                        // Back navigation pops this transaction and restores the previous content.
                        addToBackStack("PromoBannerFragment")
                    }.commit()
                }
        }
    }

}
