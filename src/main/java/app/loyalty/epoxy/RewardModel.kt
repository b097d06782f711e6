package app.loyalty.epoxy

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.model.Reward
import app.model.RewardResult
import app.repository.RecipeRepository as Repository
import app.terms.LoyaltyDialogFragment
import app.terms.RewardDialogFragment
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Reward list item model
 */
abstract class RewardModel : g.b.a.t<ProductHolder>(), View.OnClickListener {
    lateinit var reward: Reward

    lateinit var fragment: ProfileFragment

    override fun r(holder: ProductHolder) {
        // Load product image with Fresco
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(reward.image)
                .build()
        holder.imageProduct.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.imageProduct.controller)
                .setImageRequest(imageRequest)
                .build()

        // Set reward title
        holder.textTitle.text = reward.name

        // Set number of codes needed for the reward
        val fmt = fragment.resources.getQuantityString(R.plurals.reward_codes, reward.points, reward.points)
        holder.textCode.text = fmt

        // Mark number value inside tickets
        val ticketsValue = fragment.resources.getQuantityString(R.plurals.you_have_d_tickets, reward.ticketNumber)
        val startIndex = ticketsValue.indexOf("%")
        val value = fragment.resources.getQuantityString(R.plurals.you_have_d_tickets, reward.ticketNumber, reward.ticketNumber)
        val builder = SpannableStringBuilder(value)
        builder.setSpan(StyleSpan(Typeface.BOLD), startIndex, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.textTickets.text = builder

        // Establish next draw value and display
        val nextDraw = reward.nextDrawTime
        var draw = false
        if (!nextDraw.isNullOrEmpty() && nextDraw != "null") {
            val uploadPattern = TastlyApplication.shortDateFormat
            try {
                val date = uploadPattern.parse(nextDraw)
                holder.textNextDraw.text = fragment.getString(R.string.next_draw, TastlyApplication.shortDateFormat.format(date))
                holder.textNextDraw.visibility = View.VISIBLE
                draw = true
            } catch (e: Exception) {
                // Field is hidden below
            }
        }
        // Hide draw field if there is no date to show
        if (!draw) {
            holder.textNextDraw.text = ""
            holder.textNextDraw.visibility = View.INVISIBLE
        }

        val won = reward.hasWonBefore
        // Set pickup button displaying and remove click listener if reward was won before
        if (won) {
            holder.button.setOnClickListener(null)
            holder.button.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.shape_background_gray_light2)
            holder.button.isClickable = false
        } else {
            holder.button.setOnClickListener(this)
            holder.button.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.shape_background_cocacola)
            // Make sure click is always available
            holder.button.isClickable = true
        }

        // Set reward info dialog showing only when reward have details
        holder.imageProduct.setOnClickListener(if (reward.hasDetails) this else null)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button -> {
                // Obtain promotion details and make sure user have
                // required number of codes before start a reward upload
                val promotionDetails = Repository.getInstance().stores.asLiveData().value?.data?.getOrNull(0)
                if (promotionDetails != null) {
                    val pcodes = promotionDetails.campaign.points
                    val dif = pcodes - reward.points
                    // If user have a required number of codes and did not win before -> process to code upload
                    if (dif >= 0 && !reward.hasWonBefore) {
                        val homeActivity = fragment.requireActivity() as HomeActivity
                        homeActivity.showEnterPrize(reward)
                    } else {
                        // Not enough codes or reward won before -> open loyalty dialog
                        val rewardResult = RewardResult.NotEnoughCodes
                        val header = if (reward.hasWonBefore) fragment.getString(R.string.won_before) else ""
                        // Open loyalty dialog fragment
                        val loyaltyDialog = header.let { LoyaltyDialogFragment.newInstance(rewardResult, it, null) }
                        loyaltyDialog.show(fragment.parentFragmentManager, "dialog_fragment")
                    }
                }
            }
            R.id.image_product -> {
                // Get winning state
                val acquired = !reward.hasWonBefore && reward.remainingRewards > 0
                // Display reward details dialog
                val rewardDialog = RewardDialogFragment.newInstance(reward, acquired)
                rewardDialog?.showRewardDialog(fragment.childFragmentManager)
            }
        }
    }
}
