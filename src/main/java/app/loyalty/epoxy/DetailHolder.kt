/*
 * Holds the description text and the date-range text of a detail row.
 */
package app.loyalty.epoxy

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class DetailHolder : ItemViewHolder() {

    val text: TextView by bindView(R.id.text)
    val date: TextView by bindView(R.id.date)
}
