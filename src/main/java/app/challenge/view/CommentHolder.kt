/*
 * Holds the four views of one comment row (name, date, comment text and image), each delegated to
 * bindView with its id in the item layout.
 */
package app.challenge.view

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

class CommentHolder : ItemViewHolder() {
    val name by bindView<TextView>(R.id.text_name)
    val date by bindView<TextView>(R.id.text_date)
    val comment by bindView<TextView>(R.id.text_comment)
    val image by bindView<SimpleDraweeView>(R.id.image)
}
