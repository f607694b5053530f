/*
 * Passes only the completion on to ContinuationImpl. Subclasses such as VideoSaveTask return a new
 * instance of themselves from create.
 */
package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A suspend lambda: create() binds a fresh instance to its receiver and completion. The arity is
 * the lambda's parameter count, which nothing here reads.
 */
public abstract class SuspendLambdaBase extends ContinuationImpl {
    public SuspendLambdaBase(int arity, Continuation continuation) {
        super(continuation);
    }

    public abstract Continuation create(Object value, Continuation completion);
}
