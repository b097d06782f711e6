/* The obfuscated R8 merge host g.g.w0.f0.f.e_2: here only r, Play services' Preconditions.checkNotNull. */
package g.g.w0.f0.f;

import com.google.android.gms.common.internal.Preconditions;

public final class e_2 {
    private e_2() {
    }

    public static <T> T r(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
