/*
 * Epoxy model for the percentage bar. Binding resets the fill to its 40dp minimum and the label to
 * 0%, then posts BarAnimator, which grows the fill to the stored reward's percentage.
 */
package app.loyalty.epoxy

import android.animation.ValueAnimator
import app.model.DalraVio
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.core.AppUtils

abstract class PercentBarModel: EpoxyModelWithHolder<ProgressBarHolder>() {


    var percentData: DalraVio? = null
    @EpoxyAttribute
    lateinit var fragment : ProfileFragment

    var animator : ValueAnimator? = null


    override fun bind(holder: ProgressBarHolder) {

        // When percentData is null, bind changes nothing, so the holder keeps whatever it showed
        // before.
        percentData?.let {

            holder.text2.text = "0%"
            holder.progressBarFill2.layoutParams.width = AppUtils.dpToPx(fragment.requireContext(), 40f)
            (holder.progressBarFill2.apply {
                requestLayout()
            })

            (holder.progressBar).post(BarAnimator(it, this, holder))
        }
    }

}
