/* Adapter: the obfuscated name of Play services' TaskExecutors: a = MAIN_THREAD. */
package g.h.a.e.o;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public final class i_2 {
    public static final Executor a = TaskExecutors.MAIN_THREAD;

    private i_2() {
    }
}
