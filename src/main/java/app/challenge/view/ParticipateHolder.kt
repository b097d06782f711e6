/*
 * Exposes the participate button of an item layout, bound by id through bindView.
 */
package app.challenge.view

import android.widget.Button
import app.platform.ItemViewHolder
import com.coke.tastly.R

class ParticipateHolder : ItemViewHolder() {
    val participate by bindView<Button>(R.id.button_loyalty_participate)
}
