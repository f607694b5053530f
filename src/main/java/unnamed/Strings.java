/*
 * A plain substring test that delegates to String.contains.
 */
package unnamed;

public final class Strings {
    public static boolean contains(String text, String other) {
        return text.contains(other);
    }
}
