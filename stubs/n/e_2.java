// Adapter for the obfuscated OkHttp name of okhttp3.Call as handed to a callback (wraps the real call).
package n;

import okhttp3.Call;

public final class e_2 {
    public final Call raw;

    public e_2(Call raw) {
        this.raw = raw;
    }
}
