/*
 * Grows a progress bar's fill from a fixed 40dp minimum width to the width matching the reward's
 * completion percentage, and updates the percentage label on every frame. PercentBarModel.bind
 * resets the fill and then posts this runnable, which posts again onto the fill view so that
 * widths are read after layout.
 */
package app.loyalty.epoxy

import android.animation.ValueAnimator
import android.util.Log
import app.model.DalraVio
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import app.core.AppUtils

class BarAnimator(private val reward : DalraVio, val model : PercentBarModel, val holder : ProgressBarHolder): Runnable {
    override fun run() {

        holder.progressBarFill2.post {

            val marginWidth = AppUtils.dpToPx(model.fragment.requireContext(), 40f)

            // Only the track width beyond the 40dp margin represents 0–100%, so at 0% the fill
            // stays at the margin.
            val width = (holder.progressBar.width - marginWidth)
            //70 / 100 -> 70% od 100
            val wtmp = (reward.percentCompleted / 100f) * width.toFloat()
            // Example: with a 340px bar, a 40px margin and 70%, the target is 0.7 × 300 = 210,
            // plus 40, giving 250px.
            val width3 = wtmp.toInt() + marginWidth

            val anim: ValueAnimator? = ValueAnimator.ofInt(
                marginWidth,
                width3
            )
            // Duration scales with the percentage: 3000ms at 100%, 2100ms at 70%, and 0ms at 0%.
            anim?.duration = (3000.0 * (reward.percentCompleted.toDouble() / 100.0)).toLong()
            anim?.interpolator = LinearOutSlowInInterpolator()
            anim?.addUpdateListener { valueAnimator ->

                val value = valueAnimator.animatedValue as Int
                holder.progressBarFill2.layoutParams.width = value
                (holder.progressBarFill2.apply {
                    requestLayout()
                })

                // The last frame shows the exact percentage rather than a rounded, scaled value.
                if (width3 == value) {
                    holder.text2.text = "${reward.percentCompleted}%"
                } else {

                    // Scale the bar's current width back to the percentage shown so far
                    val percent =
                        (((value - marginWidth).toFloat()) / (width3 - marginWidth).toFloat()) * reward.percentCompleted

                    Log.d("ovde", "${percent.toInt()}")
                    holder.text2.text = "${percent.toInt()}%"
                }

            }
            anim?.start()

        }

    }
}
