/* Stand-in for core-ktx's String.toUri (androidx.core:core-ktx is not in the pom; adding core-ktx 1.6.0 replaces this file). */
@file:JvmName("UriKt")

package androidx.core.net

import android.net.Uri

fun String.toUri(): Uri = Uri.parse(this)
