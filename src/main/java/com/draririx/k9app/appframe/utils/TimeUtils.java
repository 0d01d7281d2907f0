/*
 * Adds two formatters to the inherited time helpers, both using SimpleDateFormat with the default
 * locale and time zone. The string version treats an all-digit value as milliseconds and any other
 * value as the fixed layout. A null or empty string gives "".
 */
package com.draririx.k9app.appframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具：com.draririx.k9app.utils.TimeUtils 加上 getDateToString
 */
public class TimeUtils extends com.draririx.k9app.utils.TimeUtils {

    /**
     * 毫秒时间戳转为指定格式的时间
     */
    public static String getDateToString(long milSecond, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(milSecond));
    }

    /**
     * dateline 为毫秒时间戳或 "yyyy-MM-dd HH:mm:ss"，转为指定格式；无法解析时原样返回
     */
    public static String getDateToString(String dateline, String pattern) {
        if (dateline == null || dateline.length() == 0) {
            return "";
        }
        try {
            // Example: "0" formats the epoch instant, while "2020-01-02 03:04:05" is parsed with
            // the fixed layout.
            if (dateline.matches("\\d+")) {
                return getDateToString(Long.parseLong(dateline), pattern);
            }
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateline);
            return new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
            // Parse failures, invalid patterns and digit strings too long for a long all fall back
            // to the input unchanged.
            return dateline;
        }
    }
}
