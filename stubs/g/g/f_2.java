/* Adapter: the obfuscated name of Facebook's AccessTokenTracker (facebook-core 8.2.0); it starts tracking when
   made. The app's subclass (ResetPasswordStateHolder) adds no body, so the change callback does nothing here. */
package g.g;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

public class f_2 extends AccessTokenTracker {
    @Override
    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
    }
}
