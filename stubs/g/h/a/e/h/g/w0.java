// Adapter for the obfuscated R8 merge host g.h.a.e.h.g.w0 (members of Play services, Maps and EasyImage merged
// into one class; none of these builds can be had). Only the members the app calls, each handing on to what it
// was: here the EasyImage 1.3.x helpers (EasyImage is not served; a plain stand-in of its picker, see p.a.a).
//   m = createCameraPictureFile, L = onPictureReturnedFromDocuments, K = onPictureReturnedFromCamera,
//   R = restoreType.
// Also b_3: BitmapDescriptorFactory's factory delegate, set to the maps stand-in (Play services sets the real one).
package g.h.a.e.h.g;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;

import p.a.a.a;
import p.a.a.c_2;
import p.a.a.d_2;

public final class w0 {
    public static g.h.a.e.h.i.d_2 b_3 = new g.h.a.e.h.i.d_2();

    private static final String KEY_PHOTO_URI = "pl.aprilapps.easyphotopicker.photo_uri";
    private static final String KEY_TYPE = "pl.aprilapps.easyphotopicker.type";

    private w0() {
    }

    /** The file the camera writes its picture to; remembered for onPictureReturnedFromCamera. */
    public static Uri m(Context context) throws IOException {
        File file = File.createTempFile("camera_", ".jpg", d_2.picturesDir(context));
        Uri uri = Uri.fromFile(file);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_PHOTO_URI, uri.toString()).commit();
        return uri;
    }

    public static void L(Intent data, Activity activity, a callbacks) {
        try {
            File file = d_2.a(activity, data.getData());
            callbacks.b(file, c_2.DOCUMENTS, R(activity));
        } catch (Exception e) {
            // This only prints the trace. EasyImage also passes the error to the callbacks' error
            // method.
            e.printStackTrace();
        }
    }

    public static void K(Activity activity, a callbacks) {
        String uri = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_PHOTO_URI, null);
        if (uri != null) {
            callbacks.b(new File(Uri.parse(uri).getPath()), c_2.CAMERA_IMAGE, R(activity));
        }
    }

    public static int R(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_TYPE, 0);
    }
}
