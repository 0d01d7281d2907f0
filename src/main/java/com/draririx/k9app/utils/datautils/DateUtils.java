/*
 * Formats a Date with a SimpleDateFormat pattern and returns null for a null date.
 */
package com.draririx.k9app.utils.datautils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String formatData(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new formatter is created on every call, since SimpleDateFormat instances are not
        // thread-safe; the pattern is interpreted with the default locale.
        return new SimpleDateFormat(pattern).format(date);
    }
}
