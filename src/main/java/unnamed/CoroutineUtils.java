/*
 * Launches blocks on a scope's executor, cancels a scope, raises uninitialized-property errors and
 * takes a lock that queues waiters. launch and cancelScope synchronize on the scope, so every task
 * is either registered before a cancel runs or refused afterwards. acquire returns either Unit
 * when the lock is taken or the suspended marker when the caller must wait. A waiter re-enters
 * acquire with its flagged continuation when resumed.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineUtils {
    // What a disposed DelayedTask holds in place of its heap
    public static final Object disposedMarker = new Object();

    public static TaskScope createScope(TaskDispatcher dispatcher) {
        return new TaskScope(dispatcher);
    }

    /**
     * Runs block.invoke(scope, null) on the scope's dispatcher. An error thrown by the block is
     * printed and kept in the returned future. A cancelled scope returns an already cancelled
     * future.
     */
    public static Future<?> launch(TaskScope scope, StepRunner block) {
        FutureTask<Object> task = new FutureTask<>(() -> {
            try {
                // A null completion makes the block run to its end and return its value directly.
                return block.invoke(scope, null);
            } catch (Throwable error) {
                error.printStackTrace();
                // The error is rethrown after printing so the future stores it and get() throws it
                // wrapped in an ExecutionException.
                throw error;
            }
        });
        // Locking the scope orders this against cancelScope, so a task is never added after the
        // scope has been cancelled.
        synchronized (scope) {
            if (scope.cancelled) {
                task.cancel(false);
                return task;
            }
            // Finished tasks are dropped so the list does not grow with every launch.
            scope.launched.removeIf(Future::isDone);
            scope.launched.add(task);
        }
        // Execution starts outside the lock, so a slow executor does not block cancelScope.
        scope.dispatcher.executor.execute(task);
        return task;
    }

    /**
     * Cancels every task the scope launched that has not finished, and every later launch.
     */
    public static void cancelScope(TaskScope scope) {
        synchronized (scope) {
            scope.cancelled = true;
            for (Future<?> task : scope.launched) {
                // true interrupts tasks that are already running, not just those still queued.
                task.cancel(true);
            }
            scope.launched.clear();
        }
    }

    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("lateinit property " + name + " has not been initialized");
    }

    /**
     * Takes the lock when it is free. Otherwise queues a continuation that remembers the lock and
     * suspends; release() resumes it with the lock handed over.
     */
    public static Object acquire(TaskState state, Object owner, Continuation continuation) {
        if (continuation instanceof OwnedContinuation) {
            OwnedContinuation ownedContinuation = (OwnedContinuation) continuation;
            // The sign bit marks a continuation that release() resumed, as opposed to a fresh
            // call.
            if ((ownedContinuation.state & Integer.MIN_VALUE) != 0) {
                // Resumed by release(): the lock is already held for this caller.
                ownedContinuation.state -= Integer.MIN_VALUE;
                // A failed resume is thrown to the caller instead of pretending the lock was
                // taken.
                ResultKt.throwOnFailure(ownedContinuation.result);
                return Unit.INSTANCE;
            }
        }
        synchronized (state) {
            if (!state.held) {
                state.held = true;
                return Unit.INSTANCE;
            }
            // The wrapper keeps the caller's continuation, so the caller is resumed once the lock
            // is handed over.
            OwnedContinuation ownedContinuation = new OwnedContinuation(continuation);
            ownedContinuation.owner = state;
            // 1 marks the wait point; release sets the sign bit on it.
            ownedContinuation.state = 1;
            state.waiters.add(ownedContinuation);
            // The caller must return this marker and wait for the resume.
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
    }
}
