/* Adapter: the obfuscated name of Facebook's FacebookException (facebook-core 8.2.0). */
package g.g;

import com.facebook.FacebookException;

public class k_2 extends FacebookException {
    public k_2(String message) {
        super(message);
    }

    public k_2(Throwable cause) {
        super(cause);
    }
}
