/* Adapter: the obfuscated name of Facebook's FacebookCallback (facebook-core 8.2.0). Implementers write the
   obfuscated a (onSuccess), m (onCancel) and x (onError); the real callback hands on to them. */
package g.g;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public interface i_2<RESULT> extends FacebookCallback<RESULT> {
    void a(RESULT result);

    void m();

    void x(FacebookException exception);

    @Override
    default void onSuccess(RESULT result) {
        a(result);
    }

    @Override
    default void onCancel() {
        m();
    }

    @Override
    default void onError(FacebookException error) {
        x(error);
    }
}
