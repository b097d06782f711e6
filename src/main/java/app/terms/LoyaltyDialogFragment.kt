/*
 * Shows one reusable loyalty dialog. Its icon, texts, buttons and click behaviour are picked by a
 * RewardResult that newInstance puts in the argument Bundle, along with an optional text value and
 * an optional Reward. onCreate reads those arguments back, and onViewCreated fills the shared
 * layout for the chosen type and registers this fragment as listener where taps matter. onClick
 * and onCheckedChanged then act on those taps. Views are found through findCachedView, whose cache
 * is emptied in onDestroyView. Some types chain: a dismissed win can open the rate prompt, which
 * leads on to the store or the feedback dialog.
 */
package app.terms

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import app.core2.AppPreferences
import app.core2.AppRequestBuilder
import app.model.CampaignDetails
import app.model.Reward
import app.model.RewardResult
import app.network.request.RedeemRewardRequest
import app.network.request.RewardOrderRequest
import app.repository.RecipeRepository

import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.profile_new.ProfileFragment

import com.coke.tastly.R
import com.google.android.material.button.MaterialButton

import app.core.AppUtils

import java.util.HashMap

/**
 * The fragment is both the click listener and the radio listener, so every button and the radio
 * group registered in onViewCreated report back to onClick and onCheckedChanged.
 */
class LoyaltyDialogFragment : DialogFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Dialog variant read from the "type" argument in onCreate; onViewCreated, onClick and
     * onDismiss all switch on it.
     */
    var dialogType: RewardResult? = null
    /**
     * Reward the actions work on; newInstance defaults it to null, and then the reward-dependent
     * steps in onClick are skipped.
     */
    var reward: Reward? = null
    /**
     * Free text whose role depends on the type: title and message for IncorrectCode, a format
     * argument for Success and PromoCodeWin, an override for NotEnoughCodes. onCreate replaces the
     * initial empty string, possibly with null.
     */
    var value: String? = ""

    /**
     * Called from onDestroyView after the view is torn down, not from onDismiss.
     */
    var dismissListener: DismissListener? = null

    /**
     * Maps view ids to views of the current root view; built lazily by findCachedView and cleared
     * in onDestroyView so a new view never gets stale entries.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns a cached hit first, else searches the root view and caches what it finds. With no
     * root view yet it returns null without caching, so a call after onCreateView still works. A
     * miss is stored as null but searched again next time, because only a non-null hit returns
     * early.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache?.get(id)
        if (v != null || view == null) return v
        v = view?.findViewById<View>(id)
        viewCache?.put(id, v)
        return v
    }

    /**
     * Restores what newInstance packed; arguments are kept by the framework, so a recreated dialog
     * comes back as the same variant.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogType = arguments?.get("type") as RewardResult
        value = arguments?.getString("value")

        reward = arguments?.getParcelable("reward")
    }

    /**
     * All variants share this one layout. requestFeature must run before the dialog's content is
     * set, which is why it happens here rather than later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_loyalty, container, false)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    /**
     * Removes the radio listener while the view still exists, then tells dismissListener and
     * empties the view cache.
     */
    override fun onDestroyView() {
        (findCachedView(R.id.radio_group_delivery) as RadioGroup).setOnCheckedChangeListener(null)
        super.onDestroyView()
        dismissListener?.onDismiss()
        viewCache?.clear()
    }

    /**
     * At this point the dialog window exists. The full-width layout combines with the side padding
     * set in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * RadioGroup reports -1 when nothing is checked, so the positive button is enabled only for a
     * real selection.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val buttonPositive = findCachedView(R.id.button_positive) as MaterialButton
        buttonPositive.isEnabled = checkedId > -1
    }

    /**
     * Taps on both buttons of every variant arrive here; the action depends on the button id and
     * on dialogType.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_negative -> {
                when (dialogType) {
                    RewardResult.RateMeEnjoy -> {
                        // Records the rating flow as answered so onDismiss never offers it again,
                        // then swaps this dialog for the feedback one.
                        AppPreferences.getInstance().prefs.edit().putBoolean("pref_rate", true).apply()
                        dismiss()
                        // The follow-up dialog goes to the parent manager under the same tag once
                        // this one is dismissed.
                        newInstance(RewardResult.RateMeFeedback).show(parentFragmentManager, "dialog_fragment")

                    }
                    else -> dismiss()
                }


            }
            // Only the variants that register listeners in onViewCreated can reach this branch.
            R.id.button_positive -> {
                when (dialogType) {
                    // The positive button is enabled only after a selection, so one of the two ids
                    // is expected. With a null reward nothing opens, but the dialog still closes.
                    RewardResult.DeliveryType -> {
                        when ((findCachedView(R.id.radio_group_delivery) as RadioGroup).checkedRadioButtonId) {
                            R.id.radio_collection -> reward?.let { (requireActivity() as HomeActivity).showCollection(it) }
                            R.id.radio_delivery -> reward?.let { (requireActivity() as HomeActivity).showParticipate(it) }
                        }
                        dismiss()
                    }
                    // Uses the same preference write as the negative path, so either answer ends
                    // the rate prompts; "yes" leads to the store prompt.
                    RewardResult.RateMeEnjoy -> {
                        AppPreferences.getInstance().prefs.edit().putBoolean("pref_rate", true).apply()
                        dismiss()
                        newInstance(RewardResult.RateMeStore).show(parentFragmentManager, "dialog_fragment")
                    }
                    // Dismisses first, then opens the store page with an ACTION_VIEW intent
                    // limited to the store app's package.
                    RewardResult.RateMeStore -> {
                        dismiss()
                        requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.coke.tastly")).setPackage("com.android.vending"))
                    }
                    // Hands off to AppUtils.composeEmail with a fixed recipient and the feedback
                    // string.
                    RewardResult.RateMeFeedback -> {
                        dismiss()
                        AppUtils.composeEmail(requireContext(), arrayOf("feedback@mail.example"), getString(R.string.feedback), "")
                    }
                    else -> {
                        val fragment = activity?.supportFragmentManager?.findFragmentByTag(ProfileFragment::class.java.simpleName) as ProfileFragment
                        reward?.let {
                            // Digital rewards are ordered directly; any other type first checks
                            // the campaign.
                            if (it.type == "digital") {
                                val api = RewardOrderRequest(it)
                                api.showLoading(false)
                                api.execute(fragment, fragment.orderCallback)
                            } else {
                                // Reads whatever result the stores source holds after load(false).
                                // Its first item counts only if it is a CampaignDetails.
                                val returnPolicy = RecipeRepository.getInstance().stores
                                returnPolicy.load(false)
                                val results = returnPolicy.result?.value?.data
                                // If the data is null, not a list, empty or of another type,
                                // details is null and the code falls through to redeemReward.
                                val details = (results as? List<*>)?.let { it.firstOrNull() as? CampaignDetails }
                                val campaign = details?.campaign

                                // A participating campaign redeems through RedeemRewardRequest.
                                // Otherwise HomeActivity.redeemReward does it, or nothing happens
                                // if the activity is not a HomeActivity.
                                if (campaign != null && campaign.isParticipating) {
                                    val api = RedeemRewardRequest(it)
                                    api.showLoading(false)
                                    api.execute(fragment, fragment.redeemCallback)
                                } else {
                                    (activity as? HomeActivity)?.redeemReward(it)
                                }
                            }
                            // Hides instead of dismissing, so the fragment stays added while the
                            // request runs; the hide is skipped when reward is null.
                            dialog?.hide()
                        }
                    }
                }
            }

        }
    }

    /**
     * Sets up the shared layout for dialogType. Variants that do not show or wire the buttons
     * ignore taps, and an unlisted type only gets the window styling at the end.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (dialogType) {

            // The same value text fills both the title and the message.
            RewardResult.IncorrectCode -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_error).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = value
                (findCachedView(R.id.text_message) as TextView).text = value
            }
            // The only variant that writes text_icon. Title and message come from resources, so
            // value is ignored here.
            RewardResult.NewCode -> {
                val requests = AppUtils.glide(this)
                val color = d.a.a.a.a.A(resources, R.color.coca_cola, requireContext().theme)
                // Image filled with the brand colour
                val request = requests.k().F(ColorDrawable(color)) as AppRequestBuilder
                (request.v(g.e.a.o.w.c.m_2.b, g.e.a.o.w.c.k_2()) as AppRequestBuilder)
                        .E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_icon) as TextView).text = "1"
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.new_collective_code)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.new_code)
            }
            // Confirmation with fixed English texts. A positive tap falls into the redeem branch
            // of onClick.
            RewardResult.EnterPrize -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_error).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "Are you sure?"

                (findCachedView(R.id.text_message) as TextView).text = "Are you sure you want this type of prize?"

                (findCachedView(R.id.button_positive) as MaterialButton).text = "Yes"
                (findCachedView(R.id.button_negative) as MaterialButton).text = "Not really"

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE

                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)

            }
            // The message is formatted from the reward name and value.
            RewardResult.Success -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_award).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "\u010cestitamo!"
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.you_entered_successfully, reward?.name, value)
            }
            // The resource text is the default message.
            RewardResult.NotEnoughCodes -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_error).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "Nemate dovoljno bodova!"
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.you_don_t_have_enough_codes)
                // A non-empty value replaces the default; a null or empty one keeps the resource
                // text.
                if (!value.isNullOrEmpty())
                    (findCachedView(R.id.text_message) as TextView).text = value
            }
            // Shows value as the message and closes itself later through the posted task.
            RewardResult.RewardWin -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_award).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "\u010cestitamo!"
                (findCachedView(R.id.text_message) as TextView).text = value

                // Schedules DismissTask with argument 0 to run 5000 ms (5 s) later on the view.
                // onDismiss treats this type and SecondRewardWin alike.
                view.postDelayed(DismissTask(0, this), 5000L)
            }
            // The radio group is shown only here. The positive button starts disabled until
            // onCheckedChanged sees a selection.
            RewardResult.DeliveryType -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_pot).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.choose_delivery)
                (findCachedView(R.id.radio_group_delivery) as RadioGroup).visibility = View.VISIBLE
                (findCachedView(R.id.radio_group_delivery) as RadioGroup).setOnCheckedChangeListener(this)

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_positive) as MaterialButton).setText(R.string.ok)
                (findCachedView(R.id.button_negative) as MaterialButton).setText(R.string.cancel)

                (findCachedView(R.id.button_positive) as MaterialButton).isEnabled = false

                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)
            }
            // Same confirm setup as EnterPrize, but with a resource message and the button texts
            // from the layout.
            RewardResult.PromoCodeReward -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_error).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "Are you sure?"

                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.are_you_sure_digital_prize)

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE


                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)
            }
            // The message is formatted from the reward name and value.
            RewardResult.PromoCodeWin -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_award).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "\u010cestitamo!"
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.you_have_won_promo_code, reward?.name, value)
            }
            // Same award icon and title as the other wins, with a fixed resource message.
            RewardResult.NewCollectiveCode -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_award).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "\u010cestitamo!"
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.new_code)
            }
            // Identical to RewardWin apart from the first DismissTask argument.
            RewardResult.SecondRewardWin -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_award).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = "\u010cestitamo!"
                (findCachedView(R.id.text_message) as TextView).text = value

                // Runs 5000 ms later with argument 1 instead of 0.
                view.postDelayed(DismissTask(1, this), 5000L)
            }
            // Sets the image directly rather than through AppUtils.glide, and leaves the title as
            // the layout has it.
            RewardResult.NewCodeCollective -> {
                (findCachedView(R.id.image_action) as ImageView).setImageResource(R.drawable.check_img)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.new_code_collective)
            }
            // First step of the rate flow: "yes" goes on to RateMeStore and "not really" to
            // RateMeFeedback, both through onClick.
            RewardResult.RateMeEnjoy -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_present).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.well_done)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.enjoying_simply_tastly)
                (findCachedView(R.id.button_positive) as MaterialButton).setText(R.string.yes)
                (findCachedView(R.id.button_negative) as MaterialButton).setText(R.string.not_really)

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE

                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)
            }
            // Its positive tap opens the store; a negative tap only dismisses.
            RewardResult.RateMeStore -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_star).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.rate_us)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.would_you_rate)
                (findCachedView(R.id.button_positive) as MaterialButton).setText(R.string.rate)
                (findCachedView(R.id.button_negative) as MaterialButton).setText(R.string.not_now)

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE

                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)
            }
            // Its positive tap opens an email; a negative tap only dismisses.
            RewardResult.RateMeFeedback -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_mail).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.feedback)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.would_you_feedback)
                (findCachedView(R.id.button_positive) as MaterialButton).setText(R.string.ok_sure)
                (findCachedView(R.id.button_negative) as MaterialButton).setText(R.string.no_thanks)

                (findCachedView(R.id.button_positive) as MaterialButton).visibility = View.VISIBLE
                (findCachedView(R.id.button_negative) as MaterialButton).visibility = View.VISIBLE

                (findCachedView(R.id.button_positive) as MaterialButton).setOnClickListener(this)
                (findCachedView(R.id.button_negative) as MaterialButton).setOnClickListener(this)
            }
            // An error message with no buttons wired.
            RewardResult.PrizeLimit -> {
                AppUtils.glide(this).u(R.drawable.ic_dialog_error).E(findCachedView(R.id.image_action) as ImageView)
                (findCachedView(R.id.text_title) as TextView).text = getString(R.string.prize_limit_title)
                (findCachedView(R.id.text_message) as TextView).text = getString(R.string.prize_limit_message)
            }
            else -> {}

        }

        // The transparent window background lets only the inflated layout's own background show.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The side inset is what AppUtils.dpToPx returns for 28 with this context, applied left
        // and right.
        val margin = AppUtils.dpToPx(requireContext(), 28f)
        dialog!!.window!!.decorView.setPadding(margin, 0, margin, 0)
    }

    /**
     * After a win closes, the rate prompt is offered unless pref_rate is already set. The
     * isStateSaved check avoids committing a new dialog after the parent manager has saved its
     * state, which would throw.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        when (dialogType) {
            RewardResult.RewardWin, RewardResult.SecondRewardWin -> {
                val appPrefs = AppPreferences.getInstance()
                if (!appPrefs.prefs.getBoolean("pref_rate", false) && !parentFragmentManager.isStateSaved) {
                    newInstance(RewardResult.RateMeEnjoy).show(parentFragmentManager, "dialog_fragment")
                }
            }
            else -> {}
        }
    }

    /**
     * Owner callback, fired from onDestroyView.
     */
    interface DismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Packs the arguments onCreate reads back. The type goes in as a Serializable and the
         * reward as a Parcelable. The null defaults mean value and reward may both arrive as null.
         */
        @JvmStatic
        fun newInstance(type: RewardResult, value: String? = null, reward: Reward? = null): LoyaltyDialogFragment {
            return LoyaltyDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                    putString("value", value)
                    putParcelable("reward", reward)
                }
            }
        }
    }
}
