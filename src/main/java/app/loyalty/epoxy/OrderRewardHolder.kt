/*
 * Holds typed references to the views of one order reward list item. Each property gets its view
 * through the base holder's bindView delegate, using a layout resource id.
 */
package app.loyalty.epoxy

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class OrderRewardHolder : ItemViewHolder() {
    val imageProduct by bindView<SimpleDraweeView>(R.id.image_product)
    val textName by bindView<TextView>(R.id.text_name)
    val textOrderDate by bindView<TextView>(R.id.text_order_date_)
    val textAddress by bindView<TextView>(R.id.text_address_)
    val textPickUpDate by bindView<TextView>(R.id.text_pick_up_date_)
    val textRewardId by bindView<TextView>(R.id.text_reward_id)
    /**
     * Bound to a different id than textPickUpDate. The two ids differ only by the trailing
     * underscore.
     */
    val pickUpDate by bindView<TextView>(R.id.text_pick_up_date)
}
