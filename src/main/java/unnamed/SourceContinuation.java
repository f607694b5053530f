/*
 * Resume object for TaskRunner.execute: it stores the delivered result, sets label's top bit as a
 * resume flag, and calls execute again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SourceContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public final TaskRunner taskRunner;

    public SourceContinuation(TaskRunner taskRunner, Continuation continuation) {
        super(continuation);
        this.taskRunner = taskRunner;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.taskRunner.execute(null, this);
    }
}
