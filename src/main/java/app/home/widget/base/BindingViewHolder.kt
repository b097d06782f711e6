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
    abstract fun bind(item: T)

    open fun onUnbind() {}
}
