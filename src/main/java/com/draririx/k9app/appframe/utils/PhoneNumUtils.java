/*
 * Matches the trimmed input against PHONE. Null, inner spaces or dashes fail, while surrounding
 * whitespace is tolerated.
 */
package com.draririx.k9app.appframe.utils;

import java.util.regex.Pattern;

public class PhoneNumUtils {
    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber.trim()).matches();
    }
}
