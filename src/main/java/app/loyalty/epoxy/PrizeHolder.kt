/*
 * Holds the views of one prize list item: product image, name, prize date, deadline date and
 * reward id, each bound through bindView.
 */
package app.loyalty.epoxy

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class PrizeHolder : ItemViewHolder() {
    val imageProduct by bindView<SimpleDraweeView>(R.id.image_product)
    val textName by bindView<TextView>(R.id.text_name)
    val textPrizeDate by bindView<TextView>(R.id.text_prize_date_)
    /**
     * The id names a delivery deadline date, not just a deadline.
     */
    val textDeadLine by bindView<TextView>(R.id.text_delivery_deadline_date_)
    val textRewardId by bindView<TextView>(R.id.text_reward_id)
}
