/*
 * Turns one widget JSON object into a single tappable picture card. The widget's init wraps a
 * PhotoAndWebWidgetData, parsed from the same JSON, in a one-element list and puts it in one
 * WidgetItem using item_widget_picture. PictureViewHolder binds that item: it loads the image
 * through Fresco, sets the title and remembers the bound data. A tap on the card then opens a
 * WebViewFragment for that data's url inside the hosting HomeActivity. Each holder looks up its
 * views once per id and keeps them in its own map.
 */
package app.dalravio

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.core.ViewIds
import app.core2.AppConstants
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.webview.WebViewFragment
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.util.Collections
import org.json.JSONObject

class PictureWidget(`object`: JSONObject) : Widget<PhotoAndWebWidgetData>(`object`) {

    class PictureViewHolder(val host: Fragment, view: View) :
        ItemViewHolder(view),
        View.OnClickListener {

        /**
         * Set only in bind when the first element is non-null; until then onClick does nothing.
         */
        var picture: PhotoAndWebWidgetData? = null

        var viewCache: HashMap<Int, View?>? = null

        init {
            view.setOnClickListener(this)
        }

        /**
         * Only the first element of the item's data list is shown. A null, empty or wrongly typed
         * list leaves the views as an earlier bind left them.
         */
        override fun <T : WidgetItem<*>> bind(item: T) {
            @Suppress("UNCHECKED_CAST")
            val images = item.data as? List<PhotoAndWebWidgetData?>

            if (images != null && images.isNotEmpty()) {
                val picture = images[0]

                picture?.let {
                    val request =
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(picture.imageUrl))

                    // Decodes at most AppConstants.pageSize in each direction, which bounds the
                    // bitmap's size whatever the source image is.
                    request.setResizeOptions(
                        ResizeOptions(
                            AppConstants.pageSize,
                            AppConstants.pageSize
                        )
                    )

                    val imageRequest =
                        request.build()

                    // Passing the view's current controller as the old one lets Fresco reuse it
                    // when the holder is rebound to another picture.
                    val draweeController =
                        Fresco.newDraweeControllerBuilder().setOldController(
                            (findCachedView(ViewIds.image_picture) as SimpleDraweeView).controller
                        )
                            .setImageRequest(imageRequest).build()

                    (findCachedView(ViewIds.image_picture) as SimpleDraweeView).controller =
                        draweeController

                    (findCachedView(
                        ViewIds.text_picture_title
                    ) as AppCompatTextView).text = picture.name

                    this.picture = picture
                }
            }

        }

        /**
         * Creates the map on first use, then does one findViewById per id. When rootView is null
         * it returns null and caches nothing. A null lookup result is stored, but it is searched
         * for again next time because get returns null.
         */
        fun findCachedView(@IdRes id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache?.get(id)
            if (view == null) {
                view = rootView ?: return null
                view = view.findViewById(id)
                viewCache?.put(id, view)
            }
            return view
        }


        override fun onClick(view: View?) {
            picture?.let {
                val activity =
                    host.activity as? HomeActivity ?: return

                val webUrl = it.url
                // Skips the transaction when a fragment with this tag already exists, so repeated
                // taps don't stack several web views.
                if (activity.supportFragmentManager.findFragmentByTag("WebViewFragment") == null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("web_url", webUrl)
                    fragment.arguments = bundle
                    // Replaces whatever is in R.id.content and records the change on the back
                    // stack, so Back returns to the previous content.
                    transaction.replace(R.id.content, fragment, "WebViewFragment")
                    transaction.addToBackStack("WebViewFragment")
                    transaction.commit()
                }

            }
        }

    }

    /**
     * Runs after Widget's init, so it replaces the empty default items list with the single
     * picture row.
     */
    init {
        val data = Collections.singletonList(
            PhotoAndWebWidgetData(`object`)
        )
        items = Collections.singletonList(
            WidgetItem(this, R.layout.item_widget_picture, dataIds, data)
        )
    }
}
