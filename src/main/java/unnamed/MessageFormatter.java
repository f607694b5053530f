/*
 * Joins a prefix, a text or a number, and a suffix into one string by plain concatenation.
 */
package unnamed;

public final class MessageFormatter {
    public static String format(String prefix, String text, String suffix) {
        return prefix + text + suffix;
    }

    public static String format(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}
