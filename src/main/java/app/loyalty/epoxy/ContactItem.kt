/*
 * Epoxy row model for the contact section of the profile screen. In bind it fills the phone and
 * email lines from optional attributes, decides whether the winners title shows, and registers the
 * model itself as the click listener on four text views. onClick then routes by view id to one of
 * four actions: opening the winners screen, showing terms, starting the dialer, or composing a
 * support email. Because the model itself is the listener, each click handler reads the attribute
 * values the model holds at click time.
 */
package app.loyalty.epoxy

import android.content.Intent
import android.net.Uri
import android.view.View
import app.core2.AppPreferences as PrefManager
import app.terms.ProfileType
import app.winners.item.WinnersFragment
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.coke.tastly.R
import app.core.AppUtils
import app.repository.RecipeRepository as Repository

@EpoxyModelClass
abstract class ContactItem : EpoxyModelWithHolder<ContactHolder>(), View.OnClickListener {

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment
    /**
     * A null phone leaves the service line's text unset in bind and makes a click on that line do
     * nothing.
     */
    @EpoxyAttribute
    var phone: String? = null
    /**
     * Only a non-null email reveals the support text and its icon; bind has no branch that hides
     * them again.
     */
    @EpoxyAttribute
    var email: String? = null
    @EpoxyAttribute
    var conditionsUrl: String? = null
    @EpoxyAttribute
    lateinit var profileType: ProfileType

    override fun bind(holder: ContactHolder) {
        phone?.let {
            holder.textService.text = fragment.getString(R.string.customer_service, it)
        }
        email?.let {
            holder.textSupport.text = fragment.getString(R.string.email_support, it)
            holder.textSupport.visibility = View.VISIBLE
            holder.imageSupport.visibility = View.VISIBLE
        }
        holder.textTitle.setOnClickListener(this)
        holder.textConditions.setOnClickListener(this)
        holder.textService.setOnClickListener(this)
        holder.textSupport.setOnClickListener(this)

        // The title is shown only for a LOYALTY profile whose stored country has loyaltyType
        // "draw"; any other combination sets GONE, so the title takes no space.
        if (profileType == ProfileType.LOYALTY && PrefManager.getInstance().getCountry().loyaltyType == "draw") {
            holder.textTitle.visibility = View.VISIBLE
        } else {
            holder.textTitle.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.text_title -> {
                // Requires the fragment to be hosted by HomeActivity; the cast throws otherwise.
                val activity = fragment.requireActivity() as HomeActivity
                // Checking the tag first stops repeated taps from stacking several WinnersFragment
                // copies on the back stack.
                if (activity.supportFragmentManager.findFragmentByTag("WinnersFragment") == null) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.add(R.id.content, WinnersFragment(), "WinnersFragment")
                    // The back-stack entry lets the back button remove the winners screen again.
                    transaction.addToBackStack("WinnersFragment")
                    transaction.commit()
                }
            }
            R.id.text_conditions -> {
                conditionsUrl?.let { conditionsUrl ->
                    val activity = fragment.requireActivity() as HomeActivity
                    activity.showTerms(conditionsUrl, profileType)
                }
            }
            R.id.text_service -> {
                phone?.let { phone ->
                    val activity = fragment.requireActivity()
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phone")
                    }
                    // resolveActivity returns null when no installed app handles ACTION_DIAL, so
                    // the tap is ignored instead of starting an activity that cannot be found.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    }
                }
            }
            R.id.text_support -> {
                email?.let { email ->
                    val user  = Repository.getInstance().userProfile.getCachedData()
                    AppUtils.composeEmail(
                        fragment.requireActivity(),
                        arrayOf(email),
                        fragment.requireContext().getString(R.string.support_mail_subject),
                        fragment.requireContext().getString(R.string.support_email_body, user.firstName, user.lastName, user.email)
                    )
                }
            }
        }
    }
}
