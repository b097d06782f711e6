/* Stand-in for the Facebook login dialog (FacebookActivity needs the Facebook app or a browser, neither runs
   here). A test sets `token`; the login then answers at once as the dialog would: the access token becomes the
   SDK's current one and the login callback gets it. With no token set the real SDK runs. */
package signin;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public final class FacebookSignIn {
    /** The access token the stand-in answers with (null: no answer, the real dialog is started). */
    public static String token;

    private FacebookSignIn() {
    }

    /** Makes `value` the SDK's current access token, as a finished Facebook login leaves it. */
    public static AccessToken signIn(String value, Collection<String> permissions) {
        AccessToken accessToken = new AccessToken(value, FacebookSdk.getApplicationId(), "facebook-user", permissions,
                null, null, AccessTokenSource.TEST_USER, null, null, null);
        AccessToken.setCurrentAccessToken(accessToken);
        return accessToken;
    }

    public static LoginResult answer(Collection<String> permissions) {
        if (token == null)
            return null;
        return new LoginResult(signIn(token, permissions), new HashSet<>(permissions), Collections.emptySet());
    }
}
