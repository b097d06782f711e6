/*
 * Shows one Epoxy list whose content depends on the ProfileType argument. onViewCreated starts the
 * repository fetch that fits the type and requests a model rebuild on every emission.
 * ProfileController.buildModels then reads the current value of that same repository data rather
 * than the emitted one. Order and redeem outcomes arrive through the two public observers and
 * appear as LoyaltyDialogFragment dialogs. For the loyalty type, flagged reward messages are
 * fetched and shown one dialog at a time through showRewardDialog.
 */
package co.selrovio.tastly.ui.profile_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.consent.SettingsFragment
import app.core2.AppPreferences
import app.loyalty.epoxy.ButtonItem_
import app.loyalty.epoxy.ContactItem_
import app.loyalty.epoxy.DetailItem_
import app.loyalty.epoxy.ImageItem_
import app.loyalty.epoxy.MyRewardEpoxyModel
import app.loyalty.epoxy.MyTicketRewardEpoxyModel
import app.loyalty.epoxy.PercentBarModel_
import app.loyalty.epoxy.ProductEpoxyModel
import app.loyalty.epoxy.PromotionItem_
import app.loyalty.epoxy.RewardModel_
import app.loyalty.epoxy.TitleEpoxyModel
import app.model.Reward
import app.model.RewardResult
import app.network.request.DigitalPrizeCode
import app.network.request.PendingNotificationsRequest
import app.repository.DigitalPrizesResource
import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.Status2
import app.terms.LoyaltyDialogFragment
import app.terms.ProfileDismissListener
import app.terms.ProfileShownState
import app.terms.ProfileType
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.coke.tastly.R

/**
 * The awards hub, by ProfileType: the loyalty campaign (points, rewards with their ticket/redeem buttons, my orders,
 * the prize rules, contact and winners), the digital prizes (points, rewards, redeemed promo codes, contact) or the
 * collective reward (image, dates, progress). HomeActivity adds it under its class's simple name, which
 * LoyaltyDialogFragment looks up to run a reward order/redeem with [orderCallback]/[redeemCallback]. Its settings
 * button opens SettingsFragment (consents, country, edit profile, log out).
 */
class ProfileFragment : Fragment() {

    /**
     * This is set in onCreateView, before any rebuild is requested. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var profileType: ProfileType
    private val controller = ProfileController()

    /** The digital prize order (RewardOrderRequest): its code, or the server's message. */
    val orderCallback = Observer<Resource<DigitalPrizeCode>> { r ->
        when (r?.status) {
            Status2.SUCCESS -> {
                // After the dialog with the code and its reward, storeChains fetches again with
                // true so the digital-prize list can pick up the changed points and codes.
                showResult(RewardResult.PromoCodeWin, r.data?.code, r.data?.reward)
                repository.storeChains.fetch(true)
            }
            // The server message takes the place of the code and no reward is passed. Loading and
            // null emissions are ignored.
            Status2.ERROR -> showResult(RewardResult.IncorrectCode, r.message, null)
            else -> { }
        }
    }

    /** The reward ticket / redeem (RedeemRewardRequest): the campaign's points are spent in the database. */
    val redeemCallback = Observer<Resource<Reward>> { r ->
        when (r?.status) {
            // The shown number is ticketNumber plus one: ticketNumber 4 shows "5", and missing
            // data shows "1".
            Status2.SUCCESS -> showResult(RewardResult.Success, ((r.data?.ticketNumber ?: 0) + 1).toString(), r.data)
            Status2.ERROR -> showResult(RewardResult.IncorrectCode, r.message, null)
            else -> { }
        }
    }

    /**
     * This is a getter, so each use asks getInstance again. storeChains is a writable property of
     * that shared repository.
     */
    private val repository get() = RecipeRepository.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing or non-ProfileType argument falls back to LOYALTY.
        profileType = arguments?.getSerializable("profile_type") as? ProfileType ?: ProfileType.LOYALTY
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<EpoxyRecyclerView>(R.id.list).setController(controller)
        view.findViewById<View>(R.id.button_settings).setOnClickListener {
            // This replaces the whole content container and adds to the back stack, so Back
            // returns here with a freshly created view.
            parentFragmentManager.beginTransaction().replace(R.id.content, SettingsFragment()).addToBackStack(null).commit()
        }
        // An emission only requests a rebuild and its value is not used here.
        val rebuild = Observer<Any?> { controller.requestModelBuild() }
        when (profileType) {
            ProfileType.LOYALTY -> {
                // Observing with viewLifecycleOwner ends these observers with the view and adds
                // them again when it is recreated.
                repository.stores.fetch(false).asLiveData().observe(viewLifecycleOwner, rebuild)
                repository.stores.asLiveData().observe(viewLifecycleOwner, Observer { r ->
                    val campaign = r?.data?.getOrNull(0)?.campaign ?: return@Observer
                    // Only the first store's campaign is checked, and empty or missing data ends
                    // the observer. The request is sent for each emission in which the flag is
                    // set.
                    if (campaign.hasPendingNotification)
                        // Each pending message becomes a ProfileShownState, and an empty result
                        // shows no dialog.
                        PendingNotificationsRequest(campaign.id).execute(viewLifecycleOwner, Observer { p ->
                            p?.data?.let { showRewardDialog(this, it.map { m -> ProfileShownState(m) }) }
                        })
                })
            }
            ProfileType.DIGITAL_PRIZES -> {
                // a new resource fetches on each opening: a code's points and the participation are the server's
                repository.storeChains = DigitalPrizesResource()
                // The rebuild observer listens to the new resource created for this opening.
                repository.storeChains.fetch(false).asLiveData().observe(viewLifecycleOwner, rebuild)
            }
            else -> repository.collectiveRewards.fetch(false).asLiveData().observe(viewLifecycleOwner, rebuild)
        }
    }

    /**
     * All result dialogs go to the fragment manager that holds this fragment, under the tag
     * "dialog_fragment".
     */
    private fun showResult(result: RewardResult, value: String?, reward: Reward?) {
        LoyaltyDialogFragment.newInstance(result, value, reward).show(parentFragmentManager, "dialog_fragment")
    }

    inner class ProfileController : EpoxyController() {
        override fun buildModels() {
            val fragment = this@ProfileFragment
            when (profileType) {
                // Only the first stores entry is used, and with no data the loyalty list has no
                // rows.
                ProfileType.LOYALTY -> repository.stores.asLiveData().value?.data?.getOrNull(0)?.let { details ->
                    val campaign = details.campaign
                    ImageItem_().apply { this.fragment = fragment; imageUrl = campaign.imageUrl?.toString() }.id("image").addTo(this)
                    // points is both the plural quantity and the number formatted in, so 1 picks
                    // the quantity-one form of reward_codes.
                    TitleEpoxyModel().apply { title = resources.getQuantityString(R.plurals.reward_codes, campaign.points, campaign.points) }.id("points").addTo(this)
                    // a draw campaign's rewards take tickets, and its orders are of prizes won in a draw
                    val draw = AppPreferences.getInstance().country?.loyaltyType == "draw"
                    // With no country set, draw is false and product models are used. Ids are a
                    // prefix plus the record id, so a reward and an order with the same number
                    // stay distinct for Epoxy's diffing.
                    details.rewards.forEach { r ->
                        if (draw) RewardModel_().apply { this.fragment = fragment; reward = r }.id("reward", r.id.toLong()).addTo(this)
                        else ProductEpoxyModel().apply { this.fragment = fragment; reward = r }.id("reward", r.id.toLong()).addTo(this)
                    }
                    // Each order is paired with its reward by rewardId. An order whose reward is
                    // missing from details.rewards gets no row.
                    details.orderRewards.forEach { o ->
                        details.rewards.firstOrNull { it.id == o.rewardId }?.let { r ->
                            if (draw) MyTicketRewardEpoxyModel().apply { this.fragment = fragment; reward = r; orderReward = o }.id("order", o.id.toLong()).addTo(this)
                            else MyRewardEpoxyModel().apply { this.fragment = fragment; reward = r; orderReward = o }.id("order", o.id.toLong()).addTo(this)
                        }
                    }
                    // The rules item and the contact item both point at campaign.termsUrl.
                    PromotionItem_().apply {
                        this.fragment = fragment; imageUri = campaign.imageUrl; text = campaign.subtitle
                        target = campaign.termsUrl; targetType = campaign.rulesColor
                    }.id("rules").addTo(this)
                    ContactItem_().apply {
                        this.fragment = fragment; phone = campaign.phoneNumber; email = campaign.emailSupport
                        conditionsUrl = campaign.termsUrl; profileType = ProfileType.LOYALTY
                    }.id("contact").addTo(this)
                }
                // This reads the resource assigned in onViewCreated and uses only its first entry.
                ProfileType.DIGITAL_PRIZES -> repository.storeChains.asLiveData().value?.data?.getOrNull(0)?.let { data ->
                    val prizes = data.digitalPrizes
                    ImageItem_().apply { this.fragment = fragment; imageUrl = prizes.imageUrl }.id("image").addTo(this)
                    TitleEpoxyModel().apply { title = resources.getQuantityString(R.plurals.reward_codes, prizes.points, prizes.points) }.id("points").addTo(this)
                    data.rewards.forEach { r ->
                        ProductEpoxyModel().apply { this.fragment = fragment; reward = r }.id("reward", r.id.toLong()).addTo(this)
                    }
                    data.redeemedPromoCodes.forEach { code ->
                        ButtonItem_().apply {
                            this.fragment = fragment; redeemedPromoCode = code
                            // A code whose reward is not in data.rewards shows an empty reward
                            // name.
                            rewardName = data.rewards.firstOrNull { it.id == code.rewardId }?.name ?: ""
                        }.id("code", code.id.toLong()).addTo(this)
                    }
                    ContactItem_().apply {
                        this.fragment = fragment; phone = prizes.phoneNumber; email = prizes.emailSupport
                        conditionsUrl = prizes.termsUrl; profileType = ProfileType.DIGITAL_PRIZES
                    }.id("contact").addTo(this)
                }
                else -> repository.collectiveRewards.asLiveData().value?.data?.let { d ->
                    ImageItem_().apply { this.fragment = fragment; imageUrl = d.imageUrl }.id("image").addTo(this)
                    // The collective reward is a single object, not a list, and it fills the
                    // image, detail and progress rows alike.
                    DetailItem_().apply { this.fragment = fragment; details = d }.id("detail").addTo(this)
                    PercentBarModel_().apply { this.fragment = fragment; percentData = d }.id("percent").addTo(this)
                }
            }
        }
    }

    companion object {
        /** Shows the first pending reward message; the next ones follow as each dialog is dismissed. */
        @JvmStatic
        fun showRewardDialog(fragment: ProfileFragment, profiles: List<ProfileShownState>) {
            // An empty list ends here without a dialog.
            val first = profiles.firstOrNull() ?: return
            LoyaltyDialogFragment.newInstance(RewardResult.RewardWin, first.messageReward.body).apply {
                // The listener keeps the rest of the list: three pending messages show one dialog
                // now and hand two on, along with the current message.
                dismissListener = ProfileDismissListener(fragment, profiles.drop(1), first.messageReward)
            }.show(fragment.parentFragmentManager, "dialog_fragment")
        }
    }
}
