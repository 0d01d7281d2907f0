/*
 * Subclass that only passes the activity, title, content and url to the other package's UMShare
 * constructor.
 */
package com.draririx.k9app.appframe.utils;

import android.app.Activity;

/**
 * 分享，同 com.draririx.k9app.utils.UMShare
 */
public class UMShare extends com.draririx.k9app.utils.UMShare {

    public UMShare(Activity activity, String title, String content, String url) {
        super(activity, title, content, url);
    }
}
