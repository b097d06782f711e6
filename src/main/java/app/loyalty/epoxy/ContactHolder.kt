/*
 * Holds the views of the contact row: the winners title, the conditions link, the phone and email
 * lines, and the icon shown beside the email line.
 */
package app.loyalty.epoxy

import android.widget.ImageView
import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R

class ContactHolder : ItemViewHolder() {

    val textTitle: TextView by bindView(R.id.text_title)
    val textConditions: TextView by bindView(R.id.text_conditions)
    val textService: TextView by bindView(R.id.text_service)
    val textSupport: TextView by bindView(R.id.text_support)
    val imageSupport: ImageView by bindView(R.id.image_support)
}
