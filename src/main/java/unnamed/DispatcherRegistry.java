/*
 * Holds the one TaskDispatcher shared as the default.
 */
package unnamed;

public final class DispatcherRegistry {
    public static final TaskDispatcher defaultDispatcher = new TaskDispatcher();
}
