/*
 * Runs one preference write as a coroutine step, with label fixed by the constructor used. Label 0
 * commits a string under key, label 1 commits a string after checking it against reserved
 * prefixes, and label 2 hands a TypedValue to a StorageWriter. invoke builds a fresh copy through
 * create for each call and runs that copy's invokeSuspend.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StringPreferenceWriter extends SuspendLambdaBase implements StepRunner {
    /**
     * A PreferenceHolder for labels 0 and 1; for label 2 it is set after construction to the
     * StorageWriter passed to invoke.
     */
    public Object source;
    /**
     * In label 1 the roles swap: key holds the string being stored, and value holds the preference
     * name.
     */
    public final String key;
    public final Object value;
    // Selects which write this instance performs
    public final int label;

    public StringPreferenceWriter(PreferenceHolder preferenceHolder, String key, String value, Continuation continuation) {
        super(2, continuation);
        this.label = 0;
        this.source = preferenceHolder;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        switch (this.label) {
            case 0:
                return ((StringPreferenceWriter) create((Scope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((StringPreferenceWriter) create((Scope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((StringPreferenceWriter) create((StorageWriter) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.label) {
            case 0:
                return new StringPreferenceWriter((PreferenceHolder) this.source, this.key, (String) this.value, continuation);
            case 1:
                return new StringPreferenceWriter(this.key, (PreferenceHolder) this.source, (String) this.value, continuation);
            default:
                StringPreferenceWriter stringPreferenceWriter = new StringPreferenceWriter((TypedValue) this.value, this.key, continuation);
                // Label 2's constructor takes no source, so the receiver must be assigned here, or
                // writeValue would be called on null.
                stringPreferenceWriter.source = receiver;
                return stringPreferenceWriter;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Boolean bool = null;
        switch (this.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(result);
                // Returns the Boolean from commit(), which writes synchronously.
                return ((PreferenceHolder) this.source).getPreferences().edit().putString(this.key, (String) this.value).commit();
            case 1:
                kotlin.ResultKt.throwOnFailure(result);
                String str = this.key;
                // The string is rejected if it contains the first reserved marker anywhere or
                // starts with either of the other two, so stored text cannot clash with those
                // identifier prefixes.
                if (!Strings.contains(str, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") && !str.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy") && !str.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu")) {
                    // Stores key's text under the name held in value; the committed Boolean
                    // becomes the step result.
                    bool = ((PreferenceHolder) this.source).getPreferences().edit().putString((String) this.value, str).commit();
                    break;
                } else {
                    // bool stays null on this path, so the step yields null if fail returns.
                    Preconditions.fail("StorageError: This string cannot be stored as it clashes with special identifier prefixes");
                    break;
                }
            default:
                TypedValue typedValue = (TypedValue) this.value;
                StorageWriter storageWriter = (StorageWriter) this.source;
                kotlin.ResultKt.throwOnFailure(result);
                // Returns Unit, not the write's outcome.
                storageWriter.writeValue(typedValue, this.key);
                return Unit.INSTANCE;
        }
        return bool;
    }

    /**
     * Label 1 constructor; its (String, PreferenceHolder, String) order differs from label 0's, so
     * both constructors can exist with the same parameter types.
     */
    public StringPreferenceWriter(String key, PreferenceHolder preferenceHolder, String value, Continuation continuation) {
        super(2, continuation);
        this.label = 1;
        this.key = key;
        this.source = preferenceHolder;
        this.value = value;
    }

    public StringPreferenceWriter(TypedValue typedValue, String key, Continuation continuation) {
        super(2, continuation);
        this.label = 2;
        this.value = typedValue;
        this.key = key;
    }
}
