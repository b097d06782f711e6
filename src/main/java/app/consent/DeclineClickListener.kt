package app.consent

import android.content.DialogInterface
import app.core2.AppPreferences as PrefManager
import app.repository.RecipeRepository as Repository

object DeclineClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        Repository.getInstance().userProfile?.cachedData?.let { user ->
            PrefManager.getInstance().setBluetoothFineLocationEnabled(user.id, false)
        }
    }
}
