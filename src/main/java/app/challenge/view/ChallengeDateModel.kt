/*
 * Fills the title, description and date views of a TitleDescriptionHolder from a VideoChallenge,
 * using the attached fragment's resources to format the date range.
 */
package app.challenge.view

import androidx.fragment.app.Fragment
import app.model.VideoChallenge
import co.selrovio.tastly.TastlyApplication
import com.airbnb.epoxy.EpoxyAttribute
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R

abstract class ChallengeDateModel : EpoxyModelWithHolder<TitleDescriptionHolder>() {

    @EpoxyAttribute
    @JvmField
    var fragment: Fragment? = null

    @EpoxyAttribute
    @JvmField
    var data: VideoChallenge? = null

    override fun bind(holder: TitleDescriptionHolder) {
        holder.apply {
            textTitle.text = data?.subtitle
            textDescription.text = data?.description

            // Both timestamps are parsed with the app-wide dateFormat, then rendered in
            // dayMonthYearFormat as the two arguments of R.string.date; with no fragment the date
            // text is set to null.
            val firstDate = TastlyApplication.dateFormat.parse(data?.starts)
            val secondDate = TastlyApplication.dateFormat.parse(data?.ends)

            textDate.text = fragment?.resources?.getString(R.string.date,
                    TastlyApplication.dayMonthYearFormat.format(firstDate),
                    TastlyApplication.dayMonthYearFormat.format(secondDate))
        }
    }
}
