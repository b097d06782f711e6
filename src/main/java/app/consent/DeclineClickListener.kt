package app.consent

import android.content.DialogInterface
import app.core2.PrefManager
import app.repository.Repository

object DeclineClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        Repository.getInstance().user?.cachedData?.let { user ->
            PrefManager.getInstance().setBluetoothFineLocationEnabled(user.id, false)
        }
    }
}
