/*
 * Declares one value mapping, offered in plain and suspending forms.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueTransform {
    Object transform(Object obj);

    Object transformSuspend(Object obj, Continuation continuation);
}
