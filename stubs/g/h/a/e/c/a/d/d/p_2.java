// Adapter for the obfuscated Play services name of the Google sign-in store (auth.api.signin.internal.zzp,
// play-services-auth 17.0.0): `b(context)` = the store, `b_3` = the signed-in account (read through the public
// GoogleSignIn.getLastSignedInAccount, which reads that store).
package g.h.a.e.c.a.d.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class p_2 {
    public GoogleSignInAccount b_3;

    private p_2(Context context) {
        this.b_3 = GoogleSignIn.getLastSignedInAccount(context);
    }

    public static p_2 b(Context context) {
        return new p_2(context);
    }
}
