package app.epoxy.promo

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TitleModel : EpoxyModelWithHolder<TitleHolder>() {

    @EpoxyAttribute
    var title: String? = null

    override fun bind(holder: TitleHolder) {
        super.bind(holder)

        holder.textTitle.text = title
    }
}
