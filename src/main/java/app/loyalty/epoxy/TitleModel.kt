/*
 * Shows the nullable title string in the holder's title view.
 */
package app.loyalty.epoxy

abstract class TitleModel : g.b.a.t<TitleHolder>() {
    @JvmField
    var title: String? = null

    override fun r(holder: TitleHolder) {
        holder.textTitle.text = title
    }
}
