/*
 * Epoxy model for the create-list row. On each bind it picks the button icon from the expanded
 * flag and attaches the given click listener to the input container.
 */
package app.epoxy.shopping

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R

abstract class CreateListModel : EpoxyModelWithHolder<CreateListHolder>() {

    @EpoxyAttribute
    @JvmField
    var expanded: Boolean = false

    @EpoxyAttribute
    lateinit var clickListener: View.OnClickListener

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var fragment: Fragment? = null

    override fun bind(holder: CreateListHolder) {
        // When collapsed it shows the normal icon, and when expanded the gray one.
        val drawable = ContextCompat.getDrawable(holder.itemView.context,
                if (!expanded) R.drawable.ic_icon_new_shopping_list else R.drawable.ic_icon_new_shopping_list_gray
        )

        holder.image.setImageDrawable(drawable)

        // The listener goes on the container, so taps anywhere on it reach the listener, not only
        // taps on the image.
        holder.constraint.setOnClickListener(clickListener)
    }
}
