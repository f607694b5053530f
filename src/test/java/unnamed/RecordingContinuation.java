/*
 * Bridges Kotlin suspending calls to blocking test code. resumeWith completes the future, and only
 * the first completion counts. await throws TimeoutException if no resume arrives within ten
 * seconds.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The caller's side of a suspending call: keeps what the call resumes it with.
 */
final class RecordingContinuation implements Continuation<Object> {
    final CompletableFuture<Object> result = new CompletableFuture<>();

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object outcome) {
        result.complete(outcome);
    }

    Object await() throws Exception {
        return result.get(10, TimeUnit.SECONDS);
    }

    static Throwable failure(Object outcome) {
        // The outcome must be a kotlin.Result.Failure, so any successful value here fails with
        // ClassCastException.
        return ((kotlin.Result.Failure) outcome).exception;
    }
}
