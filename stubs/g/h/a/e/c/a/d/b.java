/* Adapter: the obfuscated name of Play services' GoogleSignInClient (play-services-auth 17.0.0), wrapped:
   e = signOut, and the public calls the login screen makes (getSignInIntent, silentSignIn). */
package g.h.a.e.c.a.d;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

public final class b {
    public final GoogleSignInClient raw;

    public b(GoogleSignInClient raw) {
        this.raw = raw;
    }

    public Task<Void> e() {
        return raw.signOut();
    }

    public Intent getSignInIntent() {
        return raw.getSignInIntent();
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return raw.silentSignIn();
    }
}
