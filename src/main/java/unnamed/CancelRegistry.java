/*
 * Keeps cancel listeners with the executor each must run on and fires them all on cancel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Listeners to run, each on its own executor, when a task is cancelled.
 */
public final class CancelRegistry {
    private final List<Runnable> listeners = new ArrayList<>();
    /**
     * Index-matched with listeners: executor i runs listener i.
     */
    private final List<Executor> executors = new ArrayList<>();

    public synchronized void register(Runnable listener, Executor executor) {
        this.listeners.add(listener);
        this.executors.add(executor);
    }

    /**
     * Listeners stay registered, so each call runs every listener again.
     */
    public synchronized void cancel() {
        for (int i = 0; i < this.listeners.size(); i++) {
            this.executors.get(i).execute(this.listeners.get(i));
        }
    }
}
