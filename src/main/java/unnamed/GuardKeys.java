/*
 * Supplies the single key object under which the nested-update guard is found.
 */
package unnamed;

/**
 * The key under which a NestedUpdateGuard sits in a context.
 */
public final class GuardKeys implements ContextKey {
    /**
     * The only instance; lookups compare by identity, so no other object can stand for this key.
     */
    public static final GuardKeys KEY = new GuardKeys();
}
