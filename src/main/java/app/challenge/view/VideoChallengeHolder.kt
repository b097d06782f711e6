/*
 * Holds the title text, challenge image and tappable card of a video challenge item, each bound by
 * id through bindView.
 */
package app.challenge.view

import android.widget.TextView
import androidx.cardview.widget.CardView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class VideoChallengeHolder : ItemViewHolder() {
    val textTitle by bindView<TextView>(R.id.text_title)
    val imageVideoChallenge by bindView<SimpleDraweeView>(R.id.image_video_challenge)
    val buttonViewChallenge by bindView<CardView>(R.id.card_view_challenge)
}
