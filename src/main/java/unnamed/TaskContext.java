/*
 * A one-shot completion cell with a single waiter. set, setException and cancel all go through
 * complete, whose lock lets only the first caller store an outcome. await either returns the
 * stored outcome or parks one continuation under the same lock, so a completion can't slip between
 * its check and the park. The waiter is resumed outside the lock, so its code never runs while the
 * lock is held.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The outcome of a task: a value, an error or a cancellation. Only the first completion counts.
 * Outcomes are kept in Kotlin's unboxed result form: the value itself, or a failure.
 */
public final class TaskContext {
    public final CancelRegistry cancelRegistry;
    private boolean done;
    private Object outcome;
    private Continuation waiter;

    public TaskContext(CancelRegistry cancelRegistry) {
        this.cancelRegistry = cancelRegistry;
    }

    public void set(Object value) {
        complete(value);
    }

    public void setException(Throwable error) {
        complete(ResultKt.createFailure(error));
    }

    public void cancel() {
        // The registry's cancel runs only when this call was the first completion, so cancelling
        // after a value has arrived leaves registered work alone.
        if (complete(ResultKt.createFailure(new CancellationException())) && this.cancelRegistry != null) {
            this.cancelRegistry.cancel();
        }
    }

    private boolean complete(Object result) {
        Continuation current;
        synchronized (this) {
            if (this.done) {
                return false;
            }
            this.done = true;
            this.outcome = result;
            current = this.waiter;
            this.waiter = null;
        }
        if (current != null) {
            current.resumeWith(result);
        }
        return true;
    }

    /**
     * Returns the outcome when complete; else keeps the waiter to resume on completion and
     * returns the suspended marker.
     */
    public synchronized Object await(Continuation waiter) {
        if (this.done) {
            return this.outcome;
        }
        // Only one waiter is kept; a second await before completion replaces the first.
        this.waiter = waiter;
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
