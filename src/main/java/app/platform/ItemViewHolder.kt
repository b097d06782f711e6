/*
 * Base for holders whose views are found by id on demand. When a receives the item view, it stores
 * the view and then calls setupView. Properties declared with bind or bindView look up their view
 * on first read and keep it. They may only be read after a has run; before that, the lateinit
 * itemView throws.
 */
package app.platform

import android.view.View
import androidx.annotation.IdRes
import g.b.a.q
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class ItemViewHolder : q() {
    lateinit var itemView: View

    override fun a(itemView: View) {
        this.itemView = itemView
        setupView(itemView)
    }

    // Called once the holder's view is known; holders that build extra views override it.
    open fun setupView(itemView: View) {
    }

    /**
     * Shorter alias that simply returns bindView.
     */
    fun <V : View?> bind(@IdRes idRes: Int): ReadOnlyProperty<ItemViewHolder, V> = bindView(idRes)

    fun <V : View?> bindView(@IdRes idRes: Int): ReadOnlyProperty<ItemViewHolder, V> = LazyViewProperty { viewHolder, property ->
        viewHolder.itemView.findViewById<V>(idRes) ?: throw IllegalStateException("View ID $idRes for '${property.name}' not found.")
    }

    private class LazyViewProperty<V>(val initializer: (ItemViewHolder, KProperty<*>) -> V) : ReadOnlyProperty<ItemViewHolder, V> {
        /**
         * A sentinel rather than null marks the delegate as not yet looked up.
         */
        object Unset

        private var value: Any? = Unset
        override fun getValue(thisRef: ItemViewHolder, property: KProperty<*>): V {
            // The lookup runs once per delegate; later reads return the cached view, and an id
            // that is not found throws with the property's name.
            if (value == Unset) {
                value = initializer(thisRef, property)
            }

            @Suppress("UNCHECKED_CAST")
            return value as V
        }
    }
}
