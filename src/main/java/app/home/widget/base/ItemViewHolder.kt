/*
 * Abstract RecyclerView holder that keeps its root view and requires subclasses to bind any
 * WidgetItem subtype; the attach and detach hooks do nothing unless overridden.
 */
package app.home.widget.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolderのベースとなっているクラスです。
 */
abstract class ItemViewHolder(
    val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    /**
     * データをビューにセットします。
     */
    abstract fun <T : WidgetItem<*>> bind(item: T)

    open fun onAttached() {}

    open fun onDetached() {}
}
