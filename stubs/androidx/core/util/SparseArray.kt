/* Stand-in for core-ktx's SparseArray.forEach (androidx.core:core-ktx is not in the pom; adding core-ktx 1.6.0 replaces this file). */
@file:JvmName("SparseArrayKt")

package androidx.core.util

import android.util.SparseArray

inline fun <T> SparseArray<T>.forEach(action: (key: Int, value: T) -> Unit) {
    for (index in 0 until size()) {
        action(keyAt(index), valueAt(index))
    }
}
