/*
 * Fills a row's text view with one winner's index, first name, last name and phone number, joined
 * by single spaces.
 */
package app.winners.item

import android.view.View
import android.widget.TextView
import app.home.widget.base.BindingViewHolder
import app.model.WinnersHolder
import com.coke.tastly.R

class WinnerViewHolder(view: View) : BindingViewHolder<WinnersHolder>(view) {

    override fun bind(item: WinnersHolder) {

        // A null winner sets nothing, so the previous text stays.
        item.winner?.let {
            rootView.findViewById<TextView>(R.id.item_text).text = "${it.index} ${it.firstName} ${it.lastName} ${it.phoneNumber}"
        }
    }
}
