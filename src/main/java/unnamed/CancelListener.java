/*
 * A Runnable that sets a shared cancel flag, registered so cancelling a task stops it before it
 * starts.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Marks its task cancelled through the flag the task checks before it runs. Kind 1 is its only
 * use.
 */
public final class CancelListener implements Runnable {
    public final AtomicBoolean cancelled;

    /**
     * kind is not kept.
     */
    public CancelListener(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        // ExecutionTask reads this flag once, before its body runs.
        this.cancelled.set(true);
    }
}
