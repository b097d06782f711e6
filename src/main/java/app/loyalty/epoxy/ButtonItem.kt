/*
 * Epoxy row model that shows one redeemed reward as a button. The button label is the reward name,
 * a dash, then the promo code inserted into a string resource read through the fragment. All three
 * attributes are lateinit, so each must be set before bind runs, or reading it throws.
 */
package app.loyalty.epoxy

import app.model.RedeemedPromoCode
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.coke.tastly.R

@EpoxyModelClass
abstract class ButtonItem : EpoxyModelWithHolder<ButtonHolder>() {

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment
    @EpoxyAttribute
    lateinit var rewardName: String
    @EpoxyAttribute
    lateinit var redeemedPromoCode: RedeemedPromoCode

    override fun bind(holder: ButtonHolder) {
        with(holder.button) {
            text = "$rewardName - ${fragment.getString(R.string.my_promo_code, redeemedPromoCode.code)}"
        }
    }
}
