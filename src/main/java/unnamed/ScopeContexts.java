/*
 * Copies the registry's default dispatcher into a constant when this class initializes.
 */
package unnamed;

public final class ScopeContexts {
    // The context a new scope takes: the default dispatcher itself
    public static final TaskDispatcher defaultContext = DispatcherRegistry.defaultDispatcher;
}
