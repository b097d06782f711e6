/*
 * Holds the views of one recipe card, each found by id through bindView: the background image, the
 * minutes, title and likes texts, and three difficulty hat icons.
 */
package app.epoxy.promo

import android.widget.ImageView
import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class RecipeCardHolder : ItemViewHolder() {
    val imageBackground: SimpleDraweeView by bindView(R.id.image_background)
    val textMinutes: TextView by bindView(R.id.text_minutes)
    val textTitle: TextView by bindView(R.id.text_title)
    val textLikes: TextView by bindView(R.id.text_likes)
    val imageFirstHat: ImageView by bindView(R.id.image_first_hat)
    val imageSecondHat: ImageView by bindView(R.id.image_second_hat)
    val imageThirdHat: ImageView by bindView(R.id.image_third_hat)
}
