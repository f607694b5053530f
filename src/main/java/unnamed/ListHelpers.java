/*
 * Small list helpers: the first element, everything after it, and the elements joined as text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public final class ListHelpers {
    public static Object first(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static List dropFirst(List list) {
        // Returns a new list in both cases, so changing it never touches the original; e.g. [a, b,
        // c] gives [b, c].
        return list.isEmpty() ? new ArrayList() : new ArrayList(list.subList(1, list.size()));
    }

    public static String joinToString(List list, String separator) {
        // String.valueOf turns null elements into "null" instead of failing.
        return (String) list.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }
}
