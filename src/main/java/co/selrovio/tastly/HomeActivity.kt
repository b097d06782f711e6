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
import androidx.fragment.app.FragmentManager
import app.consent.ConsentFragment
import app.core2.AppPreferences
import app.home.HomeFragment
import app.login.LoginFragment
import app.model.User
import app.platform.BaseActivity
import app.recipedetail.RecipeFragment
import app.terms.EditProfileFragment
import app.terms.LoyaltyDialogFragment
import app.terms.ProfileType
import app.terms.TermsDialog
import app.terms.TermsFragment
import app.ui.account.CountrySelectionFragment
import app.ui.account.UnderageFragment
import co.selrovio.tastly.ui.nearbystores.PromotionPhotosActivity
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import co.selrovio.tastly.ui.profile_new.RewardOrderFragment
import co.selrovio.tastly.ui.shoppinglistnew.ShoppingListMultipleFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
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
import app.core.AppUtils

/** The start: the tutorial on first run, afterwards the home screen; it opens every other screen. */
class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // "tutorial" is false until the tutorial has been completed.
        val tutorialShown = AppPreferences.getInstance(this).prefs.getBoolean("tutorial", false)
        // After recreation the FragmentManager has already restored the screen in R.id.content, so
        // only an empty container or a leftover tutorial gets replaced.
        val current = supportFragmentManager.findFragmentById(R.id.content)
        if (!tutorialShown && current == null)
            show(TutorialFragment())
        else if (tutorialShown && (current == null || current is TutorialFragment))
            showHome()
        // This runs on every create, recreation included. The country gate waits until the
        // tutorial is done.
        openAccountGates(tutorialShown)
        // Extras are handled only on a fresh start; otherwise a rotation would open the
        // notification's screen again.
        if (savedInstanceState == null)
            openFromExtras(intent)
        // The data sync (recipes, news, ingredients, store chains, authors, promotions), once per process
        if (!initialized) {
            initialized = true
            app.core2.AppExecutors.getInstance().diskIO.execute(app.repository.DataSync())
        }
        // The app versions: below the server's minimum, the user is sent to the store page to update
        app.repository.RecipeRepository.getInstance().appVersion.fetchData(false).observe(this) { version ->
            if ((version?.data?.minVersion ?: 0) > AppPreferences.getInstance(this).prefs.getInt("pref_version_code", 84))
                AppUtils.openUrl(this, "https://play.google.com/store/apps/details?id=com.coke.tastly")
        }
    }

    /** Opens what a notification names in the intent's extras: the Play store page of an app update (`url`), a
     *  recipe (`RECIPE_ID`), the photos of a coupon's or a beacon's promotion (`promo_id`), the awards of a new loyalty campaign (`image_url`). */
    private fun openFromExtras(intent: Intent) {
        // The extras are not exclusive: one intent can open the URL, the recipe, the promotion
        // photos and the loyalty screen in turn.
        intent.getStringExtra("url")?.let { AppUtils.openUrl(this, it) }
        // The default 0 never applies because hasExtra is checked first.
        if (intent.hasExtra("RECIPE_ID")) openRecipe(intent.getIntExtra("RECIPE_ID", 0))
        if (intent.hasExtra("promo_id"))
            startActivity(Intent(this, PromotionPhotosActivity::class.java)
                .putExtra(PromotionPhotosActivity.EXTRA_PROMOTION_ID, intent.getIntExtra("promo_id", 0)))
        // Without a login, the login screen opens instead of the awards.
        if (intent.hasExtra("image_url")) showHomeOrLogin(ProfileType.LOYALTY)
    }

    private fun show(fragment: Fragment) {
        // No back-stack entry is added, so back from the tutorial or home leaves the app. commit()
        // throws if it is called after the state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    private fun showHome() = show(HomeFragment())

    // Recipe screens: a recipe (from home, favorites, a notification's RECIPE_ID) opens RecipeFragment
    // with its argument; its video plays in the device's player; server errors show in a dialog.
    fun openRecipe(id: Int) {
        val fragment = RecipeFragment().apply { arguments = Bundle().apply { putInt("arg_recipe_id", id) } }
        // Added to the back stack so that back returns to the screen the recipe was opened from.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    fun openRecipeDetail(id: Int) = openRecipe(id)

    fun openVideo(url: String) = startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"))

    fun showErrorDialog(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    // Beacon scanning: started after the consent's beacon opt-in; a beacon's promotion becomes a
    // promotions notification and starts RedeemRequest's two-hour window (pref_beacon_timestamp); opening the
    // notification reports it to the SDK server.
    private val REQUEST_LOCATION = 15

    fun requestLocationPermission(): Boolean {
        // Returns true when the permission is already granted. Otherwise it asks, returns false,
        // and scanning starts from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array (an interrupted request) gives null and counts as denied.
        if (requestCode == REQUEST_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            startBeaconScanning()
    }

    fun startBeaconScanning() {
        (application as TastlyApplication).scanner.apply {
            // One listener serves both scans, so iBeacons and Eddystones lead to the same
            // notification.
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
        // Only found beacons act; loss, scan-finished, failure and permission callbacks are
        // ignored.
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
        // The timestamp is written before the notification is posted, so it marks when the beacon
        // was seen, not when the notification was opened.
        AppPreferences.getInstance(this).prefs.edit().putLong("pref_beacon_timestamp", System.currentTimeMillis()).apply()
        val manager = getSystemService(NotificationManager::class.java)
        // Channels exist only from API 26. Once the channel has been created, later calls find it
        // and skip creating it.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel("promotions") == null)
            manager.createNotificationChannel(NotificationChannel("promotions", getString(R.string.beacon_channel_promotions), NotificationManager.IMPORTANCE_DEFAULT))
        // openFromExtras handles promo_id, and onResume reports beacon_notification_id.
        val open = Intent(this, HomeActivity::class.java).putExtra("promo_id", promotion.promotionId)
            .putExtra("beacon_notification_id", promotion.notificationId)
        // notificationId serves as both the notification id and the request code, so each
        // promotion gets its own PendingIntent. UPDATE_CURRENT refreshes that PendingIntent's
        // extras, ONE_SHOT lets it fire once, and IMMUTABLE is required on Android 12 and later.
        manager.notify(promotion.notificationId, NotificationCompat.Builder(this, "promotions")
            .setSmallIcon(R.mipmap.ic_launcher_tastly).setContentTitle(promotion.title).setContentText(promotion.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(promotion.message)).setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, promotion.notificationId, open,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)).build())
    }

    override fun onResume() {
        super.onResume()
        // 0 means the intent did not come from a beacon notification.
        val notificationId = intent.getIntExtra("beacon_notification_id", 0)
        if (notificationId != 0) {
            // The extra is removed so that later resumes do not report the same opening again.
            intent.removeExtra("beacon_notification_id")
            (application as TastlyApplication).scanner.updateNotification(notificationId, UpdateNotificationLogger())
        }
    }

    // Content screens: the one video player the news detail screens share, the window insets (set
    // by HomeFragment, read by the screens drawn under the system bars) and the opener of the news detail.
    val exoWrapper: ExoWrapper by lazy { ExoWrapper(this) }
    var viewHelper: WindowInsetsCompat? = null

    fun showNewsDetail(news: News) {
        val fragment = NewsDetailFragment()
        fragment.arguments = Bundle().apply { putParcelable(NewsDetailFragment.EXTRA_NEWS, news) }
        // "NewsDetailFragment" is both the fragment tag and the back-stack name.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, "NewsDetailFragment")
            .addToBackStack("NewsDetailFragment").commit()
    }

    // Home screen: the keyboard the widgets' code entries hide.
    val inputMethodManager: InputMethodManager get() = getSystemService(InputMethodManager::class.java)

    // Loyalty: the prize rules page (after participating, from a campaign's promotion item).
    fun showPrizeRules(url: String?, color: Int) {
        val fragment = app.terms.PrizeRulesFragment()
        // The url may be null.
        fragment.arguments = Bundle().apply { putString("url", url); putInt("color", color) }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    // Loyalty: the awards hub (ProfileFragment, under its class name: LoyaltyDialogFragment looks it up),
    // the terms of a campaign, the reward dialogs (LoyaltyDialogFragment's result kinds) and the prize order forms.
    fun openProfile(type: ProfileType) {
        val fragment = ProfileFragment().apply { arguments = Bundle().apply { putSerializable("profile_type", type) } }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, "ProfileFragment").addToBackStack(null).commit()
    }

    fun showHomeOrLogin(type: ProfileType) {
        // A missing user token means no one is logged in.
        if (AppPreferences.getInstance(this).userToken == null) showLogin() else openProfile(type)
    }

    fun showTerms(url: String, type: ProfileType) {
        val fragment = TermsFragment().apply { arguments = Bundle().apply { putString("terms_url", url); putSerializable("profile_type", type) } }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    @Suppress("UNUSED_PARAMETER")
    fun showTcDialog(type: ProfileType, fromTerms: Boolean) {
        TermsDialog().apply { arguments = Bundle().apply { putSerializable("type", type) } }.show(supportFragmentManager, "TermsDialog")
    }

    private fun showRewardResult(result: app.model.RewardResult, reward: app.model.Reward) =
        LoyaltyDialogFragment.newInstance(result, null, reward).show(supportFragmentManager, "dialog_fragment")

    /** A physical prize: delivery or collection first. */
    fun onRewardClicked(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.DeliveryType, reward)

    /** A digital prize: confirmed, it is ordered (RewardOrderRequest) and its code shown. */
    fun onDigitalRewardClicked(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.PromoCodeReward, reward)

    /** A draw ticket: confirmed, the reward's points are spent (RedeemRewardRequest). */
    fun showEnterPrize(reward: app.model.Reward) = showRewardResult(app.model.RewardResult.EnterPrize, reward)

    /** A reward of a campaign the user does not take part in yet: its terms come first. */
    fun redeemReward(reward: app.model.Reward) = showTcDialog(if (reward.type == "digital") ProfileType.DIGITAL_PRIZES else ProfileType.LOYALTY, false)

    fun showParticipate(reward: app.model.Reward) = showRewardOrder(reward, false)

    fun showCollection(reward: app.model.Reward) = showRewardOrder(reward, true)

    private fun showRewardOrder(reward: app.model.Reward, collection: Boolean) {
        // "collection" tells RewardOrderFragment which form to show: collection (true) or
        // participation (false).
        val fragment = RewardOrderFragment().apply { arguments = Bundle().apply { putParcelable("reward", reward); putBoolean("collection", collection) } }
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit()
    }

    // Account: login (email, Facebook, Google), the consent after login, edit profile, the country
    // choice (needed before the requests can name a country: on first run after the tutorial, and from the
    // settings) and the under-age screen.
    val googleSignInClient: com.google.android.gms.auth.api.signin.GoogleSignInClient by lazy {
        // requestIdToken with the server client id makes the sign-in result carry an ID token. The
        // client is built on first use.
        GoogleSignIn.getClient(applicationContext, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_server_client_id)).requestEmail().build())
    }

    private fun openAccountGates(tutorialShown: Boolean) {
        val prefs = AppPreferences.getInstance(this)
        // The under-age flag takes precedence over every other gate, including the country choice.
        if (prefs.prefs.getBoolean("underage", false))
            showUnderage()
        else if (tutorialShown && prefs.getCountry() == null && supportFragmentManager.findFragmentByTag("CountrySelectionFragment") == null)
            showCountrySelection()
    }

    private fun openScreen(fragment: Fragment, tag: String) {
        // The tag is also the back-stack name, so each of these screens pops as its own entry.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment, tag).addToBackStack(tag).commit()
    }

    fun showLogin() {
        // A LoginFragment that is already shown is not opened again.
        if (supportFragmentManager.findFragmentByTag("LoginFragment") == null)
            openScreen(LoginFragment(), "LoginFragment")
    }

    fun checkUserConsent(user: User) {
        // Consent is stored per user id, so another account is asked again.
        if (!AppPreferences.getInstance(this).isConsentGiven(user.id))
            showConsent()
    }

    fun showConsent() = openScreen(ConsentFragment(), "ConsentFragment")

    fun showEditProfile() = openScreen(EditProfileFragment(), "EditProfileFragment")

    /**
     * Fragment transactions must run on the main thread. runOnUiThread runs the block at once when
     * the call is already on it.
     */
    fun showCountrySelection() = runOnUiThread { openScreen(CountrySelectionFragment(), "CountrySelectionFragment") }

    fun showUnderage() {
        // The whole back stack is cleared and the replacement is not added to it, so back cannot
        // leave the under-age screen for another one.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.content, UnderageFragment(), "UnderageFragment").commit()
    }

    override fun onBackPressed() {
        val current = supportFragmentManager.findFragmentById(R.id.content)
        // The consent screen handles back first; only when it declines does the rest apply.
        if (current is ConsentFragment && current.handleBackPress())
            return
        // no home without a country: back on the country list leaves the app
        if (current is CountrySelectionFragment && AppPreferences.getInstance(this).getCountry() == null)
            // finish() closes the app instead of popping back to a screen that needs a country.
            return finish()
        super.onBackPressed()
    }

    // Shopping lists: the home menu's shopping-list card opens them (as HomeFragment's layout_shopping_list does).
    fun openShoppingLists() {
        // An open shopping-list screen is not stacked a second time.
        if (supportFragmentManager.findFragmentByTag("ShoppingListMultipleFragment") == null)
            openScreen(ShoppingListMultipleFragment(), "ShoppingListMultipleFragment")
    }

    companion object {
        /**
         * This is process-wide state read by onCreate: the data sync starts once per process, not
         * once per activity.
         */
        @JvmField var initialized = false
    }
}
