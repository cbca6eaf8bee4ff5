// Stand-in for AndroidUtilCode 1.x RegexUtils.
package com.blankj.utilcode.utils;

import java.util.regex.Pattern;

public class RegexUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && Pattern.matches("1[3-9]\\d{9}", input);
    }
}
