/*
 * Shows when a draw ended by formatting the draw's endedOn with the shared application time format
 * and placing it in the winners_from string on the row's text view.
 */
package app.winners.item

import android.widget.TextView
import app.home.widget.base.BindingViewHolder
import app.model.WinnersHolder
import co.selrovio.tastly.TastlyApplication
import android.view.View
import com.coke.tastly.R

class WinnerDrawViewHolder(view: View) : BindingViewHolder<WinnersHolder>(view) {

    override fun bind(item: WinnersHolder) {

        // A null draw sets nothing, so a reused row keeps its earlier text.
        item.draw?.let {
            rootView.findViewById<TextView>(R.id.item_text).text = rootView.context.getString(
                R.string.winners_from,
                TastlyApplication.timeFormat.format(it.endedOn)
            )
        }
    }
}
