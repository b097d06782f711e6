/* Adapter: the obfuscated name of Play services' Task (play-services-tasks 17.0.0), wrapping a real task:
   k = isSuccessful, i = getResult(Class),
   b = addOnCompleteListener(Executor, listener). */
package g.h.a.e.o;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class g_2<T> {
    public final Task<T> task;

    public g_2(Task<T> task) {
        this.task = task;
    }

    public boolean k() {
        return task.isSuccessful();
    }

    public <X extends Throwable> T i(Class<X> exceptionType) throws X {
        try {
            return task.getResult(ApiException.class);
        } catch (ApiException e) {
            throw exceptionType.cast(e);
        }
    }

    public g_2<T> b(Executor executor, OnCompleteListener<T> listener) {
        task.addOnCompleteListener(executor, listener);
        return this;
    }
}
