/*
 * Stand-in for the async API of the shared preferences plugin that the app bundles. It keeps
 * only setBool, in the suspend form that SetBoolContinuation re-enters, over a DataHolder.
 */
package io.flutter.plugins.sharedpreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.DataHolder;
import unnamed.SetBoolContinuation;
import unnamed.StringPreferenceWriter;
import unnamed.TypedValue;

public class SharedPreferencesAsyncApiRegistrar {
    public final DataHolder dataHolder;

    public SharedPreferencesAsyncApiRegistrar(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    /**
     * Stores the flag under key. A fresh call starts the update and suspends; the resumed call
     * (label's sign bit set) rethrows a failed update or returns Unit.
     */
    public Object setBool(String key, boolean value, Object options, Continuation continuation) {
        SetBoolContinuation setBoolContinuation;
        if (continuation instanceof SetBoolContinuation && (((SetBoolContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            setBoolContinuation = (SetBoolContinuation) continuation;
            setBoolContinuation.label -= Integer.MIN_VALUE;
        } else {
            setBoolContinuation = new SetBoolContinuation(this, continuation);
        }
        Object result = setBoolContinuation.value;
        switch (setBoolContinuation.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                setBoolContinuation.label = 1;
                if (this.dataHolder.updateData(new StringPreferenceWriter(new TypedValue(value), key, null), setBoolContinuation) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
