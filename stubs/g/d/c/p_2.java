// Adapter for the obfuscated name of com.android.volley.Response (Volley 1.2.1; the obfuscated build can't be
// had, the real Volley is served): its nested Listener (b) and ErrorListener (a), as BluetoothLeScanner uses them.
package g.d.c;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class p_2 {
    /** Response.Listener. */
    public interface b<T> extends Response.Listener<T> {
    }

    /** Response.ErrorListener, handing the VolleyError on as the obfuscated u. */
    public abstract static class a implements Response.ErrorListener {
        public abstract void onErrorResponse(u error);

        @Override
        public final void onErrorResponse(VolleyError error) {
            onErrorResponse(error == null ? null : new u(error));
        }
    }
}
