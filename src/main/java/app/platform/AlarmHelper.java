/*
 * Keeps the application context and caches the system alarm service, which the constructor fetches
 * once.
 */
package app.platform;

import android.app.AlarmManager;
import android.content.Context;

public class AlarmHelper {

    public static AlarmHelper instance;

    public final Context context;
    public AlarmManager alarmManager;

    public AlarmHelper(Context context) {
        // Storing the application context keeps no reference to the caller's own context.
        this.context = context.getApplicationContext();
        getAlarmManager();
    }

    public final AlarmManager getAlarmManager() {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

}
