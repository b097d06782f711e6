/* Adapter: the obfuscated name of androidx NotificationCompat.Builder (androidx.core 1.6.0), handing on to it.
   The callers set two package-private fields directly (mNotification.icon as t.icon, mContentIntent as f);
   here they are plain fields handed on to the builder's setters when a() builds the notification. */
package e.h.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class g_2 extends NotificationCompat.Builder {

    /** Stands for the builder's notification: callers set {@code t.icon} (the small icon). */
    public final Notification t = new Notification();
    /** The content intent. */
    public PendingIntent f;

    public g_2(Context context, String channelId) {
        super(context, channelId);
    }

    public g_2 e(CharSequence title) { setContentTitle(title); return this; }

    public g_2 d(CharSequence text) { setContentText(text); return this; }

    public g_2 f(Bitmap largeIcon) { setLargeIcon(largeIcon); return this; }

    public g_2 g(Uri sound) { setSound(sound); return this; }

    public g_2 h(NotificationCompat.Style style) { setStyle(style); return this; }

    public g_2 c(boolean autoCancel) { setAutoCancel(autoCancel); return this; }

    /** build() */
    public Notification a() {
        setSmallIcon(t.icon);
        setContentIntent(f);
        return build();
    }
}
