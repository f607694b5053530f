/*
 * Marks objects used as context keys; CloseUtils compares them by identity.
 */
package unnamed;

public interface ContextKey {
}
