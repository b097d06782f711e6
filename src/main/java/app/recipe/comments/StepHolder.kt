/*
 * Binds one preparation step and runs its optional countdown timer. A click on the timer text
 * starts a timer by scheduling an exact wake-up alarm and saving the end time in AppPreferences
 * under the step's uuid. A second click cancels the alarm, clears the saved time and resets the
 * display. bind reads the saved end time back, so a running timer resumes with its remaining time
 * when the row is bound again.
 */
package app.recipe.comments

import android.app.AlarmManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import app.core2.AppPreferences as PrefManager
import app.model.StepTimer
import app.platform.AlarmHelper
import app.home.widget.base.BindingViewHolder
import com.coke.tastly.R
import app.core.AppUtils
import java.util.concurrent.TimeUnit

class StepHolder(view: View) : BindingViewHolder<StepTimer>(view), View.OnClickListener {
    /**
     * This holds at most one countdown: startCountdown does nothing while it is set, so bind and
     * the stop path null it first.
     */
    private var countDownTimer: CountDownTimer? = null
    private var step: StepTimer? = null

    init {
        view.findViewById<TextSwitcher?>(R.id.text_switcher)!!.setOnClickListener(this)
        val inAnim = AnimationUtils.loadAnimation(
            view.context, android.R.anim.fade_in
        )
        val outAnim = AnimationUtils.loadAnimation(
            view.context, android.R.anim.fade_out
        )
        inAnim.duration = 100
        outAnim.duration = 100
        view.apply {
            findViewById<TextSwitcher?>(R.id.text_switcher)!!.inAnimation = inAnim
            findViewById<TextSwitcher?>(R.id.text_switcher)!!.outAnimation = outAnim
            findViewById<TextSwitcher?>(R.id.text_switcher)!!.setCurrentText("")
        }
    }

    override fun bind(item: StepTimer) {
        this.step = item
        // bind can run again on this holder for another step, so a countdown left from the
        // previous item is cancelled here; its alarm and saved end time stay in place.
        countDownTimer?.cancel()
        countDownTimer = null
        view.findViewById<TextView?>(R.id.preparation_content)!!
            .text = (item.description)
        if (item.durationSeconds > 0) {
            view.findViewById<View>(R.id.button_timer)!!.visibility = View.VISIBLE
            // The bar's max is the full duration in milliseconds and its progress is the remaining
            // milliseconds, so it drains as time runs out; durationSeconds 5 gives a max of
            // 300000.
            view.findViewById<ProgressBar?>(R.id.progress_timer)!!
                .max = (item.durationSeconds * 60000)
            // A stored value above zero is the wall-clock end time written in onClick, and the
            // remaining time is that value minus now.
            if (PrefManager.getInstance(itemView.context)
                    .getStepTimer(item.uuid) > 0
            ) {
                // a timer for this step is already running: resume it
                val timeMillis = PrefManager.getInstance(itemView.context)
                    .getStepTimer(item.uuid) - System.currentTimeMillis()
                updateTimerText(timeMillis)
                startCountdown(timeMillis)
            } else {
                updateTimerText((item.durationSeconds * 60000).toLong())
            }
        } else {
            view.findViewById<View>(R.id.button_timer)!!.visibility = View.GONE
        }
    }

    fun updateTimerText(millis: Long) {
        val resources = view.resources
        // Splits millis into whole minutes and leftover seconds: 125000 ms gives 2 and 5,
        // formatted as 2:05 inside the R.string.n_minutes text.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(millis)
        )
        val timerText = resources.getString(
            R.string.n_minutes,
            String.format("%d:%02d", minutes, seconds)
        )
        view.findViewById<ProgressBar?>(R.id.progress_timer)!!.progress = millis.toInt()
        view.findViewById<TextSwitcher?>(R.id.text_switcher)!!.setText(timerText)
    }

    fun startCountdown(millis: Long) {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(millis, 1000) {
                override fun onTick(millis: Long) {
                    updateTimerText(millis)
                }

                // When the count ends, the display returns to the step's full duration and a new
                // countdown may start.
                override fun onFinish() {
                    if (step != null) {
                        updateTimerText((step!!.durationSeconds * 60000).toLong())
                    }
                    countDownTimer = null
                }
            }.start()
        }
    }

    override fun onClick(v: View) {
        val step = this.step
        if (step != null) {
            // Zero from getStepTimer means no timer is saved for this step, so this click starts
            // one; any other value means one is running and the click stops it.
            if (PrefManager.getInstance(v.context)
                    .getStepTimer(step.uuid) == 0L
            ) {
                AppUtils.trackEvent(
                    "Recipe",
                    "Recipe",
                    "Timer start"
                )
                val bundle = Bundle()
                bundle.putString("item_id", step.recipeId.toString())
                bundle.putString("timer_time", step.durationSeconds.toString())
                AppUtils.firebaseAnalytics.logEvent("timer_start", bundle)

                // The end time is now plus the duration: durationSeconds 5 at time T gives T +
                // 300000, used both for the alarm and as the saved value.
                val timeMillis = (step.durationSeconds * 60000).toLong()
                val millis = System.currentTimeMillis() + timeMillis
                if (AlarmHelper.instance == null) {
                    AlarmHelper.instance = AlarmHelper(
                        v.context
                    )
                }
                val helper = AlarmHelper.instance
                val intent = step.createAlarmIntent(v.context)
                // From API 23, setExactAndAllowWhileIdle fires even in Doze; API 19 to 22 use
                // setExact, and older versions use set, which was exact there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    helper.alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        millis,
                        intent
                    )
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    helper.alarmManager.setExact(
                        AlarmManager.RTC_WAKEUP,
                        millis,
                        intent
                    )
                } else {
                    helper.alarmManager.set(AlarmManager.RTC_WAKEUP, millis, intent)
                }
                // Saving the end time rather than the duration lets bind compute the remaining
                // time whenever the row is bound again.
                PrefManager.getInstance(v.context)
                    .prefs.edit().putLong("step_timer_" + step.uuid, millis).apply()
                startCountdown(timeMillis)
            } else {
                if (AlarmHelper.instance == null) {
                    AlarmHelper.instance = AlarmHelper(
                        v.context
                    )
                }
                val helper = AlarmHelper.instance
                val intent = step.createAlarmIntent(v.context)
                // The pending intent from createAlarmIntent is cancelled both in AlarmManager and
                // on itself before the saved end time is cleared.
                helper.alarmManager.cancel(intent)
                intent.cancel()
                PrefManager.getInstance(v.context)
                    .clearStepTimer(step.uuid)
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                countDownTimer = null
                updateTimerText((step.durationSeconds * 60000).toLong())
            }
        }
    }
}
