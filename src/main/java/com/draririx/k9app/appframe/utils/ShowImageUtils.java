/*
 * Hands out the instance from com.draririx.k9app.utils.ShowImageUtils; this class holds no state
 * or loading code of its own.
 */
package com.draririx.k9app.appframe.utils;

/**
 * 图片加载：getInstance() 即 com.draririx.k9app.utils.ShowImageUtils 的单例
 */
public class ShowImageUtils {

    public static com.draririx.k9app.utils.ShowImageUtils getInstance() {
        return com.draririx.k9app.utils.ShowImageUtils.getInstance();
    }

    /**
     * Private, so callers never create this class and only use the static getInstance.
     */
    private ShowImageUtils() {
    }
}
