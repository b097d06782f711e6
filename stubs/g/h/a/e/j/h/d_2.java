/* Adapter: the obfuscated name of Google Maps' RuntimeRemoteException (final, so not extended). */
package g.h.a.e.j.h;

import android.os.RemoteException;

public class d_2 extends RuntimeException {
    public d_2(RemoteException e) {
        super(e);
    }
}
