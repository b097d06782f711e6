/*
 * Builds a home widget that shows a single search item and opens the home hub screen when its
 * search layout is tapped. The constructor creates one item with no data. The view holder binds
 * nothing and only reacts to clicks.
 */
package app.dalravio

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import co.selrovio.tastly.HomeActivity
import app.core.ViewIds
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.home_hub.HomeHubFragment
import com.coke.tastly.R
import org.json.JSONObject

class SearchWidget(json: JSONObject) : Widget<Any>(json) {

    class SearchViewHolder(private val activity: Fragment, view: View) : ItemViewHolder(view),
            View.OnClickListener {

        override fun <T : WidgetItem<*>> bind(item: T) {

        }

        /**
         * Does nothing when a fragment tagged HomeHubFragment already exists, so repeated taps
         * never stack duplicate hub screens.
         */
        override fun onClick(v: View?) {
            (activity.activity as HomeActivity)
                    .takeIf { f -> f.supportFragmentManager.findFragmentByTag("HomeHubFragment") == null }
                    ?.apply {
                        supportFragmentManager.beginTransaction().run {
                            // Replace swaps out whatever currently fills R.id.content, and the
                            // back-stack entry lets Back restore it.
                            replace(R.id.content,
                                    HomeHubFragment(),
                                    "HomeHubFragment")
                            addToBackStack("HomeHubFragment")
                            commit()
                        }
                    }
        }

        init {
            rootView.findViewById<FrameLayout>(ViewIds.layout_search).setOnClickListener(this)
        }

    }

    init {
        // set up items
        items = listOf(WidgetItem(widget = this, itemViewType = R.layout.item_widget_search,
                dataIds = dataIds, data = null))
    }

    override fun bindRaw(response: Any?) {
        (response as List<*>?).also { list ->

        }
    }

    override fun bindList(response: List<Any>) {

    }

}
