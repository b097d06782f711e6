// Stand-in for two of androidx core-ktx's View extensions (core-ktx is not in the build): updatePadding and
// updateLayoutParams, as core-ktx writes them.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParams(block: T.() -> Unit) {
    val params = layoutParams as T
    block(params)
    layoutParams = params
}
