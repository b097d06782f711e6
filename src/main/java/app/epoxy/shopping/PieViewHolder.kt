/*
 * Holder for the pie row. In setupView it builds one progress drawable per holder, colors it,
 * sizes its stroke and puts it in the pie image, so models only need to change its level.
 */
package app.epoxy.shopping

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.platform.ArcProgressDrawable
import app.platform.ItemViewHolder
import com.coke.tastly.R

class PieViewHolder : ItemViewHolder() {

    lateinit var pieProgressDrawable: ArcProgressDrawable

    val listName: TextView by bind(R.id.text_title)

    val pieImage: ImageView by bind(R.id.image_pie)
    val expandIcon: ImageView by bind(R.id.image_expand)

    override fun setupView(itemView: View) {
        this.itemView = itemView

        pieProgressDrawable = ArcProgressDrawable()
        val color = ContextCompat.getColor(pieImage.context, R.color.coca_cola)
        pieProgressDrawable.paint?.color = color

        // The width is one density-independent pixel, so at density 2.0 the stroke is 2 px.
        val strokeWidthFactor = 1f
        val density = itemView.resources.displayMetrics.density
        val strokeWidth = strokeWidthFactor * density
        pieProgressDrawable.paint?.strokeWidth = strokeWidth

        pieImage.setImageDrawable(pieProgressDrawable)
    }
}
