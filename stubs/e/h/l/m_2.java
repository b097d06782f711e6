/* Adapter: the obfuscated name of androidx ViewCompat (androidx.core 1.6.0): the static the app calls. */
package e.h.l;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class m_2 {
    private m_2() {
    }

    /** ViewCompat.setOnApplyWindowInsetsListener. */
    public static void T(View view, k_2 listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
