/*
 * Holds the views of the create-list row, the button image and the input container, bound by id.
 */
package app.epoxy.shopping

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.platform.ItemViewHolder
import com.coke.tastly.R

class CreateListHolder : ItemViewHolder() {

    val image: ImageView by bind(R.id.button_create_list)
    val constraint: ConstraintLayout by bind(R.id.constraint_input_text)
}
