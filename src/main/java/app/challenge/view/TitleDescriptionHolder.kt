/*
 * Holds the title, description and date text views of one item layout, each bound by id.
 */
package app.challenge.view

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class TitleDescriptionHolder : ItemViewHolder() {
    val textTitle by bindView<TextView>(R.id.text_title)
    val textDescription by bindView<TextView>(R.id.text_description)
    val textDate by bindView<TextView>(R.id.text_date)
}
