/*
 * Epoxy model for one shopping list row with a pie progress image. Bind sets the expand arrow's
 * rotation, the pie level and the list name, and makes the model the row's click handler. Both
 * taps and expanded binds report to the listener with the list and the wanted expand state.
 */
package app.epoxy.shopping

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.model.ShoppingList
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder

abstract class PieModel : EpoxyModelWithHolder<PieViewHolder>(), View.OnClickListener {

    @EpoxyAttribute
    @set:JvmName("assignShoppingList")
    lateinit var shoppingList: ShoppingList

    @EpoxyAttribute
    @JvmField
    var progressLevel: Int = 0

    @EpoxyAttribute
    @JvmField
    var expanded = false

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var fragment: Fragment? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var listener: ((shoppingList: ShoppingList, expand: Boolean) -> Unit)? = null

    override fun bind(holder: PieViewHolder) {
        if (!expanded) {
            // The holder may come from another row. Only an arrow whose rotation truncates to
            // exactly 180 is reset, and other angles are left alone.
            if (holder.expandIcon.rotation.toInt() == 180) {
                holder.expandIcon.rotation = 0f
            }
        } else {
            if (holder.expandIcon.rotation.toInt() == 0) {
                holder.expandIcon.rotation = 180f
            }

            // Notify the listener about the expanded list only while the fragment is resumed
            holder.itemView.postDelayed({
                // With no fragment or listener set, nothing is reported. Each bind while expanded
                // schedules its own delayed call.
                fragment?.let {
                    if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        listener?.invoke(shoppingList, true)
                    }
                }
            }, 300L)
        }

        with(holder.pieProgressDrawable) {
            level = progressLevel
        }
        holder.pieImage.invalidate()

        holder.listName.text = shoppingList.name

        holder.itemView.setOnClickListener(this)

    }

    override fun onClick(view: View?) {
        // Asks for the opposite of the current state. The model does not change expanded itself.
        listener?.invoke(shoppingList, !expanded)
    }
}
