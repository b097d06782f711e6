/*
 * Shows a titled, horizontally scrolling row of news cards on the home screen. The widget starts
 * with one item whose data is null and loads news summaries for its dataIds from the database. In
 * updateItems it replaces that item with one carrying the news sorted into dataIds order, then
 * asks the activity to refresh its widgets. NewsHorizontalListViewHolder sets up a horizontal
 * RecyclerView once and, on each bind, sets the title and hands the news list to its
 * HorizontalAdapter. That adapter's NewsViewHolder fills one card per news item, and a tap opens
 * either the item's social network URL or its detail screen.
 */
package app.dalravio

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.News
import app.home.HomeFragment
import app.home.widget.base.BindingViewHolder
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.core2.AppConstants
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import app.core.AppUtils
import org.json.JSONObject

/**
 * A [NewsHorizontalListWidget] is a [Widget] showing List of [News]
 * and belongs to a [HomeFragment]
 */
@Suppress("unused")
class NewsHorizontalListWidget(json: JSONObject) : Widget<News>(json) {

    /**
     * Begins with a single item whose data is null, so the row exists before any news is loaded;
     * bind sets only the title while data is null.
     */
    init {
        items = listOf(WidgetItem(
            widget = this,
            itemViewType = R.layout.item_horizontal_news_list,
            dataIds = dataIds, data = null
        ))
    }

    override fun loadData() = TastlyDatabase.instance.newsDao()
                .newsSummaries(dataIds)

    @SuppressLint("RestrictedApi")
    override fun updateItems(data: List<News>?) {
        // Sorting by each id's position in dataIds restores the configured order: with dataIds [7,
        // 3] and rows [3, 7], the result is [7, 3]. An id missing from dataIds gets indexOf -1 and
        // sorts first. A null list stays null.
        val news = data
            ?.sortedWith(compareBy { dataIds.indexOf(it.id) })

        // There is always exactly one item, and it holds the whole news list rather than one item
        // per news entry.
        items = listOf(WidgetItem(this, R.layout.item_horizontal_news_list, dataIds, news))

        // The refresh is skipped when activity is null or its get() yields null.
        activity?.get()?.refreshWidgets()
    }
    /**
     * @property NewsHorizontalListViewHolder is a [ViewHolder]
     * inside it show List of [News]
     */
    @Suppress("KDocUnresolvedReference")
    class NewsHorizontalListViewHolder(private val activity: Fragment, view: View) : ItemViewHolder(view) {

        /**
         * The layout manager and adapter are installed once per holder; later binds only feed new
         * lists into that same adapter.
         */
        init {
            view.findViewById<RecyclerView>(ViewIds.list_horizontal).setHasFixedSize(true)

            view.findViewById<RecyclerView>(ViewIds.list_horizontal).layoutManager =
                activity.requireContext().let {
                    LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                }

            view.findViewById<RecyclerView>(ViewIds.list_horizontal).adapter = HorizontalAdapter()
        }

        override fun <T : WidgetItem<*>> bind(item: T) {
            itemView.findViewById<TextView>(ViewIds.text_name).text = item.widget.title

            // Null data leaves the adapter's current list in place. The cast assumes the item's
            // data is a List<News>.
            item.data?.let { data ->
                val adapter = itemView.findViewById<RecyclerView>(ViewIds.list_horizontal).adapter
                (adapter as HorizontalAdapter).submitList(data as List<News>)
            }
        }

        /**
         * @property  HorizontalAdapter showing list of [NewsViewHolder]
         */
        inner class HorizontalAdapter : ListAdapter<News, HorizontalAdapter.NewsViewHolder>(News.diffCallback) {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
                val view = activity.layoutInflater.inflate(R.layout.item_horizontal_news, parent, false)
                return NewsViewHolder(view)
            }

            override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
                getItem(position)?.let {
                    holder.bind(it)
                }
            }

            override fun onViewRecycled(holder: NewsViewHolder) {

            }

            /**
             * @property NewsViewHolder is a [ViewHolder]
             * contain image
             */
            inner class NewsViewHolder(view: View) : BindingViewHolder<News>(view), View.OnClickListener {
                private lateinit var news: News
                init {
                    // Each card is set to 80% of AppConstants.pageSize, truncated to an Int; for
                    // example, 1080 gives 864.
                    view.layoutParams.width = (AppConstants.pageSize * 0.80).toInt()
                    view.setOnClickListener(this)
                }

                override fun bind(item: News) {
                    news = item
                    AppUtils.glide(activity).loadFromUrl(news.mainImageUrl)
                        .applyOptions().into(itemView.findViewById(ViewIds.image_news))

                    // The card and the root view (set in init) both route taps to onClick.
                    itemView.findViewById<CardView>(ViewIds.card_news).setOnClickListener(this)

                    itemView.findViewById<TextView>(ViewIds.text_title_news).text = news.title

                    // The play icon shows only when detailsVideoUrl is non-null.
                    itemView.findViewById<ImageView>(ViewIds.image_video_play).visibility =
                        if (news.detailsVideoUrl == null)
                            View.GONE
                        else
                            View.VISIBLE
                }

                /**
                 * Relies on bind having set news first. Taps do nothing unless the view's context
                 * is a HomeActivity. A non-null socialNetworkUrl is opened through
                 * AppUtils.openUrl; when it is null, showNewsDetail is called instead.
                 */
                override fun onClick(view: View) {
                     (view.context as? HomeActivity)?.let { homeActivity ->
                         news.socialNetworkUrl?.let {
                             AppUtils.openUrl(homeActivity, it)
                         } ?: homeActivity.showNewsDetail(news)
                     }
                }
            }
        }
    }
}
