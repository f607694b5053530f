/*
 * Joins two or three strings with +, so a null part appears as "null".
 */
package unnamed;

public final class TextConcat {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
