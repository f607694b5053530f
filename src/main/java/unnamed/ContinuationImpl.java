/*
 * Base class for resumable steps that hands each outcome up a chain of completions.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * One step of a suspend function's state machine. Resuming runs invokeSuspend and passes its
 * outcome, or the error it threw, on to the completion unless the step suspended again.
 */
public abstract class ContinuationImpl implements Continuation<Object> {
    public final Continuation completion;

    public ContinuationImpl(Continuation continuation) {
        this.completion = continuation;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // A step with no completion reports the empty context.
        return this.completion != null ? this.completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
        } catch (Throwable error) {
            // A thrown error is wrapped as a failed result, so the completion receives it instead
            // of it escaping resumeWith.
            outcome = ResultKt.createFailure(error);
        }
        // A suspended step is resumed again later by whoever holds it, so nothing is passed on
        // yet; a null completion ends the chain.
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() && this.completion != null) {
            this.completion.resumeWith(outcome);
        }
    }
}
