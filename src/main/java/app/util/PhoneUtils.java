package app.util;

import app.common.core.util.ValidationUtils;

public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting 13–19. */
    public static boolean isMobile(String phone) {
        return ValidationUtils.isPhone(phone);
    }
}
