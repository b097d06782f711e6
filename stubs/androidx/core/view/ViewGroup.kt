/* Stand-in for core-ktx's ViewGroup.forEachIndexed (androidx.core:core-ktx is not in the pom; adding core-ktx 1.6.0 replaces this file). */
@file:JvmName("ViewGroupKt")

package androidx.core.view

import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.forEachIndexed(action: (index: Int, view: View) -> Unit) {
    for (index in 0 until childCount) {
        action(index, getChildAt(index))
    }
}
