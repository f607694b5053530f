/*
 * Small helpers over the JDK's String for trimming, splitting and taking suffixes.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StringExtensions {
    public static String trim(String text) {
        return text.strip();
    }

    public static String stripTrailing(String text, char character) {
        int end = text.length();
        // The loop stops at 0, so a string made only of that character becomes empty: "//" with
        // '/' gives "".
        while (end > 0 && text.charAt(end - 1) == character) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Splits at any of the delimiters, keeping empty parts: "a//b" gives "a", "", "b".
     */
    public static List<String> split(String text, String[] delimiters) {
        // Quoting makes regex symbols in a delimiter literal; the limit -1 keeps trailing empty
        // parts.
        String pattern = Arrays.stream(delimiters).map(Pattern::quote).collect(Collectors.joining("|"));
        return Arrays.asList(text.split(pattern, -1));
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        // For "a.b.jpg" with '.', the index is 3 and the result is "jpg".
        return index == -1 ? missing : text.substring(index + 1);
    }
}
