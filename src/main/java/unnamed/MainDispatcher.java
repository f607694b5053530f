/*
 * An Executor that puts work on the main thread, used to hand results to callbacks there.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread: at once when already there, else posted to the main looper.
 */
public final class MainDispatcher implements Executor {
    public static final MainDispatcher INSTANCE = new MainDispatcher();

    @Override
    public void execute(Runnable runnable) {
        // Already on the main thread, the work runs before execute returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Otherwise it runs later, in posting order, on the main looper.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
