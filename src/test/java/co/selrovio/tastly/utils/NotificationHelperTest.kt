/*
 * Exercises NotificationHelper and the alarm paths that lead to it. Alarms are read back from the
 * shadow AlarmManager, their PendingIntents are sent by hand and the main looper is idled so the
 * receiver posts. The test then checks the posted notification's channel, texts and content
 * intent. The AppPreferences and AlarmHelper singletons are cleared before each test, and other
 * tests check the channels made at start and a promo notification shown directly.
 */
package co.selrovio.tastly.utils

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import app.core2.AppPreferences
import app.model.StepTimer
import app.platform.AlarmHelper
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHelperTest {

    private lateinit var app: Application
    private lateinit var alarms: AlarmManager
    private lateinit var notifications: NotificationManager

    @Before
    fun setUp() {
        AppPreferences.instance = null
        AlarmHelper.instance = null   // statics outlive a test's application
        app = RuntimeEnvironment.getApplication()
        alarms = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /** Fires the alarm as AlarmManager would and lets the receiver run. */
    private fun fire(operation: android.app.PendingIntent?) {
        // The !! fails at once if the alarm has no operation. send() delivers the broadcast, and
        // idling lets the receiver handle it.
        operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun stepTimerAlarmPostsTheTimerNotificationAndClearsTheTimer() {
        // 42 is the value that comes back below as both the notification id and the RECIPE_ID
        // extra.
        val step = StepTimer("step-1", 42, "Bake", 20, null)
        // A nonzero stored timer for step-1, which firing the alarm must reset to 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("step_timer_step-1", 1L).apply()
        alarms.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, step.createAlarmIntent(app))
        // a second step of the same recipe keeps an alarm of its own
        alarms.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, StepTimer("step-2", 42, "Rest", 5, null).createAlarmIntent(app))

        // single() fails if step-2's alarm replaced step-1's or if the two were merged, so it
        // checks that each step keeps a separate alarm.
        val alarm = shadowOf(alarms).scheduledAlarms.single { shadowOf(it.operation).savedIntent.getStringExtra("extra_step_id") == "step-1" }
        fire(alarm.operation)

        val posted = shadowOf(notifications).getNotification(42)
        assertEquals(NotificationHelper.CHANNEL_CALL, posted.channelId)
        assertEquals("Your timer is up!", shadowOf(posted).contentTitle)
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opens.component!!.className)
        assertEquals(42, opens.getIntExtra("RECIPE_ID", 0))
        // Reading the timer back after the alarm fires gives 0, the cleared value.
        assertEquals(0L, AppPreferences.getInstance(app).getStepTimer("step-1"))
    }

    @Test
    fun bootReschedulesTheAppReminderWhichPostsTheReminderNotification() {
        // Alarms don't survive a reboot: drop the reminder the app start set.
        for (alarm in shadowOf(alarms).scheduledAlarms) alarms.cancel(alarm.operation)
        // The test needs a clean slate so the only alarm afterwards can come from the boot
        // broadcast.
        assertTrue(shadowOf(alarms).scheduledAlarms.isEmpty())

        // setPackage makes the broadcast explicit to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one alarm must be scheduled after boot, and it is the app reminder.
        val reminder = shadowOf(alarms).scheduledAlarms.single()
        assertTrue(reminder.triggerAtTime > System.currentTimeMillis())
        assertTrue(shadowOf(reminder.operation).savedIntent.getBooleanExtra("extra_notification_app_reminder", false))
        fire(reminder.operation)

        // The reminder notification is expected under id 7 on the general channel.
        val posted = shadowOf(notifications).getNotification(7)
        assertEquals(NotificationHelper.CHANNEL_GENERAL, posted.channelId)
        assertEquals(app.getString(R.string.notification_title), shadowOf(posted).contentTitle)
        // The content PendingIntent can hold several intents. The last one is checked to open
        // HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(posted.contentIntent).savedIntents.last().component!!.className)
    }

    @Test
    fun theNotificationChannelsAreCreatedAtStart() {
        val ids = notifications.notificationChannels.map { it.id }.toSet()
        // The set must match exactly, so an extra or missing channel fails the test.
        assertEquals(setOf("general", "cooking_alarm", "promotions", "new_recipes", "new_comments"), ids)
    }

    @Test
    fun aCouponNotificationOpensHomeWithThePromoId() {
        val helper = NotificationHelper(app)
        // Posted under id 99 with promo id 5, which then comes back as the promo_id extra.
        helper.showNotification(99, helper.buildPromoNotification("Coupon", "20 % off", 5))

        val posted = shadowOf(notifications).getNotification(99)
        assertEquals(NotificationHelper.CHANNEL_PROMOTIONS, posted.channelId)
        assertEquals("20 % off", shadowOf(posted).contentText)
        assertEquals(5, shadowOf(posted.contentIntent).savedIntent.getIntExtra("promo_id", 0))
    }
}
