/* Adapter: the obfuscated name of Play services' ApiException (play-services-base 17.0.0). */
package g.h.a.e.e.m;

import com.google.android.gms.common.api.ApiException;

public class b extends ApiException {
    public b(ApiException cause) {
        super(new com.google.android.gms.common.api.Status(cause.getStatusCode(), cause.getStatusMessage()));
    }
}
