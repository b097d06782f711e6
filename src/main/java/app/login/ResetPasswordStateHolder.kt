/*
 * Tracks Facebook access token changes for a LoginFragment, but the change callback does nothing.
 */
package app.login

import com.facebook.AccessToken
import com.facebook.AccessTokenTracker

class ResetPasswordStateHolder(val state: LoginFragment): AccessTokenTracker() {
    override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
    }
}
