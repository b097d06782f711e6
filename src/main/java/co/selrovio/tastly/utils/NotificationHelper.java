/*
 * Registers five notification channels on Android O and later, then builds and posts notifications
 * on them. The constructor creates the channels each time a helper is made, so any code that
 * instantiates it, including the static ensure method and the alarm receiver, leaves the channels
 * in place before posting. buildPromoNotification returns an unposted builder that callers pass to
 * showNotification, which builds it and posts it through the lazily cached NotificationManager.
 * The nested receiver handles alarm broadcasts, posting either a cooking-timer notification or an
 * app reminder depending on the extras it gets.
 */
package co.selrovio.tastly.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.core2.AppPreferences;

import co.selrovio.tastly.HomeActivity;
import co.selrovio.tastly.TastlyApplication;

import com.coke.tastly.R;

import d.a.a.a.a;

import e.h.e.f_2;
import e.h.e.g_2;

import java.util.ArrayList;

public class NotificationHelper extends ContextWrapper {

    /**
     * Null until getNotificationManager first runs, then reused by every later call on this
     * instance.
     */
    public NotificationManager notificationManager;
    public static final String CHANNEL_GENERAL = "general";
    public static final String CHANNEL_CALL = "cooking_alarm";
    public static final String CHANNEL_PROMOTIONS = "promotions";
    public static final String CHANNEL_NEW_RECIPES = "new_recipes";
    public static final String CHANNEL_NEW_COMMENTS = "new_comments";

    public NotificationHelper(Context base) {
        super(base);
        // Channels exist only from API 26; below that the constructor just wraps the context.
        // Re-creating a channel that already exists is allowed, so constructing many helpers is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel(CHANNEL_GENERAL,getString(R.string.noti_channel_general), NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.RED);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(chan1);

            // The cooking alarm and new-comments channels use high importance; the other three use
            // the default level.
            NotificationChannel chan2 = new NotificationChannel(CHANNEL_CALL,getString(R.string.noti_channel_cooking_alarm), NotificationManager.IMPORTANCE_HIGH);
            chan2.setLightColor(Color.RED);
            chan2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(chan2);

            NotificationChannel chan3 = new NotificationChannel(CHANNEL_PROMOTIONS,getString(R.string.noti_channel_promotions), NotificationManager.IMPORTANCE_DEFAULT);
            chan3.setLightColor(Color.RED);
            chan3.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(chan3);

            NotificationChannel chan4 = new NotificationChannel(CHANNEL_NEW_RECIPES,getString(R.string.noti_channel_new_recipes), NotificationManager.IMPORTANCE_DEFAULT);
            chan4.setLightColor(Color.RED);
            chan4.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(chan4);

            NotificationChannel chan5 = new NotificationChannel(CHANNEL_NEW_COMMENTS,getString(R.string.noti_channel_new_comments), NotificationManager.IMPORTANCE_HIGH);
            chan5.setLightColor(Color.RED);
            chan5.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getNotificationManager().createNotificationChannel(chan5);
        }
    }

    /**
     * Usable wherever channels must exist before posting; the helper instance itself is discarded.
     */
    public static void ensureChannelsCreated(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationHelper(context);
        }
    }

    public g_2 buildPromoNotification(String title, String body, int couponId) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("promo_id", couponId);
        // The coupon id doubles as the request code, so each coupon gets its own PendingIntent,
        // while a second notification for the same coupon updates the extras of the first. The
        // one-shot flag lets the tap fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                couponId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Created on the promotions channel and returned unposted; the caller chooses the
        // notification id when passing it to showNotification.
        g_2 notificationBuilder = new g_2(getApplicationContext(), CHANNEL_PROMOTIONS);
        notificationBuilder.e(title);
        notificationBuilder.d(body);
        notificationBuilder.t.icon = R.drawable.silhouette;
        notificationBuilder.f(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_tastly));
        notificationBuilder.f = pendingIntent;
        f_2 bigTextStyle = new f_2();
        bigTextStyle.b(body);
        notificationBuilder.h(bigTextStyle);
        notificationBuilder.c(true);
        return notificationBuilder;
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Posting again with an id already shown replaces that notification rather than adding a
     * second one.
     */
    public void showNotification(int notificationId, g_2 nb) {
        getNotificationManager().notify(notificationId, nb.a());
    }

    /**
     * Handles two kinds of broadcast, checked in order; an intent matching neither branch posts
     * nothing.
     */
    public static class NotificationAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            // The timer branch needs both the recipe id and the step id; with only one of them
            // present, control falls through to the reminder check.
            if (intent.hasExtra("RECIPE_ID") && intent.hasExtra("extra_step_id")) {
                int recipeId = intent.getIntExtra("RECIPE_ID", 0);
                Intent repeatingIntent = new Intent(notificationHelper, HomeActivity.class);
                repeatingIntent.putExtra("RECIPE_ID", recipeId);
                // The recipe id serves as both the request code and the notification id, so each
                // recipe has at most one timer notification and a repeat for the same recipe
                // replaces it.
                PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper,
                        recipeId, repeatingIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                g_2 notificationBuilder = new g_2(notificationHelper.getApplicationContext(),
                        CHANNEL_CALL);
                notificationBuilder.e("Your timer is up!");
                notificationBuilder.d("Proceed with cooking!");
                notificationBuilder.g(Uri.parse("android.resource://com.coke.tastly/2131755008"));
                notificationBuilder.t.icon = R.drawable.silhouette;
                notificationBuilder.f = pendingIntent;
                notificationBuilder.c(true);
                notificationHelper.showNotification(recipeId, notificationBuilder);

                // The stored timer for this step is cleared only after the notification has been
                // posted.
                AppPreferences.getInstance(context).clearStepTimer(intent.getStringExtra("extra_step_id"));
            } else if (intent.getBooleanExtra("extra_notification_app_reminder", false)) {
                Intent intent1 = new Intent(notificationHelper, HomeActivity.class);
                // Build the back stack from the activity's declared parents
                ArrayList<Intent> list = new ArrayList<>();
                ComponentName name = new ComponentName(notificationHelper, HomeActivity.class);
                // The list is still empty here, so size is 0 and every parent found is inserted at
                // the front. If HomeActivity's parent is P1 and P1's parent is P2, the list
                // becomes [P1], then [P2, P1], and after HomeActivity is appended, [P2, P1,
                // HomeActivity], with the root first.
                int size = list.size();
                try {
                    // Each pass feeds the component of the intent just found back into a.O, and
                    // the loop ends when it returns null.
                    for (Intent parentIntent = a.O(notificationHelper, name); parentIntent != null; parentIntent = a.O(notificationHelper,
                            parentIntent.getComponent())) {
                        list.add(size, parentIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                    throw new IllegalArgumentException(e);
                }
                list.add(intent1);
                if (list.isEmpty()) {
                    throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                }
                Intent[] intents = list.toArray(new Intent[list.size()]);
                // Only the first intent is copied and flagged; starting from a receiver needs a
                // new task, and clearing it makes the launched stack replace whatever task was
                // there.
                intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT means each reminder reuses and refreshes
                // the same PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivities(notificationHelper, 0, intents,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT, null);
                g_2 notificationBuilder = new g_2(notificationHelper.getApplicationContext(),
                        CHANNEL_GENERAL);
                notificationBuilder.e(notificationHelper.getResources().getString(R.string.notification_title));
                notificationBuilder.d(notificationHelper.getResources().getString(R.string.notification_content));
                notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(), R.mipmap.ic_launcher_tastly));
                notificationBuilder.t.icon = R.drawable.silhouette;
                notificationBuilder.f = pendingIntent;
                notificationBuilder.c(true);
                // A fixed id of 7, so a new reminder replaces any reminder still showing.
                notificationHelper.showNotification(7, notificationBuilder);
                TastlyApplication.noop();
            }
        }
    }

}
