/*
 * Operations shared by every context, from the empty one to single elements: fold, key lookup, key
 * removal and combination.
 */
package unnamed;

/**
 * A set of elements, each under its own key, that travels with an update.
 */
public interface ContextValue {
    Object fold(Object initial, StepRunner operation);

    ContextElement get(ContextKey key);

    ContextValue minusKey(ContextKey key);

    ContextValue plus(ContextValue other);
}
