/*
 * Binds one redeemed reward row: the reward image loads through Fresco at a size scaled from
 * AppConstants.pageSize, the order date is shown with a deadline two months later, and the reward
 * name and order id are shown. All three attributes must be set before bind runs, because they are
 * lateinit and the fragment supplies strings and the fragment manager. Tapping the image opens a
 * RewardDialogFragment, but only when reward.hasDetails, since bind attaches the listener just in
 * that case.
 */
package app.loyalty.epoxy

import android.view.View
import app.model.OrderReward
import app.model.Reward
import app.core2.AppConstants
import app.terms.RewardDialogFragment
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import g.b.a.t as EpoxyModelWithHolder
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.text.SimpleDateFormat
import java.util.Calendar

@EpoxyModelClass(layout = R.layout.item_loyalty_prize)
abstract class OrderRewardItem: EpoxyModelWithHolder<PrizeHolder>(), View.OnClickListener {

    @EpoxyAttribute
    lateinit var orderReward: OrderReward

    @EpoxyAttribute
    lateinit var reward: Reward

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment

    override fun bind(holder: PrizeHolder) {

        // Both sides are 40% of pageSize, truncated by toInt, so a pageSize of 1000 decodes the
        // image at 400x400.
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(reward.image)
            .setResizeOptions(ResizeOptions((AppConstants.pageSize * 0.4).toInt(), (AppConstants.pageSize * 0.4).toInt()))
            .build()

        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(holder.imageProduct.controller)
            .setImageRequest(imageRequest)
            .build()
        holder.imageProduct.controller = controller

        try {
            // createdAt must match the yyyy-MM-dd HH:mm:ss pattern; any exception from parsing or
            // formatting goes to the catch, which hides both dates.
            val cdate = dateTimeFormat.parse(orderReward.createdAt)
            holder.textPrizeDate.text = dateFormat.format(cdate)

            // the deadline is two months after the order date
            val calendar = Calendar.getInstance()
            calendar.time = cdate
            // Calendar.add clamps the day to the target month's length, so an order on the 31st
            // can end up with a deadline on the 30th or earlier.
            calendar.add(Calendar.MONTH, 2)
            val expiryDate = calendar.time
            holder.textDeadLine.text = dateFormat.format(expiryDate)
            // Visibility is restored on every successful bind because a recycled holder may still
            // be INVISIBLE from an earlier failed parse.
            holder.textPrizeDate.visibility = View.VISIBLE
            holder.textDeadLine.visibility = View.VISIBLE
        } catch (e: Exception) {
            // INVISIBLE rather than GONE keeps the row's layout the same when dates are missing.
            holder.textPrizeDate.visibility = View.INVISIBLE
            holder.textDeadLine.visibility = View.INVISIBLE
        }

        holder.textName.text = reward.name
        holder.textRewardId.text = fragment.getString(R.string.reward_id, orderReward.id)

        // Passing null on rebind clears a listener that a recycled view may still hold from a
        // reward with details.
        holder.imageProduct.setOnClickListener(if (reward.hasDetails) this else null)
    }

    override fun onClick(v: View?) {
        // Only image_product ever receives this listener, so no other id can arrive here.
        when (v?.id) {

            R.id.image_product -> {
                RewardDialogFragment.newInstance(reward, false)
                    ?.showRewardDialog(fragment.childFragmentManager)
            }
        }
    }

    companion object {

        /**
         * Both formatters are shared by every instance and use the device's default locale and
         * time zone.
         */
        private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        private val dateFormat = SimpleDateFormat("dd.MM.yyyy")
    }
}
