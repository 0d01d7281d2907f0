/*
 * Redirects the settings intent to the named activity when its package has it, else keeps app
 * details.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class MEIZU extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.meizu.safe", "com.meizu.safe.security.AppSecActivity", "packageName");
    }
}
