/*
 * Wraps one cached thread pool whose threads are created on demand, reused when idle, and all
 * named TaskDispatcher.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A pool of daemon threads, so pending work never keeps the process alive.
 */
public final class TaskDispatcher {
    public final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskDispatcher");
        thread.setDaemon(true);
        return thread;
    });
}
