/*
 * Holds the views of a product row: an action button, a Fresco drawee product image, and text
 * views for the title, tickets, code and next draw.
 */
package app.loyalty.epoxy

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class ProductHolder : ItemViewHolder() {

    val button: AppCompatButton by bindView(R.id.button)
    val imageProduct: SimpleDraweeView by bindView(R.id.image_product)
    val textTitle: TextView by bindView(R.id.text_title)
    val textTickets: TextView by bindView(R.id.text_tickets)
    val textCode: TextView by bindView(R.id.text_code)
    val textNextDraw: TextView by bindView(R.id.text_next_draw)

}
