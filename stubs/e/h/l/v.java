/* Adapter: the obfuscated name of androidx WindowInsetsCompat (androidx.core 1.6.0), with the getters the app calls. */
package e.h.l;

import androidx.core.view.WindowInsetsCompat;

public class v extends WindowInsetsCompat {
    public v(WindowInsetsCompat insets) {
        super(insets);
    }

    /** getSystemWindowInsetBottom. */
    public int a() {
        return getSystemWindowInsetBottom();
    }

    /** getSystemWindowInsetTop. */
    public int d() {
        return getSystemWindowInsetTop();
    }
}
