/*
 * Holds two global static boolean flags, both starting false.
 */
package com.draririx.k9app.utils;

/**
 * @description 工具类
 */
public class Tools {

    public static boolean isrefu = false;
    public static boolean isOnerefu = false;
}
