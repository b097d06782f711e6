/*
 * Binds one shopping-list ingredient to a swipeable row, showing its name, a formatted quantity
 * with a unit label, and a title colour that follows its checked state. Checkbox toggles and
 * delete taps are handed to the disk IO executor. There, the database is changed first, then every
 * shopping list is reread and pushed synchronously. bind detaches the checkbox listener before
 * restoring state and reattaches it last.
 */
package app.epoxy.shopping

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.core2.AppExecutors
import app.model.Ingredient2
import app.network.request.PushShoppingListRequest
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R
import java.text.DecimalFormat
import kotlin.math.roundToInt

abstract class ShoppingItemModel : EpoxyModelWithHolder<ShoppingItemHolder>(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @JvmField
    var fragment: Fragment? = null

    @EpoxyAttribute
    @set:JvmName("assignItemEntity")
    lateinit var itemEntity: Ingredient2

    override fun bind(holder: ShoppingItemHolder) {
        holder.swipeLayout.g()

        // Without this, setting isChecked on a recycled row would fire onCheckedChanged and store
        // a state the user never chose.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = itemEntity.isChecked

        holder.textTitle.text = itemEntity.name

        // Known units map to string resources. For "piece" the plural form uses the rounded
        // quantity, so 2.6 selects the form for 3. Any other type is shown as stored.
        val quantityString = when (itemEntity.quantityType) {
            "g" -> fragment?.getString(R.string.share_g)
            "l" -> fragment?.getString(R.string.share_l)
            "kg" -> fragment?.getString(R.string.share_kg)
            "ml" -> fragment?.getString(R.string.share_ml)
            "piece" -> fragment?.resources?.getQuantityString(R.plurals.unit_plurals, itemEntity.quantity.roundToInt())
            else -> itemEntity.quantityType
        }

        // Zero or negative quantities leave the text empty. Otherwise 0.333 with "g" gives "0.33"
        // plus the gram label.
        holder.textQuantity.text = if (itemEntity.quantity > 0) {
            "${quantityFormat.format(itemEntity.quantity)} $quantityString"
        } else {
            ""
        }

        holder.swipeLayout.isRightSwipeEnabled = true
        holder.swipeLayout.setLeftSwipeEnabled(false)

        fragment?.resources?.also {
            if (itemEntity.isChecked) {
                holder.textTitle.setTextColor(it.getColor(android.R.color.black))
            } else {
                holder.textTitle.setTextColor(it.getColor(R.color.gray2))
            }
        }

        holder.deleteButton.let {
            // Re-enabled here because onClick disables the button, and the row's view may be
            // reused for another item.
            it.isEnabled = true
            it.setOnClickListener(this)
        }

        holder.checkbox.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // Runs off the calling thread because the task does a database write and a synchronous
        // push.
        AppExecutors.getInstance().diskIO().execute(CheckedUpdateTask(itemEntity, checked))
    }

    // Stores the new checked state and pushes all shopping lists afterwards
    class CheckedUpdateTask(private val item: Ingredient2,
                            private val checked: Boolean) : Runnable {

        /**
         * Updating locally before reading the lists makes the pushed data include the new checked
         * state.
         */
        override fun run() {
            TastlyDatabase.getDb().shoppingListDao().updateItem(item.id, item.name, checked, item.position)

            val shoppingList = TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate
            PushShoppingListRequest(shoppingList).fetchSync(true)
        }
    }

    override fun onClick(_view: View?) {
        if (_view != null && _view.id == R.id.button_delete) {
            // Disabling the button at once keeps repeated taps from queuing duplicate
            // delete-and-push tasks.
            _view.isEnabled = false

            AppExecutors.getInstance().diskIO().execute {
                TastlyDatabase.getDb().shoppingListDao().softDeleteItem(itemEntity.id)

                val shoppingList = TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate
                PushShoppingListRequest(shoppingList).fetchSync(true)

            }
        }
    }

    companion object {
        /**
         * Shared by every row; prints at most two decimals and drops trailing zeros, so 2.0 prints
         * as "2".
         */
        private val quantityFormat = DecimalFormat("#.##")
    }
}
