/*
 * Provides two shared executors, reached through the lazily created instance from getInstance():
 * one background thread for disk work, and a main-thread executor backed by a Handler.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public static AppExecutors instance;

    /**
     * A single-thread executor, so submitted tasks run one at a time in the order they were
     * submitted.
     */
    public final Executor diskIO;

    public final Executor mainThread;

    public AppExecutors() {
        diskIO = Executors.newSingleThreadExecutor();
        mainThread = new MainThreadExecutor();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppExecutors getInstance() {
        if (AppExecutors.instance == null)
            AppExecutors.instance = new AppExecutors();
        return AppExecutors.instance;
    }

    // Kotlin callers ask for the executors as methods (ShoppingItemModel, ShoppingListWidget, RecipeIngredientAdapter).
    public Executor diskIO() {
        return diskIO;
    }

    public static class MainThreadExecutor implements Executor {
        public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always enqueues on the main looper, so the command runs later even when execute is
            // called from the main thread.
            mainThreadHandler.post(command);
        }
    }
}
