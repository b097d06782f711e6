/*
 * Fills one reward-history row from three fields the caller must assign before r runs, because
 * reading an unset lateinit throws. The reward supplies the image, the name and whether details
 * exist. The orderReward supplies the date, redemption type, address and id, and fragment resolves
 * strings and hosts the dialog. r makes this model the image's click listener only when details
 * exist, and onClick then opens the reward dialog.
 */
package app.loyalty.epoxy

import android.view.View
import app.core2.AppConstants
import app.model.OrderReward
import app.model.Reward
import app.terms.RewardDialogFragment
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.text.SimpleDateFormat

/**
 * Reward history list item model
 */
abstract class OrderRewardModel : g.b.a.t<OrderRewardHolder>(), View.OnClickListener {
    lateinit var reward: Reward
    lateinit var orderReward: OrderReward
    lateinit var fragment: ProfileFragment

    companion object {
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val dateFormat = SimpleDateFormat("dd.MM.yyyy")
    }

    /**
     * The image is decoded at 40% of AppConstants.pageSize per side, so a pageSize of 1000 gives
     * 400 by 400.
     */
    override fun r(holder: OrderRewardHolder) {
        // Resize image for Fresco
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(reward.image)
                .setResizeOptions(ResizeOptions(
                        (AppConstants.pageSize * 0.4).toInt(),
                        (AppConstants.pageSize * 0.4).toInt()
                ))
                .build()
        // Passing the previous controller lets Fresco reuse it when the holder is bound again.
        holder.imageProduct.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.imageProduct.controller)
                .setImageRequest(imageRequest)
                .build()

        // Set original order date
        try {
            // A createdAt that doesn't match yyyy-MM-dd HH:mm:ss makes parse throw, which leaves
            // the date empty.
            val date = dateTimeFormat.parse(orderReward.createdAt)
            holder.textOrderDate.text = dateFormat.format(date)
        } catch (e: Exception) {
            // Order date is cleared if it can't be parsed
            holder.textOrderDate.text = ""
        }

        // Only the exact value delivery takes this branch; any other value shows the pickup
        // labels.
        if (orderReward.redemptionType == "delivery") {
            holder.pickUpDate.setText(R.string.delivery_date)
            // Address and city are joined with a comma and a space as the format argument.
            holder.textAddress.text = fragment.getString(R.string.delivery_address, orderReward.address + ", " + orderReward.city)
            holder.textPickUpDate.text = orderReward.pickUpOrder
        } else {
            holder.pickUpDate.setText(R.string.pick_up)
            holder.textAddress.visibility = View.VISIBLE
            holder.textPickUpDate.text = orderReward.pickUpOrder
            holder.textAddress.text = fragment.getString(R.string.order_address, orderReward.collectionCenterAddress)
        }
        // Set title
        holder.textName.text = reward.name
        // Reward ID
        holder.textRewardId.text = fragment.getString(R.string.reward_id, orderReward.id)

        // Open details dialog only when reward has details
        holder.imageProduct.setOnClickListener(if (reward.hasDetails) this else null)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_product -> {
                // Display reward details dialog
                val rewardDialog = RewardDialogFragment.newInstance(reward, false)
                // The safe call shows nothing when newInstance returns null.
                rewardDialog?.showRewardDialog(fragment.childFragmentManager)
            }
        }
    }
}
