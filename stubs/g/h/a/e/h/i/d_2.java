/* Stand-in for Google Maps' bitmap-descriptor factory delegate (internal zze, here under its obfuscated name): the
   real one lives in Google Play services, which the host lacks. g(resourceId) (fromResource) wraps the drawable id. */
package g.h.a.e.h.i;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public class d_2 {
    /** The icon a descriptor stands for: a drawable resource. */
    public static final class ResourceIcon implements IObjectWrapper {
        public final int resourceId;

        ResourceIcon(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public IBinder asBinder() {
            // This gives null, whereas Play services' wrappers return themselves as the binder.
            return null;
        }
    }

    public IObjectWrapper g(int resourceId) throws RemoteException {
        return new ResourceIcon(resourceId);
    }
}
