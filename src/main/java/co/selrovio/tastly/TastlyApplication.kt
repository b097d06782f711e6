package co.selrovio.tastly

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import app.core2.AppConstants
import app.core2.AppPreferences
import app.network.request.ApiRequest
import app.platform.AlarmHelper
import co.selrovio.tastly.utils.NotificationHelper
import com.obmeren.sdk.bscanner.BScanner
import com.obmeren.sdk.bscanner.net.EnvironmentType
import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.MemoryChunkType
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import app.core.AppUtils
import java.text.SimpleDateFormat
import java.util.Locale

class TastlyApplication : Application() {

    /** The beacon SDK: HomeActivity starts and stops its scan, RedeemRequest hands it redeemed codes.
     *  The SDK sends its appKey/appSecretKey arguments as Manufacturer/LanguageCode, so those are passed. */
    lateinit var scanner: BScanner

    override fun onCreate() {
        super.onCreate()
        // appContext is set first because resetAlarms, at the end of onCreate, builds its intents
        // from it.
        appContext = applicationContext
        // The preferences instance must exist before the first getInstance; the scanner arguments
        // on the next line already read it.
        AppPreferences.instance = AppPreferences(this)
        // The install uuid is null until it is stored.
        scanner = BScanner(this, BScanner.INFINITY_SCANNING, "tastly-bscanner-demo", Build.MANUFACTURER, Locale.getDefault().language,
            AppPreferences.getInstance(this).prefs.getString("pref_install_uuid", null), "F7826DA6-4FA2-4E98-8024-BC5B71E0893E",
            EnvironmentType.EnvironmentType_PRODUCTION)

        val metrics = resources.displayMetrics
        // Both values are taken from this screen: on a 1080 px wide screen at density 2.625,
        // pageSize and maxRowCount are 1080 and scaleFactor is 2.625.
        AppConstants.pageSize = metrics.widthPixels
        AppConstants.maxRowCount = metrics.widthPixels
        AppConstants.scaleFactor = metrics.density

        // Firebase for FCM topics (recipe comments, authors); FirebaseInitProvider does it on a device, not on the host
        FirebaseApp.initializeApp(this)
        // Assigned right after FirebaseApp is initialised; AppUtils' logging calls depend on this
        // field being set.
        AppUtils.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Fresco (the widget's images) through the app's OkHttp client, on Java-heap memory without its native code
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, ApiRequest.client).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .experiment().setNativeCodeDisabled(true).build())
        // Notification channels are created at start-up, before any notification is posted.
        NotificationHelper.ensureChannelsCreated(this)
        // Facebook SDK (login): what its start-up provider does in a merged manifest
        FacebookSdk.sdkInitialize(this)
        // Every start moves the reminder forward, so it fires only after three days without a
        // start.
        resetAlarms()
    }

    companion object {
        lateinit var appContext: Context

        /**
         * SimpleDateFormat keeps state and is not thread-safe, so these shared instances must not
         * be used from two threads at once. Locale.US keeps digits and parsing the same after
         * applyLanguage changes the default locale.
         */
        @JvmField val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        @JvmField val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        @JvmField val fullDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        /**
         * Day and month only, for example "05.03.".
         */
        @JvmField val shortDateFormat = SimpleDateFormat("dd.MM.", Locale.US)
        @JvmField val dayMonthYearFormat = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        @JvmField val timeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)

        @JvmField var primaryTypeface: Typeface = Typeface.DEFAULT

        @JvmStatic
        fun getIconTypeface(): Typeface = Typeface.DEFAULT_BOLD

        @JvmStatic
        fun noop() {
        }

        /** The app reminder fires this long after the app was last started (or the phone booted). */
        private const val REMINDER_DELAY = 3 * AlarmManager.INTERVAL_DAY

        /** (Re)schedules the app-reminder notification (NotificationAlarmReceiver); alarms don't survive a reboot. */
        @JvmStatic
        fun resetAlarms() {
            // The AlarmHelper singleton is created here on the first call.
            if (AlarmHelper.instance == null)
                AlarmHelper.instance = AlarmHelper(appContext)
            val intent = Intent(appContext, NotificationHelper.NotificationAlarmReceiver::class.java)
                .putExtra("extra_notification_app_reminder", true)
            // A fixed request code 7 and the same intent return the same PendingIntent, so each
            // call replaces the pending reminder instead of adding one.
            val reminder = PendingIntent.getBroadcast(appContext, 7, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            // RTC does not wake the device, and set is inexact from API 19 on. The alarm comes 3 ×
            // 86,400,000 = 259,200,000 ms after now, at the device's first wake after that.
            AlarmHelper.instance.getAlarmManager().set(AlarmManager.RTC, System.currentTimeMillis() + REMINDER_DELAY, reminder)
        }
    }
}
