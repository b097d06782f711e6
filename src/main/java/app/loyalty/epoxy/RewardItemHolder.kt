/*
 * Holds the views of one reward item, each looked up by resource id through the inherited bind
 * delegate: an action button, a product image and title, ticket and code texts.
 */
package app.loyalty.epoxy

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class RewardItemHolder: ItemViewHolder() {

    val button by bind<AppCompatButton>(R.id.button)

    /**
     * Fresco's SimpleDraweeView, so the product image is loaded through Fresco.
     */
    val imageProduct by bind<SimpleDraweeView>(R.id.image_product)

    val textTitle by bind<TextView>(R.id.text_title)

    val textTickets by bind<TextView>(R.id.text_tickets)

    val textCode by bind<TextView>(R.id.text_code)
}
