/*
 * A first-in, first-out lock for continuations. release passes ownership straight to the oldest
 * waiter, so held stays true across the hand-off and no new caller can take the lock in between.
 */
package unnamed;

import java.util.ArrayDeque;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A lock for suspending callers: a held flag and the continuations waiting for it, oldest first.
 */
public final class TaskState {
    public boolean held;
    public final ArrayDeque<Continuation> waiters = new ArrayDeque<>();

    /**
     * Hands the lock to the oldest waiter, which stays holding it, or frees it when none waits.
     */
    public void release() {
        Continuation next;
        synchronized (this) {
            next = this.waiters.poll();
            if (next == null) {
                this.held = false;
                return;
            }
        }
        // The waiter is resumed outside the lock, so its code doesn't run while the lock is held.
        next.resumeWith(Unit.INSTANCE);
    }
}
