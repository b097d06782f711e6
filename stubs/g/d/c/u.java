// Adapter for the obfuscated name of com.android.volley.VolleyError (Volley 1.2.1, served): wraps the real error.
package g.d.c;

import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(VolleyError error) {
        super(error.getMessage(), error);
    }
}
