/* Adapter: the obfuscated name of Play services' OnCompleteListener; implementers write b(task) with the task
   as its adapter g_2. */
package g.h.a.e.o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface c_2<T> extends OnCompleteListener<T> {
    void b(g_2<T> task);

    @Override
    default void onComplete(Task<T> task) {
        b(new g_2<>(task));
    }
}
