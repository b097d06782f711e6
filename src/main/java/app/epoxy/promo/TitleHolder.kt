/*
 * Holds the single title TextView that TitleModel writes into.
 */
package app.epoxy.promo

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class TitleHolder : ItemViewHolder() {
    val textTitle: TextView by bindView(R.id.text_title)
}
