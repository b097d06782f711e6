// Stand-in for EasyImage's ImageSource (pl.aprilapps.easyphotopicker 1.3.x, not served here), under the
// obfuscated name the app uses: where a picked picture came from.
package p.a.a;

public enum c_2 {
    DOCUMENTS, GALLERY, CAMERA_IMAGE
}
