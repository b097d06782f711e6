/*
 * Shows media promotions as cards with images, a name, a date range and an optional visit button.
 * The fragment assigns promotions and calls notifyDataSetChanged, and each count query also
 * toggles the fragment's empty placeholder. Clicking the visit button sends the promotion link out
 * as a view intent. Clicking elsewhere on the card opens the photos screen for that promotion and
 * logs analytics.
 */
package app.ui.promotion

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.model.Promotion2
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView
import app.core.AppUtils
import java.text.SimpleDateFormat

class PromotionAdapter(private val fragment: PromotionFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by the fragment; it starts empty, so the placeholder shows until data
     * arrives.
     */
    var promotions = listOf<Promotion2.MediaPromotion>()

    override fun getItemCount(): Int {
        // Needs the fragment's view to exist, because the placeholder is looked up on every call.
        val count = promotions.size
        // The empty-state placeholder is shown only while there is nothing to list
        fragment.requireView().findViewById<View>(ViewIds.placeholder).apply {
            visibility = if (count > 0) View.GONE else View.VISIBLE
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as PromotionViewHolder) {
            val item = promotions[position]
            // Stored on the holder so its click handler knows which promotion the recycled row now
            // shows.
            promotion = item
            itemView.findViewById<SimpleDraweeView>(ViewIds.image_background).setImageURI(item.imageUrl)
            itemView.findViewById<SimpleDraweeView>(ViewIds.logo).setImageURI(item.storeChainImageUrl)
            itemView.findViewById<TextView>(ViewIds.action_name).text = item.name
            // Dates print as day.month.four-digit year, with the begin and expire dates joined by
            // a dash.
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")
            itemView.findViewById<TextView>(ViewIds.date).text =
                    dateFormat.format(item.beginDate) + " - " + dateFormat.format(item.expireDate)
            // Hidden when there is no link, because a visit click parses promotionUrl.
            itemView.findViewById<View>(ViewIds.button_visit).visibility =
                    if (item.promotionUrl == null) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_promotion_normal, parent, false)
        return PromotionViewHolder(root)
    }

    class PromotionViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView), View.OnClickListener {
        lateinit var promotion: Promotion2.MediaPromotion

        init {
            // One listener serves both the card and its button; onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this)
            itemView.findViewById<View>(ViewIds.button_visit).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            if (v?.id == ViewIds.button_visit) {
                rootView.context?.startActivity(Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(promotion.promotionUrl)
                })
            } else {
                itemView.context.startActivity(
                        Intent(itemView.context, PromotionPhotosActivity::class.java).apply {
                            // Passes the promotion id to the photos screen under this extra key.
                            putExtra("extra_promotion_id", promotion.promotionId)
                        }
                )
                AppUtils.trackEvent("Promotions", "Promotion", "Open")
                AppUtils.logModel("Promotion", promotion.promotionId)
                AppUtils.logViewItem(promotion.promotionId, promotion.name, "Promotion leaflet")
            }
        }

    }

}
