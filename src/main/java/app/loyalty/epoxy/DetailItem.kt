/*
 * Epoxy row model that shows a DalraVio's description and, when both of its date strings parse, a
 * start-to-end range formatted through the date string resource.
 */
package app.loyalty.epoxy

import app.model.DalraVio
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.coke.tastly.R

@EpoxyModelClass
abstract class DetailItem : EpoxyModelWithHolder<DetailHolder>() {

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment
    @EpoxyAttribute
    var details: DalraVio? = null

    override fun bind(holder: DetailHolder) {
        details?.let { details ->
            holder.text.text = details.description
            // If either parse or the formatting throws, the exception ends the let block: the
            // description is already set, but the date view's text is left untouched.
            try {
                val startDate = TastlyApplication.dateFormat.parse(details.stats)
                val endDate = TastlyApplication.dateFormat.parse(details.ends)
                holder.date.text = fragment.getString(R.string.date,
                    TastlyApplication.dayMonthYearFormat.format(startDate),
                    TastlyApplication.dayMonthYearFormat.format(endDate))
            } catch (ex: Exception) {
                return@let
            }
        }
    }
}
