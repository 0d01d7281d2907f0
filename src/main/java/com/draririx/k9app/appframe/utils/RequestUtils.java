/*
 * Hashes a string with MD5 over its UTF-8 bytes and writes each byte as two lowercase hex digits.
 */
package com.draririx.k9app.appframe.utils;

import java.security.MessageDigest;

public class RequestUtils {

    /**
     * MD5 摘要（32 位小写十六进制）；null 视为 ""
     */
    public static String md5Digest(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((src == null ? "" : src).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked lookup and encoding errors are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
