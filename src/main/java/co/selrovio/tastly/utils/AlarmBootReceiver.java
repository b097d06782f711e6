/*
 * Receives a broadcast and, whatever its action or extras, asks the application class to reset its
 * alarms.
 */
package co.selrovio.tastly.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.selrovio.tastly.TastlyApplication;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TastlyApplication.resetAlarms();
    }

}
