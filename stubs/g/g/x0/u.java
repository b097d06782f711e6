/* Adapter: the obfuscated name of Facebook's LoginManager (facebook-login 8.2.0), wrapped: a = getInstance,
   d = logOut, and the public login calls the app's login screen makes. When the Facebook sign-in stand-in
   (signin.FacebookSignIn) holds an answer, the login answers with it instead of opening FacebookActivity. */
package g.g.x0;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

import signin.FacebookSignIn;

public final class u {
    private static u instance;
    public final LoginManager raw;
    private FacebookCallback<LoginResult> callback;

    private u(LoginManager raw) {
        this.raw = raw;
    }

    public static synchronized u a() {
        if (instance == null)
            instance = new u(LoginManager.getInstance());
        return instance;
    }

    /** logOut. */
    public void d() {
        raw.logOut();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        raw.registerCallback(callbackManager, callback);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        LoginResult answer = FacebookSignIn.answer(permissions);
        if (answer != null && callback != null)
            callback.onSuccess(answer);
        else
            raw.logInWithReadPermissions(fragment, permissions);
    }
}
