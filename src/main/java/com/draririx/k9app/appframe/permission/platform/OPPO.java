/*
 * Uses the named permission-manager activity when its package has it; otherwise app details stays
 * the target.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class OPPO extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity", "packageName");
    }
}
