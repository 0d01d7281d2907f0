/*
 * Passes activity, theme, listener and option names unchanged to the k9app SelectDialog, and adds
 * no behavior.
 */
package com.draririx.ancestry.widget;

import android.app.Activity;

import java.util.List;

/**
 * 底部选择框（拍照/相册）
 */
public class SelectDialog extends com.draririx.k9app.views.SelectDialog {

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        super(activity, theme, listener, names);
    }
}
