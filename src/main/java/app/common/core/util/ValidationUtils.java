/*
 * Whole-string regex checks for phone numbers and e-mail addresses; null input is false.
 */
package app.common.core.util;

import java.util.regex.Pattern;

public class ValidationUtils {

    public static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * For example "a@b" fails: the domain needs a final dot and two or more letters.
     */
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean isPhone(String value) {
        return value != null && PHONE.matcher(value).matches();
    }

    public static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }
}
