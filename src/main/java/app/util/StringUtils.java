/*
 * Treats null, zero-length text and the String "null" as empty.
 */
package app.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
