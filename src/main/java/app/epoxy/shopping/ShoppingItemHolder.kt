/*
 * Holds the views of a shopping item row, bound by id: a checkbox, the title and quantity texts, a
 * swipe layout and a delete button.
 */
package app.epoxy.shopping

import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.platform.ItemViewHolder
import com.coke.tastly.R
import ru.rambler.libs.swipe_layout.SwipeLayout

class ShoppingItemHolder : ItemViewHolder() {

    val checkbox: CheckBox by bind(R.id.checkbox)
    val textTitle: TextView by bind(R.id.text_title)
    val textQuantity: TextView by bind(R.id.text_quantity)
    val swipeLayout: SwipeLayout by bind(R.id.swipe_layout)
    val deleteButton: ConstraintLayout by bind(R.id.button_delete)
}
