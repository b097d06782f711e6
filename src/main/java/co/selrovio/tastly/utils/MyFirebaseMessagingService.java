/*
 * Turns incoming push messages into system notifications and records refreshed push tokens.
 * onMessageReceived drops uninstall-tracking pings and messages whose "user" matches the logged-in
 * user. It takes title and body from the notification part and lets data fields override them. It
 * then switches on the data "type" to pick a channel, a HomeActivity tap target and a notification
 * id, and hands the result to NotificationHelper. A message with an empty data map posts nothing
 * here. onNewToken passes each new token to AppsFlyer and stores it in preferences.
 */
package co.selrovio.tastly.utils;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;

import app.model.User;
import app.repository.RecipeRepository;

import co.selrovio.tastly.HomeActivity;

import com.appsflyer.AppsFlyerLib;
import com.coke.tastly.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import e.h.e.f_2;
import e.h.e.g_2;
import app.core.AppUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Posts at most one notification per message, and returns early at any of several filters.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // AppsFlyer uninstall-tracking messages are not shown
        if (remoteMessage.getData().containsKey("af-uinstall-tracking"))
            return;
        // These fallback strings apply when the message has no notification part. They are also
        // the sentinel tested before any notification is built.
        String title = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "SimplyTastly";
        String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "Checkout new recipes!";
        // -1 means no recipe. It selects a clock-based request code below and is also passed as
        // the notification id.
        int recipeId = -1;
        String type = "default";
        // Everything below needs a non-empty data map, including the user filter. A message
        // carrying only a notification part posts nothing from this method.
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().get("user") != null) {
                // Skip messages whose user matches the logged-in user
                int userReceiver = Integer.valueOf(remoteMessage.getData().get("user"));
                // With no profile data loaded the id is -1, so only a message addressed to user -1
                // is dropped in that state.
                int userLoggedInId = RecipeRepository.getInstance().userProfile.getValue().data == null ? -1 : ((User) RecipeRepository.getInstance().userProfile.getValue().data).id;
                if (userReceiver == userLoggedInId)
                    return;
            }
            if (remoteMessage.getData().get("recipe") != null) {
                // The recipe value must be numeric, because Integer.valueOf throws
                // NumberFormatException otherwise and ends the call before anything is shown.
                recipeId = Integer.valueOf(remoteMessage.getData().get("recipe"));
            }
            // Data fields win over the notification part, so a data "title" replaces the
            // notification title.
            if (remoteMessage.getData().get("title") != null) {
                title = remoteMessage.getData().get("title");
            }
            if (remoteMessage.getData().get("body") != null) {
                body = remoteMessage.getData().get("body");
            }
            if (remoteMessage.getData().get("type") != null) {
                type = remoteMessage.getData().get("type");
            }
            // The message is dropped when both values are still exactly the fallback strings,
            // whether they came from the fallbacks or were sent that way.
            if (title.equals("SimplyTastly") && body.equals("Checkout new recipes!")) {
                return;
            }
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            g_2 notificationBuilder;
            // A missing "type" stays "default", and any unknown type also lands in the default
            // case.
            switch (type) {
                case "new_recipe": {
                    Intent intent = new Intent(notificationHelper, HomeActivity.class);
                    intent.putExtra("RECIPE_ID", recipeId);
                    // The recipe id as request code keeps each recipe's pending intent separate.
                    // Without a recipe the millisecond clock, truncated to int, is used instead.
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper,
                            recipeId == -1 ? (int) System.currentTimeMillis() : recipeId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder = new g_2(notificationHelper.getApplicationContext(), NotificationHelper.CHANNEL_NEW_RECIPES);
                    notificationBuilder.e(title);
                    notificationBuilder.d(body);
                    notificationBuilder.t.icon = R.drawable.silhouette;
                    notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(),
                            R.mipmap.ic_launcher_tastly));
                    notificationBuilder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    notificationBuilder.f = pendingIntent;
                    notificationBuilder.c(true);
                    f_2 bigTextStyle = new f_2();
                    bigTextStyle.b(body);
                    notificationBuilder.h(bigTextStyle);
                    // The recipe id is also the notification id. A later message for recipe 7
                    // replaces an earlier one for recipe 7, even across the recipe and comment
                    // cases, and every recipe-less message shares id -1.
                    notificationHelper.showNotification(recipeId, notificationBuilder);
                    break;
                }
                // Built like new_recipe but on the comments channel; only the order of the steps
                // differs.
                case "new_comment": {
                    Intent intent = new Intent(notificationHelper, HomeActivity.class);
                    intent.putExtra("RECIPE_ID", recipeId);
                    PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper,
                            recipeId == -1 ? (int) System.currentTimeMillis() : recipeId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder = new g_2(notificationHelper.getApplicationContext(), NotificationHelper.CHANNEL_NEW_COMMENTS);
                    notificationBuilder.e(title);
                    notificationBuilder.d(body);
                    notificationBuilder.t.icon = R.drawable.silhouette;
                    notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(),
                            R.mipmap.ic_launcher_tastly));
                    notificationBuilder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    notificationBuilder.f = pendingIntent;
                    f_2 bigTextStyle = new f_2();
                    bigTextStyle.b(body);
                    notificationBuilder.h(bigTextStyle);
                    notificationBuilder.c(true);
                    notificationHelper.showNotification(recipeId, notificationBuilder);
                    break;
                }

                case "coupon": {
                    // coupon_id is required. If it is missing or not numeric, the call throws
                    // before anything is built. The clock-based id keeps each coupon notification
                    // separate.
                    int couponId = Integer.valueOf(remoteMessage.getData().get("coupon_id"));
                    notificationBuilder =
                            notificationHelper.buildPromoNotification(title, body, couponId);
                    notificationHelper.showNotification((int) System.currentTimeMillis(),
                            notificationBuilder);
                    break;
                }

                // Unlike the other builder cases, no notification sound URI is passed here.
                case "new_loyalty_campaign": {
                    int notifId = (int) System.currentTimeMillis();
                    String imageUrl = remoteMessage.getData().get("image_url");

                    Intent intent = new Intent(notificationHelper, HomeActivity.class);
                    intent.putExtra("image_url", imageUrl);

                    // Request code 0 is shared with the app_update and default cases. With
                    // FLAG_UPDATE_CURRENT, a newer one of these overwrites the extras of an older
                    // pending intent for HomeActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper,
                            0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder = new g_2(notificationHelper.getApplicationContext(), NotificationHelper.CHANNEL_PROMOTIONS);
                    notificationBuilder.e(title);
                    notificationBuilder.d(body);
                    notificationBuilder.t.icon = R.drawable.silhouette;
                    notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(), R.mipmap.ic_launcher_tastly));
                    notificationBuilder.f = pendingIntent;

                    f_2 bigTextStyle = new f_2();
                    bigTextStyle.b(body);
                    notificationBuilder.h(bigTextStyle);
                    notificationBuilder.c(true);

                    notificationHelper.showNotification(notifId, notificationBuilder);
                    break;
                }
                case "app_update": {
                    // A notification is posted only when android_version exceeds 84; otherwise the
                    // message is consumed silently.
                    int androidVersion = Integer.valueOf(remoteMessage.getData().get("android_version"));
                    if (androidVersion > 84) {
                        int notiId = (int) System.currentTimeMillis();
                        Intent intent = new Intent(notificationHelper, HomeActivity.class);
                        // HomeActivity receives the store page address as the "url" extra.
                        intent.putExtra("url", "https://play.google.com/store/apps/details?id=com.coke.tastly");
                        PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder = new g_2(notificationHelper.getApplicationContext(), NotificationHelper.CHANNEL_GENERAL);
                        notificationBuilder.e(title);
                        notificationBuilder.d(body);
                        notificationBuilder.t.icon = R.drawable.silhouette;
                        notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(), R.mipmap.ic_launcher_tastly));
                        notificationBuilder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        notificationBuilder.f = pendingIntent;

                        f_2 bigTextStyle = new f_2();
                        bigTextStyle.b(body);
                        notificationBuilder.h(bigTextStyle);
                        notificationBuilder.c(true);
                        notificationHelper.showNotification(notiId, notificationBuilder);
                    }

                    break;
                }

                default: {
                    Map<String, String> data = remoteMessage.getData();
                    int notiId = (int) System.currentTimeMillis();

                    // Forward the whole data payload to the activity
                    Intent intent = new Intent(notificationHelper, HomeActivity.class);
                    // Every data entry becomes a string extra, including "type" and "user", so the
                    // activity gets the raw payload.
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    intent.putExtras(bundle);
                    PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder = new g_2(notificationHelper.getApplicationContext(), NotificationHelper.CHANNEL_GENERAL);
                    notificationBuilder.e(title);
                    notificationBuilder.t.icon = R.drawable.silhouette;
                    notificationBuilder.f(BitmapFactory.decodeResource(notificationHelper.getResources(), R.mipmap.ic_launcher_tastly));
                    notificationBuilder.g(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    notificationBuilder.f = pendingIntent;
                    notificationBuilder.c(true);
                    f_2 bigTextStyle = new f_2();
                    // Here the body reaches the builder only through the big-text style, while the
                    // other cases also pass it directly.
                    bigTextStyle.b(body);
                    notificationBuilder.h(bigTextStyle);
                    notificationHelper.showNotification(notiId, notificationBuilder);
                }
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // AppsFlyer gets the token for its uninstall tracking, whose pings are filtered at the top
        // of onMessageReceived. The token is also stored under "firebase_token".
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), s);
        AppUtils.preferences(getApplicationContext()).putString("firebase_token", s);
    }
}
