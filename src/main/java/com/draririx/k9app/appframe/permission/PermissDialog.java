/*
 * Builds a PermissSelfDialog from the given activity and rights text and shows it at once. Both
 * overloads create and show the dialog in the same way.
 */
package com.draririx.k9app.appframe.permission;

import android.app.Activity;
import android.content.Intent;

import com.draririx.k9app.appframe.utils.PermissSelfDialog;

//权限提示框
public class PermissDialog {
    public static void showDialog(Activity activity, Intent intent,String rights){
        PermissSelfDialog permissSelfDialog = new PermissSelfDialog(activity, rights);
        permissSelfDialog.show();
    }
    public static void showDialog(Activity activity, String rights){
        PermissSelfDialog permissSelfDialog = new PermissSelfDialog(activity, rights);
        permissSelfDialog.show();
    }

}
