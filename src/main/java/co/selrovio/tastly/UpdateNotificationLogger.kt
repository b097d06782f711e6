/*
 * Prints update-notification results to standard output: the response message on success, the
 * error text on failure.
 */
package co.selrovio.tastly

import com.obmeren.sdk.bscanner.notificationupdate.UpdateNotificationListener
import com.obmeren.sdk.bscanner.notificationupdate.model.NotificationUpdateResponse

class UpdateNotificationLogger : UpdateNotificationListener {

    override fun onUpdateNotificationError(error: String?) {
        // A null error prints nothing.
        if (error != null) println(error)
    }

    override fun onUpdateNotificationSuccess(response: NotificationUpdateResponse) {
        println(response.message)
    }

}
