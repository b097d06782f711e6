/*
 * Holds the one title text view of a title row item.
 */
package app.loyalty.epoxy

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class TitleHolder : ItemViewHolder() {
    val textTitle by bindView<TextView>(R.id.text_title)
}
