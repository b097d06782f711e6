package app.loyalty.epoxy

import android.widget.TextView
import androidx.cardview.widget.CardView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class ProgressBarHolder : ItemViewHolder() {

    val progressBar by bind<CardView>(R.id.card_progress)

    val progressBarFill by bind<CardView>(R.id.card_progress_fill)

    val text by bind<TextView>(R.id.text_percent)

    // Read under these names by PercentBarModel and BarAnimator: the same views.
    val progressBarFill2 get() = progressBarFill
    val text2 get() = text
}
