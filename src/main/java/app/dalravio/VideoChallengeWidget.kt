/*
 * Builds a home widget that shows one video challenge card and opens the challenge screen when the
 * card is tapped. The constructor parses the card's data from the widget's own JSON and wraps it
 * in a one-element list for a single item. The view holder's bind reads that element back and
 * fills the image and title. It also keeps the data, so a click only acts after a successful bind.
 */
package app.dalravio

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import co.selrovio.tastly.HomeActivity
import app.core.ViewIds
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import co.selrovio.tastly.ui.video_challange.VideoChallengeFragment
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import org.json.JSONObject

class VideoChallengeWidget(json: JSONObject) : Widget<VideoChallengeWidgetData>(json) {

    init {
        // Throws JSONException if the JSON lacks either key, so the widget itself fails to build.
        val data: VideoChallengeWidgetData = VideoChallengeWidgetData(json)

        // set up items
        items = listOf(WidgetItem(this, R.layout.item_widget_video_challenge, dataIds, arrayListOf(data)))
    }

    class VideoChallengeViewHolder(private val activity: Fragment,
                                   view: View) : ItemViewHolder(view), View.OnClickListener {

        private var data: VideoChallengeWidgetData? = null

        override fun <T : WidgetItem<*>> bind(item: T) {
            // Returns early and leaves the views as they were when the item's data isn't a list or
            // the list is empty.
            val list: List<*> = item.data as? List<*>? ?: return
            val data: VideoChallengeWidgetData = list.getOrNull(0) as VideoChallengeWidgetData? ?: return
            rootView.findViewById<SimpleDraweeView>(ViewIds.image_picture)
                    .setImageURI(data.url)

            rootView.findViewById<AppCompatTextView>(ViewIds.text_challenge_title)
                    .text = data.title

            this.data = data
        }

        override fun onClick(v: View?) {
            data?.let {

                // launch main content fragment
                (activity.requireActivity() as HomeActivity)
                        .takeIf { f -> f.supportFragmentManager.findFragmentByTag("VideoChallengeFragment") == null }
                        ?.supportFragmentManager
                        ?.beginTransaction()
                        ?.apply {
                            // Add places the challenge screen over the current content instead of
                            // replacing it. The tag check skips this when one is already shown,
                            // and Back pops it off again.
                            add(R.id.content, VideoChallengeFragment(), "VideoChallengeFragment")
                            addToBackStack("VideoChallengeFragment")
                            commit()
                        }
            }
        }

        init {
            rootView.findViewById<CardView>(ViewIds.card_video_challenge).setOnClickListener(this)
        }

    }

}
