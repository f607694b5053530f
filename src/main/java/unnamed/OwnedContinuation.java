/*
 * Resume object for CoroutineUtils.acquire: it records the delivered result, sets the top bit of
 * state as a resume flag, and calls acquire again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class OwnedContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public TaskState owner;

    public OwnedContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return CoroutineUtils.acquire(null, null, this);
    }
}
