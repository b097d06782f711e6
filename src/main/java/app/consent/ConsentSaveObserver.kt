/*
 * Applies the result of saving consent options. When the save succeeds with data true, it updates
 * the analytics and location settings, sets the stored consent flag and closes the dialog.
 */
package app.consent

import app.core2.AppPreferences as PrefManager
import app.repository.Resource
import app.repository.Status2 as Status
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import app.core.AppUtils
import com.facebook.FacebookSdk
import androidx.lifecycle.Observer

class ConsentSaveObserver(val userId: Int, val fragment: ConsentFragment) : Observer<Resource<Boolean>> {
    override fun onChanged(resource: Resource<Boolean>) {
        if (resource.status == Status.SUCCESS) {
            // Errors, loading states and a false result change nothing, so the dialog stays open.
            if (resource.data == true) {
                // Id 3 controls the analytics preference and event auto-logging. Id 4 controls the
                // fine location setting, which either shows FineLocationDialog or stops beacon
                // scanning.
                if (!fragment.selectedOptions.contains(3)) {
                    FacebookSdk.setAutoLogAppEventsEnabled(false)
                }
                PrefManager.getInstance().prefs.edit().putBoolean("pref_analytics_$userId", fragment.selectedOptions.contains(3)).apply()
                PrefManager.getInstance().setBluetoothFineLocationEnabled(userId, fragment.selectedOptions.contains(4))
                if (fragment.selectedOptions.contains(4)) {
                    FineLocationDialog().show((fragment.activity as HomeActivity).supportFragmentManager, "FineLocationDialogFragment")
                } else {
                    (fragment.activity as HomeActivity).stopBeaconScanning()
                }
                PrefManager.getInstance().prefs.edit().putBoolean("pref_consent2_$userId", true).apply()
                // Reads isAnalyticsEnabled only after the analytics preference above has been
                // written.
                AppUtils.firebaseAnalytics.setAnalyticsCollectionEnabled(PrefManager.getInstance().isAnalyticsEnabled(userId))
                g.h.a.e.b.b.a(TastlyApplication.appContext).b(!PrefManager.getInstance().isAnalyticsEnabled(userId))
                // Closes the dialog through the activity's back handling.
                fragment.requireActivity().onBackPressed()
            }
        }
    }
}
