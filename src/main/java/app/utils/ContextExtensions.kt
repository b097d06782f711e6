package app.utils

import android.content.Context
import e.w.y

/** Density-independent pixels to pixels. */
fun Context.dpToPx(dp: Float): Int = y.D(this, dp)

/** Opens the address in the browser; nothing when there is none. */
fun Context.openUrl(url: String?) {
    if (url != null) y.x0(this, url)
}
