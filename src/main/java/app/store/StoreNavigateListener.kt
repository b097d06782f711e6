/*
 * Handles a tap on a store's navigate control. It logs a tracking event and opens a geo URI built
 * from the store's coordinates, or shows a toast when no app can handle it. It then logs a
 * navigate_store analytics event carrying the store's id.
 */
package app.store

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.google.firebase.analytics.FirebaseAnalytics

import app.core.AppUtils

class StoreNavigateListener(val holder: StoreItemHolder): View.OnClickListener {
    override fun onClick(view: View?) {
        AppUtils.trackEvent("Map", "Store", "Navigate")
        "geo:${holder.store.latitude},${holder.store.longitude}?q=${holder.store.latitude},${holder.store.longitude}".apply {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
            // resolveActivity returns null when no installed app handles the intent, which avoids
            // ActivityNotFoundException from startActivity.
            if (intent.resolveActivity(holder.fragment.requireActivity().packageManager) != null) {
                holder.fragment.startActivity(intent)
            } else {
                Toast.makeText(
                    holder.fragment.context,
                    "Please install/update Google Maps or any other navigation app",
                    Toast.LENGTH_LONG
                ).show()
            }

            // The analytics event is logged whether or not an app was found.
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, holder.store.id.toString())
            AppUtils.firebaseAnalytics.logEvent("navigate_store", bundle)
        }



    }

}
