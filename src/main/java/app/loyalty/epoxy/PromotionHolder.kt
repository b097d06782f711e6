/*
 * Holds the promotion image and the caption whose colour PromotionItem picks from that image.
 */
package app.loyalty.epoxy

import android.widget.ImageView
import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class PromotionHolder : ItemViewHolder() {

    val imagePromotion: ImageView by bindView(R.id.image_promotion)
    val textCoke: TextView by bindView(R.id.text_coke)
}
