/*
 * A Runnable that, when run, asks the activity to check consent for the stored user.
 */
package app.login

import app.model.User
import co.selrovio.tastly.HomeActivity

class ResetCallback(
    val activity: HomeActivity,
    fragment: LoginFragment,
    val payload: User
): Runnable {
    override fun run() {
        activity.checkUserConsent(payload)
    }
}
