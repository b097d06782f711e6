/*
 * Shows one promotion image on the home screen and opens that promotion's photo screen when
 * tapped. The widget begins with a single item whose data is null and loads promotion summaries
 * for its dataIds from the database as LiveData. In updateItems it swaps in an item carrying the
 * loaded list, then asks the activity to refresh its widgets. PromotionViewHolder binds only the
 * first promotion of that list and remembers it, so a tap can start PromotionPhotosActivity with
 * that promotion's id and record analytics.
 */
package app.dalravio

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.core.ViewIds
import app.model.Promotion2
import app.home.HomeFragment
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import co.selrovio.tastly.repository.database.TastlyDatabase
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import app.core.AppUtils
import org.json.JSONObject

/**
 * A [PromotionWidget] showing a promotion inside a [HomeFragment]
 *
 */
@Suppress("unused")

class PromotionWidget(json: JSONObject) : Widget<Promotion2>(json) {

    init {
        items = listOf(WidgetItem(
            widget = this,
            itemViewType = R.layout.item_widget_promotion,
            dataIds = dataIds, data = null
        ))
    }

    override fun loadData(): LiveData<List<Promotion2>> {

        return TastlyDatabase.instance.promotionPhotosDao()
            .promotionSummaries(dataIds)
    }

    @SuppressLint("RestrictedApi")
    override fun updateItems(data: List<Promotion2>?) {
        // Unlike the news widget, the list is not reordered here, and only its first element is
        // ever displayed.
        items = listOf(
            WidgetItem(this, R.layout.item_widget_promotion, dataIds, data)
        )

        // The refresh is skipped when activity is null or its get() yields null.
        activity?.get()?.refreshWidgets()
    }

    class PromotionViewHolder(activity: Fragment, view: View) : ItemViewHolder(view),
        View.OnClickListener {

        /**
         * Stays null until a bind finds at least one promotion, so taps before that do nothing.
         */
        private var promotion: Promotion2? = null

        init {
            view.setOnClickListener(this)
        }

        /**
         * A null or empty list leaves both the image and any promotion remembered from an earlier
         * bind unchanged.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun <T : WidgetItem<*>> bind(item: T) {
            (item.data as? List<Promotion2>)?.getOrNull(0)?.let { data ->
                itemView.findViewById<SimpleDraweeView>(ViewIds.image_promotion).setImageURI(data.imageUrl)
                promotion = data
            }
        }

        override fun onClick(p0: View?) {
            promotion?.let { promotion ->
                itemView.context.startActivity(Intent(
                    itemView.context, PromotionPhotosActivity::class.java).apply {
                    putExtra("extra_promotion_id", promotion.promotionId)
                })

                // Analytics
                AppUtils.trackEvent("Promotions", "Promotion", "Open")
                // These analytics calls run only when a promotion has been bound, and only after
                // the photo screen has been launched.
                AppUtils.logModel("Promotion", promotion.promotionId)
                AppUtils.logViewItem(promotion.promotionId, promotion.name, "Promotion leaflet")
            }
        }
    }
}
