/*
 * Builds a one-item home widget that shows a digital prize image and title, and a view holder that
 * binds it through Fresco and opens a profile screen on tap. The constructor turns the widget JSON
 * into one PrizeData inside a one-element list. At bind time the view holder takes the first
 * element of that list as the prize.
 */
package app.dalravio

import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import app.core2.AppConstants
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.terms.ProfileType
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONObject

class DigitalPrizesSection(json: JSONObject) : Widget<DigitalPrizesSection.PrizeData>(json)
{
    init
    {
        // getJSONObject and getJSONArray throw if "source" or "data" is missing, so both keys are
        // required even when the fallback branch runs.
        val dataJson = json
            .getJSONObject("source")
            .getJSONArray("data")

        // Prefer the first entry of the widget source, fall back to the widget's own name and image
        val data = if (dataJson.length() > 0)
        {
            val jObj = dataJson.getJSONObject(0)
            // optString yields empty strings for missing keys here, while the fallback branch's
            // getString throws instead.
            PrizeData(jObj.optString("title",""),
                      Uri.parse(jObj.optString("widget_image_url","") ?: ""))
        }
        else
        {
            PrizeData(json.getString("name"),
                      Uri.parse(json.getString("image_url")))
        }

        // Exactly one item with a one-element data list, which bind reads at index 0.
        items = listOf(
            WidgetItem(
                this,
                R.layout.item_widget_digital_prize,
                dataIds,
                listOf(data)
            )
        )
    }

    class DigitalPrizeViewHolder(private val fragment: Fragment, view: View) : ItemViewHolder(view), View.OnClickListener
    {
        init
        {
            view.setOnClickListener(this)
        }

        override fun <T : WidgetItem<*>> bind(item: T)
        {
            if (item.data is List<*>)
            {
                // getOrNull makes an empty list bind nothing, but a first element of another type
                // makes the cast throw.
                val data: PrizeData? = (item.data as List<*>).getOrNull(0) as PrizeData?

                data?.let { prize ->
                    prize.imageUrl.let { url ->
                        val imageRequest = ImageRequestBuilder.newBuilderWithSource(url)
                            .apply {
                                // Decodes at pageSize wide by half that high, for example 1000 by
                                // 500.
                                setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize / 2))
                            }
                            .build()

                        val controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(itemView.findViewById<SimpleDraweeView>(R.id.image_digital_prize).controller)
                            .setImageRequest(imageRequest)
                            .build() as PipelineDraweeController

                        itemView.findViewById<SimpleDraweeView>(R.id.image_digital_prize).controller = controller
                    }

                    itemView.findViewById<AppCompatTextView>(R.id.text_digital_prize_title).text = prize.title
                }
            }
        }

        override fun onClick(v: View?)
        {
            // Throws if the fragment is detached or its activity is not a HomeActivity.
            with(fragment.requireActivity() as HomeActivity)
            {
                showHomeOrLogin(ProfileType.DIGITAL_PRIZES)
            }
        }


    }

    /**
     * Being inner, each PrizeData keeps a reference to the section that created it.
     */
    inner class PrizeData(var title: String, var imageUrl: Uri)
}
