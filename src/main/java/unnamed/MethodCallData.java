/*
 * Holds one value, set at construction and never changed after.
 */
package unnamed;

public final class MethodCallData {
    // The call's argument
    public final Object value;

    public MethodCallData(Object value) {
        this.value = value;
    }
}
