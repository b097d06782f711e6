package app.home.widget.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolderのベースとなっているクラスです。
 */
abstract class BindingViewHolder<T>(
    val rootView: View
) : RecyclerView.ViewHolder(rootView) {
    /**
     * データをビューにセットします。
     */
    open fun bind(item: T) = bindItem(item)

    open fun onUnbind() {}

    // Members the recipe holders call: bindItem (bind hands on to it), view, findView, findCachedView
    open fun bindItem(item: T) {}

    val view: View get() = rootView

    fun <V : View> findView(id: Int): V = rootView.findViewById(id)

    fun findCachedView(id: Int): View? = rootView.findViewById(id)
}
