// Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker 1.3.x, not served here), under the
// obfuscated name the app uses. b = onImagePicked(file, source, type).
package p.a.a;

import java.io.File;

public abstract class a {
    public abstract void b(File imageFile, c_2 source, int type);
}
