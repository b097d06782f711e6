/*
 * Feeds data-only messages straight into a freshly created MyFirebaseMessagingService and inspects
 * what the shadow NotificationManager recorded. Each check reads the channel and the extras of the
 * intent wrapped by each notification's content PendingIntent. AppPreferences.instance is reset
 * before each test so no singleton from an earlier test's application is reused.
 */
package co.selrovio.tastly.utils

import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import app.core2.AppPreferences
import co.selrovio.tastly.HomeActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun setUp() {
        AppPreferences.instance = null
    }

    private fun receive(vararg data: Pair<String, String>) {
        // Only data pairs are added to the message. These tests never check the address passed to
        // the builder.
        val message = RemoteMessage.Builder("tastly@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }.build()
        // Each message goes to a new service instance built through Robolectric, so its create
        // step has run first.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
    }

    /**
     * Takes the latest notification whose content intent carries the given extra, because earlier
     * messages in the same test have posted notifications too.
     */
    private fun opened(extra: String) = notifications.allNotifications.map { shadowOf(it.contentIntent).savedIntent }.last { it.hasExtra(extra) }

    @Test
    fun aNewRecipeMessagePostsANotificationThatOpensTheRecipe() {
        receive("type" to "new_recipe", "recipe" to "12", "title" to "New recipe", "body" to "Pasta al forno")

        // The notification is posted under the recipe id, 12.
        val posted = notifications.getNotification(12)
        assertEquals(NotificationHelper.CHANNEL_NEW_RECIPES, posted.channelId)
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opens.component!!.className)
        // The string "12" from the message data arrives as an int RECIPE_ID extra.
        assertEquals(12, opens.getIntExtra("RECIPE_ID", 0))
    }

    @Test
    fun eachMessageTypeNamesWhatHomeOpens() {
        receive("type" to "coupon", "coupon_id" to "5", "title" to "Coupon", "body" to "20 % off")
        // The coupon_id string "5" becomes an int extra named promo_id.
        assertEquals(5, opened("promo_id").getIntExtra("promo_id", 0))
        receive("type" to "new_loyalty_campaign", "image_url" to "http://img/1.jpg", "title" to "Win", "body" to "Collect codes")
        assertEquals("http://img/1.jpg", opened("image_url").getStringExtra("image_url"))
        // Version "85" posts an update notification, while "84" in the ignore test posts none. The
        // url extra ends with the application id.
        receive("type" to "app_update", "android_version" to "85", "title" to "Update", "body" to "New version")
        assertTrue(opened("url").getStringExtra("url")!!.endsWith("id=com.coke.tastly"))
        // A message with no type but with a news key still posts, and the extra keeps the value as
        // a string.
        receive("title" to "Hello", "body" to "News", "news" to "3")
        assertEquals("3", opened("news").getStringExtra("news"))
    }

    @Test
    fun ignoredMessagesPostNothing() {
        // A message carrying only this tracking key posts nothing.
        receive("af-uinstall-tracking" to "true")
        receive("type" to "new_recipe", "recipe" to "12")              // only the default texts
        receive("type" to "app_update", "android_version" to "84", "title" to "Update", "body" to "Old")
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsStored() {
        // The token is expected under "firebase_token" in the default shared preferences.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(app).getString("firebase_token", null))
    }
}
