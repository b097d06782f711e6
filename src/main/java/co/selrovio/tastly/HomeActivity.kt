package co.selrovio.tastly

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.core2.AppPreferences
import app.platform.BaseActivity
import app.model.News
import app.tutorial.TutorialFragment
import app.ui.newsdetail.NewsDetailFragment
import co.selrovio.tastly.utils.ExoWrapper
import com.coke.tastly.R
import com.obmeren.sdk.bscanner.EddyStoneScannerCallback
import com.obmeren.sdk.bscanner.IBeaconScannerCallback
import com.obmeren.sdk.bscanner.model.EddyStone
import com.obmeren.sdk.bscanner.model.IBeacon
import com.obmeren.sdk.bscanner.model.Promotion
import e.w.y

/** The start: the tutorial on first run, afterwards the home screen; it opens every other screen. */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        val tutorialShown = AppPreferences.getInstance(this).prefs.getBoolean("tutorial", false)
        val current = supportFragmentManager.findFragmentById(R.id.content)
        if (!tutorialShown && current == null)
            show(TutorialFragment())
        else if (tutorialShown && (current == null || current is TutorialFragment))
            showHome(current)
        if (savedInstanceState == null)
            openFromExtras(intent)
    }

    /** Opens what a notification names in the intent's extras: the Play store page of an app update (`url`).
     *  `RECIPE_ID`, `promo_id` and `image_url` wait for their screens (recipe, promotions, loyalty). */
    private fun openFromExtras(intent: Intent) {
        intent.getStringExtra("url")?.let { y.x0(this, it) }
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    private fun showHome(current: Fragment?) {
        if (current != null)
            supportFragmentManager.beginTransaction().remove(current).commit()
    }

    // Recipe screens (issue 8): a recipe's video plays in the device's player; the login gate of comments and
    // likes opens LoginFragment (account screens, issue 10: opened by its name until it joins the build); server
    // errors show in a dialog. (openRecipe/openRecipeDetail and RECIPE_ID join with RecipeFragment.)
    fun openVideo(url: String) = startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))

    fun showLogin() {
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, "app.login.LoginFragment")
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    fun showErrorDialog(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    // Beacon scanning (issue 15): started after the consent's beacon opt-in; a beacon's promotion becomes a
    // promotions notification and starts RedeemRequest's two-hour window (pref_beacon_timestamp); opening the
    // notification reports it to the SDK server.
    private val REQUEST_LOCATION = 15

    fun requestLocationPermission(): Boolean {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            startBeaconScanning()
    }

    fun startBeaconScanning() {
        (application as TastlyApplication).scanner.apply {
            startIBeaconScanning(beaconListener)
            startEddyStoneScanning(beaconListener)
        }
    }

    fun stopBeaconScanning() {
        (application as TastlyApplication).scanner.apply {
            stopIBeaconScanning()
            stopEddyStoneScanning()
        }
    }

    val beaconListener: BeaconListener = object : BeaconListener {
        override fun onIBeaconDeviceFound(iBeacon: IBeacon, promotion: Promotion) = showBeaconPromotion(promotion)
        override fun onEddyStoneDeviceFound(eddyStone: EddyStone, promotion: Promotion) = showBeaconPromotion(promotion)
        override fun onIBeaconDeviceLose(iBeacon: IBeacon, loseiBeacons: List<IBeacon>) {}
        override fun onEddyStoneDeviceLose(eddyStone: EddyStone, eddyStonesList: List<EddyStone>) {}
        override fun onIBeaconScanFinished() {}
        override fun onEddyStoneScanFinished() {}
        override fun onScanFailed(errorCode: Int) {}
        override fun onPermissionNotGranted() {}
    }

    interface BeaconListener : IBeaconScannerCallback, EddyStoneScannerCallback

    private fun showBeaconPromotion(promotion: Promotion) {
        AppPreferences.getInstance(this).prefs.edit().putLong("pref_beacon_timestamp", System.currentTimeMillis()).apply()
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("promotions") == null)
            manager.createNotificationChannel(NotificationChannel("promotions", getString(R.string.beacon_channel_promotions), NotificationManager.IMPORTANCE_DEFAULT))
        val open = Intent(this, HomeActivity::class.java).putExtra("extra_promotion_id", promotion.promotionId)
            .putExtra("beacon_notification_id", promotion.notificationId)
        manager.notify(promotion.notificationId, NotificationCompat.Builder(this, "promotions")
            .setSmallIcon(R.mipmap.ic_launcher_tastly).setContentTitle(promotion.title).setContentText(promotion.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(promotion.message)).setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, promotion.notificationId, open,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)).build())
    }

    override fun onResume() {
        super.onResume()
        val notificationId = intent.getIntExtra("beacon_notification_id", 0)
        if (notificationId != 0) {
            intent.removeExtra("beacon_notification_id")
            (application as TastlyApplication).scanner.updateNotification(notificationId, UpdateNotificationLogger())
        }
    }

    // Content screens (issue 12): the one video player the news detail screens share, the window insets (set
    // by HomeFragment, read by the screens drawn under the system bars) and the opener of the news detail.
    val exoWrapper: ExoWrapper by lazy { ExoWrapper(this) }
    var viewHelper: WindowInsetsCompat? = null

    fun showNewsDetail(news: News) {
        val fragment = NewsDetailFragment()
        fragment.arguments = Bundle().apply { putParcelable(NewsDetailFragment.EXTRA_NEWS, news) }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, "NewsDetailFragment")
            .addToBackStack("NewsDetailFragment").commit()
    }

    // Home screen (issue 7): the keyboard the widgets' code entries hide.
    val inputMethodManager: InputMethodManager get() = getSystemService(InputMethodManager::class.java)

    // Loyalty (issue 11): the prize rules page (after participating, from a campaign's promotion item).
    fun showPrizeRules(url: String?, color: Int) {
        val fragment = app.terms.PrizeRulesFragment()
        fragment.arguments = Bundle().apply { putString("url", url); putInt("color", color) }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    // Loyalty (issue 11): the awards hub (ProfileFragment, under its class name: LoyaltyDialogFragment looks it up),
    // the terms of a campaign, the reward dialogs (LoyaltyDialogFragment's result kinds) and the prize order forms.
    // The screens are opened by their names until they join the build (they are in the repository cycle).
    private fun named(name: String, args: Bundle) =
        supportFragmentManager.fragmentFactory.instantiate(classLoader, name).apply { arguments = args }

    fun openProfile(type: app.terms.ProfileType) {
        val fragment = named("co.selrovio.tastly.ui.profile_new.ProfileFragment", Bundle().apply { putSerializable("profile_type", type) })
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, "ProfileFragment").addToBackStack(null).commit()
    }

    fun showHomeOrLogin(type: app.terms.ProfileType) {
        if (AppPreferences.getInstance(this).userToken == null) showLogin() else openProfile(type)
    }

    fun showTerms(url: String, type: app.terms.ProfileType) {
        val fragment = named("app.terms.TermsFragment", Bundle().apply { putString("terms_url", url); putSerializable("profile_type", type) })
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    @Suppress("UNUSED_PARAMETER")
    fun showTcDialog(type: app.terms.ProfileType, fromTerms: Boolean) {
        (named("app.terms.TermsDialog", Bundle().apply { putSerializable("type", type) }) as androidx.fragment.app.DialogFragment)
            .show(supportFragmentManager, "TermsDialog")
    }

    /** LoyaltyDialogFragment.newInstance(result, null, reward), shown. */
    private fun showRewardResult(result: app.model.RewardResult, reward: app.model.Reward) =
        (named("app.terms.LoyaltyDialogFragment", Bundle().apply { putSerializable("type", result); putParcelable("reward", reward) })
            as androidx.fragment.app.DialogFragment).show(supportFragmentManager, "dialog_fragment")

    /** A physical prize: delivery or collection first. */
    fun onRewardClicked(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.DeliveryType, reward)

    /** A digital prize: confirmed, it is ordered (RewardOrderRequest) and its code shown. */
    fun onDigitalRewardClicked(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.PromoCodeReward, reward)

    /** A draw ticket: confirmed, the reward's points are spent (RedeemRewardRequest). */
    fun showEnterPrize(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.EnterPrize, reward)

    /** A reward of a campaign the user does not take part in yet: its terms come first. */
    @Suppress("UNUSED_PARAMETER")
    fun redeemReward(reward: app.model.Reward) = showTcDialog(app.terms.ProfileType.LOYALTY, false)

    fun showParticipate(reward: app.model.Reward) = showRewardOrder(reward, false)

    fun showCollection(reward: app.model.Reward) = showRewardOrder(reward, true)

    private fun showRewardOrder(reward: app.model.Reward, collection: Boolean) {
        val fragment = named("co.selrovio.tastly.ui.profile_new.RewardOrderFragment",
            Bundle().apply { putParcelable("reward", reward); putBoolean("collection", collection) })
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    companion object {
        @JvmField var initialized = false
    }
}
