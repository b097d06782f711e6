/*
 * Writes the model's title into a TitleHolder's text view; a null title shows empty text.
 */
package app.epoxy.promo

import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder

abstract class TitleModel : EpoxyModelWithHolder<TitleHolder>() {

    @EpoxyAttribute
    @JvmField
    var title: String? = null

    override fun bind(holder: TitleHolder) {
        super.bind(holder)

        holder.textTitle.text = title
    }
}
