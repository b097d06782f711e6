package app.utils

import android.content.Context
import app.core.AppUtils

/** Density-independent pixels to pixels. */
fun Context.dpToPx(dp: Float): Int = AppUtils.dpToPx(this, dp)

/** Opens the address in the browser; nothing when there is none. */
fun Context.openUrl(url: String?) {
    // A null address is dropped here and never reaches Uri.parse.
    if (url != null) AppUtils.openUrl(this, url)
}
