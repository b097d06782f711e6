// Stand-in for EasyImage's EasyImageFiles (pl.aprilapps.easyphotopicker 1.3.x, not served here), under the
// obfuscated name the app uses. a = pickedExistingPicture: copies a picked picture into the app's cache.
package p.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class d_2 {
    private d_2() {
    }

    /** The folder of the picker's pictures. */
    public static File picturesDir(Context context) {
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    public static File a(Context context, Uri photoUri) throws IOException {
        // The name always ends in .jpg here. EasyImage takes the extension from the picture's MIME
        // type.
        File file = new File(picturesDir(context), UUID.randomUUID().toString() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(photoUri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot read " + photoUri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        }
        return file;
    }
}
