/*
 * Shows a dialog for one reward with its image, name and description, plus an optional action
 * button. When tapped, the button checks the user's points against the reward using the cached
 * values in RecipeRepository. It then either hands off to HomeActivity or opens a
 * LoyaltyDialogFragment result. Create the dialog through newInstance so that the "reward"
 * argument exists before onCreate reads it. showRewardDialog replaces any dialog already shown
 * under the same tag.
 */
package app.terms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.ViewIds
import app.core2.AppConstants
import app.core2.AppPreferences
import app.model.CampaignDetails
import app.model.RewardsData
import app.model.Reward
import app.model.RewardResult
import app.repository.RecipeRepository
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.core.AppUtils

class RewardDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Assigned only in onCreate from the "reward" argument. The `!!` throws if that key is
     * missing. Without any arguments the field stays uninitialized and onViewCreated fails when it
     * reads it.
     */
    private lateinit var reward: Reward
    private var showButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.reward = it.getParcelable("reward")!!
            showButton = it.getBoolean("show_button")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_reward, container, false)
        // Done in onCreateView, before the dialog sets its content, because a window feature
        // cannot be requested after content is added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Full width, with the height wrapping the content.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            // The dialog is dismissed first, and any follow-up screen or result dialog is opened
            // after it.
            R.id.button -> {
                dismiss()
                if (reward.type == "default") {
                    // Reads the LiveData's current value without observing it. If nothing is
                    // loaded yet, the value is null and the tap only dismisses.
                    val resources =
                            RecipeRepository.getInstance().stores.asLiveData().value?.data as List<CampaignDetails>?
                    val loyaltyDetails = resources?.getOrNull(0)?.campaign
                    // Checking that user has enough points
                    if (loyaltyDetails != null) {
                        // With 120 points and a 100-point reward the difference is 20, so the
                        // reward proceeds. With 80 points the difference is -20, which shows
                        // NotEnoughCodes. A reward won before also shows NotEnoughCodes, but with
                        // the won_before text.
                        if ((loyaltyDetails.points - this.reward.points) >= 0 && !this.reward.hasWonBefore) {
                            val country = AppPreferences.getInstance().country
                            // A country loyalty type of "draw" goes to the prize entry, and any
                            // other type goes to the regular reward flow.
                            if (country.loyaltyType != "draw")
                                (requireActivity() as HomeActivity).onRewardClicked(this.reward)
                            else
                                (requireActivity() as HomeActivity).showEnterPrize(this.reward)
                        } else {
                            showResultDialog(RewardResult.NotEnoughCodes)
                        }
                    }
                }
                else if (reward.type == "digital") {
                    // Digital rewards check points from the first storeChains entry's
                    // digitalPrizes instead. Reward types other than "default" and "digital" only
                    // dismiss.
                    val digital = RecipeRepository.getInstance().storeChains.asLiveData().value?.data as List<RewardsData>?
                    val digitalDetails = digital?.getOrNull(0)?.digitalPrizes
                    if (digitalDetails != null) {
                        if ((digitalDetails.points - reward.points) >= 0 && !reward.hasWonBefore)
                            (requireActivity() as HomeActivity).onDigitalRewardClicked(reward)
                        else
                            showResultDialog(RewardResult.NotEnoughCodes)
                    }
                }
            }
            R.id.button_close -> {
                dismiss()
            }
        }
    }

    /**
     * The message is the won_before text only when the reward was won before, and empty otherwise.
     */
    private fun showResultDialog(status: RewardResult) {
        val omaggio = if (reward.hasWonBefore) this.getString(R.string.won_before) else ""
        val dialog = LoyaltyDialogFragment.newInstance(status, omaggio, null)
        dialog.show(parentFragmentManager, "dialog_fragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Decodes the image at 80% of pageSize in both dimensions, so a pageSize of 1000 gives 800
        // by 800.
        val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(reward.image).apply {
            setResizeOptions(ResizeOptions(((AppConstants.pageSize * 0.8F).toInt()), ((AppConstants.pageSize * 0.8F).toInt())))
        }.build()
        // Passing the view's current controller lets Fresco reuse it instead of creating a new one
        // each time.
        val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(requireView().findViewById<SimpleDraweeView>(ViewIds.image_product).controller)
                .setImageRequest(imageRequestBuilder)
                .build()
        requireView().findViewById<SimpleDraweeView>(ViewIds.image_product).controller = controller
        requireView().findViewById<TextView>(ViewIds.text_title).text = reward.name
        requireView().findViewById<TextView>(ViewIds.text_description).text = reward.description
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(ViewIds.button).setOnClickListener(this)
        // The button label changes only for draw-type loyalty on default rewards and for digital
        // rewards. Otherwise the label from the layout stays.
        if (reward.type == "default") {
            AppPreferences.getInstance().country?.loyaltyType?.let {
                if (it == "draw")
                    requireView().findViewById<AppCompatButton>(ViewIds.button).setText(R.string.get_ticket)
            }
        }
        else if (reward.type == "digital")
            requireView().findViewById<AppCompatButton>(ViewIds.button).setText(R.string.redeem_prize)
        // Without show_button the button is GONE, so the dialog is view-only.
        requireView().findViewById<Button>(ViewIds.button).visibility = if (showButton) View.VISIBLE else View.GONE
        // The window background becomes transparent, and the decor view gets 16 dp padding on the
        // left, right and bottom but none on top.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val padding = AppUtils.dpToPx(requireContext(), 16F)
        dialog!!.window!!.decorView.setPadding(padding, 0, padding, padding)
    }

    companion object {

        /**
         * Returns null for a null reward, so callers must handle a missing dialog.
         */
        @JvmStatic
        fun newInstance(reward: Reward?, showButton: Boolean) : RewardDialogFragment? {
            reward?.let {
                val args = Bundle()
                args.putParcelable("reward", it)
                args.putBoolean("show_button", showButton)
                val fragment = RewardDialogFragment()
                fragment.arguments = args
                return fragment
            }
            return null
        }
    }

    /**
     * Any fragment tagged PopupRewardDialog is removed in the same transaction that shows this
     * one, so only one stays visible. Adding to the back stack lets Back pop the dialog, and show
     * commits the transaction.
     */
    fun showRewardDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag("PopupRewardDialog")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        show(ft, "PopupRewardDialog")
    }
}
