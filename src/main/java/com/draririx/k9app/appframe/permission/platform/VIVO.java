/*
 * Targets the named permission activity when present; the package name goes under the lowercase
 * key packagename, since extra keys are case-sensitive.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class VIVO extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity", "packagename");
    }
}
