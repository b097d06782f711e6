/* Adapter: the obfuscated name of androidx NotificationCompat.BigTextStyle (androidx.core 1.6.0), handing on to it. */
package e.h.e;

import androidx.core.app.NotificationCompat;

public class f_2 extends NotificationCompat.BigTextStyle {

    /** bigText(CharSequence) */
    public f_2 b(CharSequence text) { bigText(text); return this; }
}
