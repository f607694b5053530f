/*
 * Carries one untyped value, which StorageWriter stores under a key.
 */
package unnamed;

public final class TypedValue {
    public final Object value;

    public TypedValue(Object value) {
        this.value = value;
    }
}
