/*
 * Gives typed access to the views of one news card (the card itself, title, image, date and a play
 * icon), each resolved through bindView by resource id.
 */
package app.epoxy.news

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.platform.ItemViewHolder

import com.coke.tastly.R

class NewsViewHolder: ItemViewHolder() {
    val card: CardView by bindView(R.id.card_news)
    val title: TextView by bindView(R.id.text_title_news)
    val image: ImageView by bindView(R.id.image_news)
    val date: TextView by bindView(R.id.text_date_news)
    val play: ImageView by bindView(R.id.image_video_play)
}
