/*
 * require always throws IllegalArgumentException carrying the given message.
 */
package unnamed;

public final class Requirements {
    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }
}
