/*
 * Both methods always throw IllegalStateException; fail only delegates to reject.
 */
package unnamed;

public final class Preconditions {
    public static void reject(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        reject(message);
    }
}
