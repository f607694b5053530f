/*
 * An entry of a context that names the key it sits under and acts as a context holding only
 * itself.
 */
package unnamed;

public interface ContextElement extends ContextValue {
    ContextKey getKey();
}
