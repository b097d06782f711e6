/*
 * Holds the single button view that ButtonItem fills with a reward's promo code.
 */
package app.loyalty.epoxy

import androidx.appcompat.widget.AppCompatButton
import app.platform.ItemViewHolder
import com.coke.tastly.R

class ButtonHolder : ItemViewHolder() {

    val button: AppCompatButton by bindView(R.id.button)
}
