// Adapter for the obfuscated Facebook SDK name of com.facebook.AccessToken (facebook-core 8.2.0; final, so
// wrapped): `f` = the token string, static `b()` = getCurrentAccessToken().
package g.g;

import com.facebook.AccessToken;

public final class a {
    public final AccessToken raw;
    public final String f;

    public a(AccessToken raw) {
        this.raw = raw;
        this.f = raw.getToken();
    }

    public static a b() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : new a(token);
    }
}
