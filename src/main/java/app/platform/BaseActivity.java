/*
 * Base activity that applies the app's language setting and sets the window title from the
 * activity's declared label. The language is applied to the base context on attach and again in
 * onCreate and onStart.
 */
package app.platform;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import app.core.AppUtils;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Only on API 21 through 25 is the override also copied onto the current resources
        // configuration before the superclass applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            getResources().getConfiguration().setTo(overrideConfiguration);
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.applyLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage(this);

        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // A labelRes of 0 means no label is declared, so the default title stays.
            if (info.labelRes != 0) {
                setTitle(info.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the activity's own info cannot be found, the error is logged and the title is
            // left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppUtils.applyLanguage(this);
    }

}
