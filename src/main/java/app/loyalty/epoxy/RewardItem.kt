/*
 * Binds one catalogue reward: its image, name, point cost, remaining count with a bold tail, and a
 * button whose background turns gray when the reward can't be taken. onClick works by view id. For
 * the button, unavailable rewards get a PrizeLimit dialog. Otherwise, depending on reward.type,
 * the code reads the first entry from the repository's current data, compares its points with the
 * reward's cost, and either shows a NotEnoughCodes dialog or hands the reward to HomeActivity.
 * Tapping the image opens RewardDialogFragment when the reward has details.
 */
package app.loyalty.epoxy

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.core2.AppConstants
import app.model.RewardResult
import app.model.Reward
import app.repository.RecipeRepository as Repository
import app.terms.LoyaltyDialogFragment
import app.terms.RewardDialogFragment
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

@EpoxyModelClass(layout = R.layout.item_loyalty_reward)
abstract class RewardItem: EpoxyModelWithHolder<RewardItemHolder>(), View.OnClickListener {

    @EpoxyAttribute
    lateinit var reward: Reward

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment

    override fun bind(holder: RewardItemHolder) {

        // Both sides are 50% of pageSize, so a pageSize of 1000 gives 500x500.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(reward.image)
            .setResizeOptions(ResizeOptions((AppConstants.pageSize * 0.5).toInt(), (AppConstants.pageSize * 0.5).toInt()))
            .build()

        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.imageProduct.controller)
            .setImageRequest(imageRequest)
            .build()
        holder.imageProduct.controller = controller

        holder.textTitle.text = reward.name

        val points = reward.points

        // points both selects the plural form and fills the placeholder, so 1 and 5 can read
        // differently.
        holder.textCode.text = fragment.resources.getQuantityString(R.plurals.reward_codes, points, points)

        // everything from the placeholder on is shown in bold
        val fulltext = fragment.getString(R.string.remaining_rewards)
        // The index is taken from the unformatted template. Text before the placeholder is
        // unchanged by formatting, so the same index marks where the inserted value starts in the
        // formatted string.
        val substring = "%"
        val index = fulltext.indexOf(substring)

        // A remainingRewards of -1 means unlimited and shows the unlimited string instead of a
        // number.
        val rewards = if (reward.remainingRewards == -1) {
            fragment.getString(R.string.unlimited)
        } else {
            reward.remainingRewards.toString()
        }
        val remaining = fragment.getString(R.string.remaining_rewards, rewards)
        val spannableString = SpannableStringBuilder(remaining)
        val boldSpan = StyleSpan(Typeface.BOLD)
        // The span runs from index to the end of the text. For example, a template with an
        // 11-character prefix puts bold on characters 11 through the last.
        spannableString.setSpan(boldSpan, index, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.textTickets.text = spannableString

        // The listener is set even on gray buttons so that a tap can still explain why, through
        // the PrizeLimit dialog.
        holder.button.setOnClickListener(this)
        // This is the same condition as the first check in onClick, so the button's look matches
        // what a tap does.
        if (reward.hasWonBefore || reward.remainingRewards == 0) {
            holder.button.background = ResourcesCompat.getDrawable(fragment.resources, R.drawable.shape_background_gray_light22, fragment.requireContext().theme)
        } else {
            holder.button.background = ResourcesCompat.getDrawable(fragment.resources, R.drawable.shape_button_cocacola, fragment.requireContext().theme)
        }

        holder.imageProduct.setOnClickListener(if (reward.hasDetails) this else null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.button -> {
                // message stays empty unless hasWonBefore, and it is passed into the dialog as
                // shown.
                var message: String? = ""
                val result: RewardResult
                // This test runs first, so rewards already won or with none left never reach the
                // points comparison.
                if (reward.hasWonBefore || reward.remainingRewards == 0) {
                    result = RewardResult.PrizeLimit
                    LoyaltyDialogFragment.newInstance(result, null, null)
                        .show(fragment.parentFragmentManager, "dialog_fragment")
                    return
                } else {

                    // Only the default and digital types act. Any other type returns without
                    // feedback.
                    if (reward.type == "default") {

                        // The current value is read once without observing it. If the resource,
                        // its data or its first entry is null, the tap does nothing.
                        val loyaltyLiveData = Repository.getInstance().stores.asLiveData()
                        val resource = loyaltyLiveData.value

                        val campaignData = resource?.data
                        val detail = campaignData?.getOrNull(0)
                        if (detail != null) {

                            val availablePoints = detail.campaign.points
                            val rewardPoints = reward.points

                            // A shortfall shows NotEnoughCodes. With 100 available and a cost of
                            // 120, 100 - 120 = -20, which is below 0.
                            if (availablePoints - rewardPoints < 0 || reward.hasWonBefore) {
                                if (reward.hasWonBefore) message = fragment.getString(R.string.won_before)
                                result = RewardResult.NotEnoughCodes
                                LoyaltyDialogFragment
                                    .newInstance(result, message, null)
                                    .show(fragment.parentFragmentManager, "dialog_fragment")
                                return
                            } else if (!reward.hasWonBefore) {
                                (fragment.requireActivity() as HomeActivity).onRewardClicked(reward)
                                return
                            }
                        } else {
                            return
                        }
                    } else if (reward.type == "digital") {

                        // This branch mirrors the default branch but reads storeChains, compares
                        // against digitalPrizes.points, and hands off through
                        // onDigitalRewardClicked.
                        val prizeLiveData = Repository.getInstance().storeChains.asLiveData()
                        val resource = prizeLiveData.value

                        val rewardData = resource?.data
                        val data = rewardData?.getOrNull(0)
                        if (data != null) {
                            val availablePoints = data.digitalPrizes.points
                            val rewardPoints = reward.points

                            if (availablePoints - rewardPoints < 0 || reward.hasWonBefore) {
                                if (reward.hasWonBefore) message = fragment.getString(R.string.won_before)
                                result = RewardResult.NotEnoughCodes
                                LoyaltyDialogFragment
                                    .newInstance(result, message, null)
                                    .show(fragment.parentFragmentManager, "dialog_fragment")
                                return
                            } else if (!reward.hasWonBefore) {
                                (fragment.requireActivity() as HomeActivity).onDigitalRewardClicked(reward)
                                return
                            }
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                }
            }

            R.id.image_product -> {

                // The flag is true only when the reward was not won before and remainingRewards is
                // above 0, so an unlimited value of -1 passes false.
                RewardDialogFragment.newInstance(reward, !reward.hasWonBefore && reward.remainingRewards > 0)
                    ?.showRewardDialog(fragment.childFragmentManager)
            }
        }
    }
}
