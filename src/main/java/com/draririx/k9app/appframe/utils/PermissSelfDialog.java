/*
 * Subclass that only forwards the activity and message to the update library's dialog of the same
 * name.
 */
package com.draririx.k9app.appframe.utils;

import android.app.Activity;

/**
 * 权限提示对话框（去设置 / 取消），同 com.draririx.app.updatelib.PermissSelfDialog
 */
public class PermissSelfDialog extends com.draririx.app.updatelib.PermissSelfDialog {

    public PermissSelfDialog(Activity activity, String msg) {
        super(activity, msg);
    }
}
