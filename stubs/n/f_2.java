// Adapter for the obfuscated OkHttp name of okhttp3.Callback: `c(call, response)` = onResponse,
// `d(call, e)` = onFailure; the real callbacks hand on to them.
package n;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface f_2 extends Callback {
    void c(Call call, c0 response) throws IOException;

    void d(Call call, IOException e);

    @Override
    default void onResponse(Call call, Response response) throws IOException {
        c(call, new c0(response));
    }

    @Override
    default void onFailure(Call call, IOException e) {
        d(call, e);
    }
}
