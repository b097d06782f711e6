/* Stand-in for the Google sign-in activity's answer (SignInHubActivity needs Play services, which do not run
   here): the result Intent it returns for a signed-in account with the given ID token, which a test hands back
   to the screen that started the sign-in (GoogleSignIn.getSignedInAccountFromIntent reads it). */
package signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAnswer {
    private GoogleSignInAnswer() {
    }

    public static Intent result(String idToken, String email) {
        try {
            JSONObject json = new JSONObject().put("id", "google-user").put("tokenId", idToken).put("email", email)
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("obfuscatedIdentifier", "google-user").put("grantedScopes", new JSONArray().put("email"));
            GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString());
            return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
