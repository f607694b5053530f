/*
 * execute starts the task, then awaits its context through a SourceContinuation. It returns the
 * suspended marker, or the outcome once one is known, and rethrows a failure outcome.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public interface TaskRunner {
    Object run(TaskContext taskContext);

    /**
     * Starts the task and waits for its context to complete. SourceContinuation re-enters here
     * with the sign bit of its label set and the outcome in its result.
     */
    default Object execute(TaskContext taskContext, Continuation continuation) {
        Object outcome;
        if (continuation instanceof SourceContinuation && (((SourceContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            SourceContinuation resumed = (SourceContinuation) continuation;
            // Subtracting the sign bit clears the resume flag, so the label reads as saved, 1.
            resumed.label -= Integer.MIN_VALUE;
            outcome = resumed.result;
        } else {
            SourceContinuation sourceContinuation = new SourceContinuation(this, continuation);
            sourceContinuation.label = 1;
            // run comes before await, so a task that completes at once is read back directly
            // without suspending.
            run(taskContext);
            outcome = taskContext.await(sourceContinuation);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return outcome;
            }
        }
        // A failure outcome is thrown here; a plain value is returned as it is.
        ResultKt.throwOnFailure(outcome);
        return outcome;
    }
}
