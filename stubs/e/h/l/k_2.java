/* Adapter: the obfuscated name of androidx OnApplyWindowInsetsListener (androidx.core 1.6.0). Implementers write
   p(view, insets) (the obfuscated onApplyWindowInsets, with the insets as the v adapter); the real callback hands on to it. */
package e.h.l;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public interface k_2 extends OnApplyWindowInsetsListener {
    v p(View view, v insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return p(view, new v(insets));
    }
}
