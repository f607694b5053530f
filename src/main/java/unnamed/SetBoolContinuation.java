/*
 * Resume object for the registrar's suspending setBool. It stores the delivered value, sets the
 * top bit of label as a resume flag, and calls setBool again, passing itself as the continuation.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class SetBoolContinuation extends ContinuationImpl {
    public int label;

    public Object value;
    public final SharedPreferencesAsyncApiRegistrar registrar;


    public SetBoolContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation continuation) {
        super(continuation);
        this.registrar = registrar;
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.registrar.setBool(null, false, null, this);
    }
}
