/*
 * Runs the beacon scanning path end to end against a BackendServer started for each test and
 * reached through the tastly.backend system property. seeBeacon grants permissions and Bluetooth
 * features, starts HomeActivity's scan, and pushes a built iBeacon ScanResult into every callback
 * registered on the shadow LE scanner. The app's scanner then fetches the promotion and posts a
 * notification. The tests cover parsing, a beacon heard twice posting once, stopping the scan,
 * opening the notification, and redeeming a promo code online and offline via
 * BScannerPreferenceManager's queue.
 */
package com.obmeren.sdk.bscanner

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import app.core2.AppPreferences
import backend.BackendServer
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import com.obmeren.sdk.bscanner.promocode.PromoCodeListener
import com.obmeren.sdk.bscanner.promocode.model.PromoCodeResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.testing.waitFor

@RunWith(RobolectricTestRunner::class)
class BeaconScannerTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication() as TastlyApplication

    @Before
    fun startServer() {
        // The property is set from baseUrl() rather than a fixed address, so the app uses whatever
        // port start(0) ends up with.
        server = BackendServer.start(0)
        System.setProperty("tastly.backend", server.baseUrl())
    }

    @After
    fun stopServer() {
        // The property is cleared before stopping, so later tests do not point at a stopped
        // server.
        System.clearProperty("tastly.backend")
        server.stop()
    }

    /** The seed's iBeacon F7826DA6-4FA2-4E98-8024-BC5B71E0893E, major 100, minor 1, as advertised over the air. */
    private fun iBeaconResult(): ScanResult {
        // The hex string is split into pairs, and each pair is parsed as one byte of the UUID.
        val uuid = "F7826DA64FA24E988024BC5B71E0893E".chunked(2).map { it.toInt(16).toByte() }
        val bytes = byteArrayOf(2, 1, 6, 26, 0xFF.toByte(), 0x4C, 0, 2, 0x15) + uuid + byteArrayOf(0, 100, 0, 1, 0xC5.toByte())
        // ScanRecord.parseFromBytes is not public, so it is called through reflection on a null
        // receiver, as a static.
        val record = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        // The result uses an RSSI of -60 and a timestamp of 0.
        return ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB"), record, -60, 0L)
    }

    private fun notifications(): List<Notification> = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /** The beacon opt-in's path: HomeActivity starts the scan, the radio hears the beacon (fed `times` times). */
    private fun seeBeacon(times: Int = 1): HomeActivity {
        // These are granted before HomeActivity is built. The assertion below expects
        // requestLocationPermission() to return true with them in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(activity.requestLocationPermission())
        activity.startBeaconScanning()
        // The main looper is advanced one second before scanCallbacks is read. If no callback were
        // registered by then, the results would go nowhere and the wait below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val radio = shadowOf(app.scanner.mBluetoothLeScanner.mBluetoothLeScanner)
        // Each repetition hands the same result to every registered callback.
        repeat(times) { radio.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, iBeaconResult()) } }
        // The promotion is fetched from the server before anything is posted, so the test waits
        // for the notification.
        waitFor { notifications().isNotEmpty() }
        return activity
    }

    @Test
    fun anIBeaconHeardIsParsedAndItsPromotionIsShownByTheApp() {
        val before = System.currentTimeMillis()
        seeBeacon()

        // single() asserts that exactly one beacon was stored, keyed however the scanner keys its
        // map.
        val beacon = app.scanner.mBluetoothLeScanner.mIBeaconHashMap.values.single()
        assertEquals("F7826DA6-4FA2-4E98-8024-BC5B71E0893E" to (100 to 1), beacon.uuid to (beacon.major to beacon.minor))
        val shown = notifications().single()
        assertEquals("Pancake week", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Pancake week at Maxi: 20% off flour and milk", shown.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())
        // The beacon timestamp stored on hearing it must be no earlier than the test's start.
        val prefs = AppPreferences.getInstance(app).prefs  // what RedeemRequest reads
        assertTrue(prefs.getLong("pref_beacon_timestamp", 0L) >= before)
    }

    @Test
    fun aBeaconHeardTwiceIsAskedForOnce() {
        seeBeacon(times = 2)
        // The sleep and idle give a second request time to post a second notification. The count
        // must still be 1.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, notifications().size)
    }

    @Test
    fun stoppingTheScanLeavesNoScanRunning() {
        seeBeacon().stopBeaconScanning()

        // Stopping must unregister every callback the scan added to the radio.
        assertTrue(shadowOf(app.scanner.mBluetoothLeScanner.mBluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun openingTheBeaconNotificationOpensItsPromotionAndReportsItToTheSdkServer() {
        seeBeacon()
        // The only notification's content intent is used to start a fresh HomeActivity, as tapping
        // it would.
        val open = shadowOf(notifications().single().contentIntent).savedIntent
        val log = java.io.ByteArrayOutputStream()
        val stdout = System.out
        // The report to the server is checked only through a printed line, so stdout is captured.
        // It is restored in finally even when an assertion fails.
        System.setOut(java.io.PrintStream(log, true))
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java, open).setup().get()
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(PromotionPhotosActivity::class.java.name, opened.component!!.className)
            assertEquals(1, opened.getIntExtra(PromotionPhotosActivity.EXTRA_PROMOTION_ID, 0))  // the seed beacon's promotion
            waitFor { "Notification marked opened." in log.toString() }
        } finally {
            System.setOut(stdout)
        }
    }

    /**
     * Collects each success message, and each error prefixed with "error: ", in the order they
     * arrive.
     */
    private class Answers : PromoCodeListener {
        val messages = mutableListOf<String?>()
        override fun onPromoCodeSuccess(response: PromoCodeResponse?) { messages += response?.message }
        override fun onPromoCodeError(error: String?) { messages += "error: $error" }
    }

    @Test
    fun aCodeRedeemedAfterABeaconIsPostedToTheSdkServer() {
        seeBeacon()
        val answers = Answers()

        app.scanner.setPromoCode("PANCAKE-7", answers)

        waitFor { answers.messages.isNotEmpty() }
        assertEquals(listOf("Promo code PANCAKE-7 registered."), answers.messages)
    }

    @Test
    fun offlineTheCodeIsQueuedAndSentWhenBackOnline() {
        seeBeacon()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = connectivity.activeNetworkInfo
        // With no active network, the code is expected to be queued instead of posted.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        app.scanner.setPromoCode("PANCAKE-7", Answers())
        val queue = BScannerPreferenceManager.getInstance(app)
        assertEquals(listOf("PANCAKE-7"), queue.promoCode.map { it.promoCode })

        // Restoring the network and broadcasting CONNECTIVITY_ACTION is what the queue waits for
        // before sending the stored code.
        shadowOf(connectivity).setActiveNetworkInfo(online)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // the queue entry goes only when the SDK server has answered the post
        waitFor { queue.promoCode == null }
    }
}
