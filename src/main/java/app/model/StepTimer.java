/*
 * Holds one recipe step's timer data, built either from separate values or from a step JSON
 * object, and turns it into a one-shot broadcast PendingIntent for the notification alarm
 * receiver, keyed by the step's uuid.
 */
package app.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.selrovio.tastly.utils.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StepTimer {
    public final String description;
    public final int durationSeconds, recipeId;
    public final String uuid, imageUrl;

    public PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, NotificationHelper.NotificationAlarmReceiver.class)
                .putExtra("RECIPE_ID", recipeId)
                .putExtra("extra_step_id", uuid);
        // The uuid hash is the request code, so each step gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT puts the latest extras on a matching intent, and FLAG_ONE_SHOT lets
        // it fire once.
        return PendingIntent.getBroadcast(context, uuid.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public StepTimer(String uuid, int recipeId, String description, int durationSeconds, String imageUrl) {
        this.uuid = uuid;
        this.recipeId = recipeId;
        this.description = description;
        this.durationSeconds = durationSeconds;
        this.imageUrl = imageUrl;
    }

    public StepTimer(int recipeId, JSONObject step) throws JSONException {
        this.uuid = step.getString("uuid");
        this.recipeId = recipeId;
        this.description = step.getString("description");
        this.durationSeconds = step.getInt("timer");
        // image_url is optional and becomes null when absent, while uuid, description and timer
        // are required and throw JSONException if missing.
        this.imageUrl = step.has("image_url") ? step.getString("image_url") : null;
    }
}
