/*
 * Holds the Fresco drawee view that ImageItem loads its picture into.
 */
package app.loyalty.epoxy

import com.coke.tastly.R
import app.platform.ItemViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class ImageHolder : ItemViewHolder() {

    val image: SimpleDraweeView by bindView(R.id.image)
}
