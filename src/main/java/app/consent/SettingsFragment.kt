/*
 * Shows the settings screen: a list whose row positions pick an action, a close button, a logout
 * button and a WebView that covers the list when a page is opened. onViewCreated routes row clicks
 * to onItemClick and button clicks to onClick. Window insets reach p, which moves the close button
 * and WebView margins clear of them. Logout and the country reset both clear local data on the
 * disk executor, then switch to the main thread for navigation. Every cast assumes the host
 * activity is HomeActivity.
 */
package app.consent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import app.core.ViewIds
import app.core2.AppExecutors
import app.core2.AppPreferences as PrefManager
import app.repository.RecipeRepository as Repository

import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase

import com.coke.tastly.R

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import androidx.constraintlayout.widget.ConstraintSet
import e.h.l.k_2
import androidx.core.view.ViewCompat
import e.h.l.v
import androidx.fragment.app.Fragment
import app.core.AppUtils

import g.g.x0.u

class SettingsFragment : Fragment(), AdapterView.OnItemClickListener, View.OnClickListener, k_2 {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Close works in two steps: a visible WebView is hidden so the list shows again, and only a
     * press with no page open leaves the screen through the activity's back handling.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.button_close -> {
                val webView = requireView().findViewById<WebView>(ViewIds.webview)
                if (webView.visibility == View.VISIBLE) {
                    webView.visibility = View.GONE
                } else {
                    val requireActivity = requireActivity()
                    requireActivity.onBackPressed()
                }
            }
            R.id.button_logout -> {
                val currentUser = Repository.getInstance().userProfile.cachedData
                // Topic and session cleanup need the cached user's id, so they run only when a
                // profile is cached; for example, id 42 drops topic user_42 and joins user_0.
                // Everything after this block runs either way.
                if (currentUser != null) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("user_" + currentUser.id)
                    FirebaseMessaging.getInstance().subscribeToTopic("user_0")
                    PrefManager.getInstance().clearSession()
                    Repository.getInstance().resetStores()
                    AppUtils.trackEvent("Profile", "User", "Log out")
                }
                u.a().d()
                val googleClient = (activity as HomeActivity).googleSignInClient
                googleClient.signOut()
                (activity as HomeActivity).stopBeaconScanning()
                // The wipe runs on the disk executor, and back navigation is posted to the main
                // thread only after it, so the screen closes once local data is gone.
                AppExecutors.getInstance().diskIO.execute {
                    // wipe the user's local data in one transaction
                    TastlyDatabase.getDb().j {
                        Repository.clearDatabase()
                        AppExecutors.getInstance().mainThread.execute {
                            requireActivity().onBackPressed()
                            val repository = Repository.getInstance()
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Positions follow the order of the settings string array bound in onViewCreated, so
        // reordering that array changes which action each row runs.
        when(position) {
            0 -> {
                val webView = requireView().findViewById<WebView>(ViewIds.webview)
                webView.visibility = View.VISIBLE
                val webView2 = requireView().findViewById<WebView>(ViewIds.webview)
                // The page path ends in the stored country's code in lower case; for example, a
                // code of DE loads the de page.
                webView2.loadUrl("https://recipes.example/privacy-policy/${PrefManager.getInstance().country.code.lowercase()}")
            }
            1 -> {
                (requireActivity() as HomeActivity).showConsent()
            }
            2 -> {
                // While HomeActivity.initialized is true the reset is refused with a toast.
                // Otherwise preferences are reset and the repository singleton is replaced before
                // the database work starts.
                if (HomeActivity.initialized) {
                    Toast.makeText(requireContext(), R.string.load_in_progress, Toast.LENGTH_LONG).show()
                } else {
                    PrefManager.getInstance(requireContext()).apply {
                        setCountry(null)
                        isBatchDone = false
                        batchOffset = 0
                        isTutorialShown = false
                        Repository.instance = Repository()
                    }
                    AppExecutors.getInstance().diskIO.execute {
                        TastlyDatabase.getDb().d()
                        AppExecutors.getInstance().mainThread.execute {
                            // as? yields null if the fragment is no longer attached when this
                            // runs, and then no country selection is shown.
                            val h = activity as? HomeActivity
                            h?.showCountrySelection()
                        }
                    }
                }
            }
            3 -> {
                FirebaseAnalytics.getInstance(requireContext()).a("beta_testing", null)
                val uri = Uri.parse("https://play.google.com/apps/testing/com.coke.tastly")
                // If no app can open the testing page, the store details page for this app's own
                // package opens instead.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,Uri.parse ("https://play.google.com/store/apps/details?id=" + requireContext().packageName)))
                }
            }
            4 -> {
                (requireActivity() as HomeActivity).showEditProfile()
            }
        }
    }

    /**
     * Adds v1.d() to a 16dp base for the close button and the WebView on one side, and v1.a() for
     * the WebView on the other. The set is cloned from the live layout so other constraints stay,
     * and v1 is returned unchanged.
     */
    override fun p(view: View, v1: v): v {
        val closeBtn = requireView().findViewById<ImageButton>(ViewIds.button_close)
        val constraintLayout = closeBtn.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.setMargin(closeBtn.id, 3, AppUtils.dpToPx(activity, 16f) + v1.d())
        constraintSet.setMargin(requireView().findViewById<WebView>(ViewIds.webview).id, 3, AppUtils.dpToPx(activity, 16f) + v1.d())
        constraintSet.setMargin(requireView().findViewById<WebView>(ViewIds.webview).id, 4, AppUtils.dpToPx(activity, 16f) + v1.a())
        constraintSet.applyTo(constraintLayout)
        constraintLayout.setConstraintSet(null)
        constraintLayout.requestLayout()
        return v1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ListView>(ViewIds.list_settings).adapter = ArrayAdapter(requireContext(), R.layout.item_settings, R.id.text_main, resources.getStringArray(R.array.settings))
        requireView().findViewById<ListView>(ViewIds.list_settings).onItemClickListener = this
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.button_logout).setOnClickListener(this)
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // requestApplyInsets exists only from KITKAT_WATCH on; older versions call
        // requestFitSystemWindows to start the inset pass into p.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }
        requireView().findViewById<WebView>(ViewIds.webview).settings.setSupportZoom(true)
        requireView().findViewById<WebView>(ViewIds.webview).settings.setBuiltInZoomControls(true)
        requireView().findViewById<WebView>(ViewIds.webview).settings.setDisplayZoomControls(false)
        requireView().findViewById<WebView>(ViewIds.webview).settings.setJavaScriptEnabled(true)
    }
}
