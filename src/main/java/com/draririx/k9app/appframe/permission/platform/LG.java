/*
 * Points the settings intent at the named activity in the system settings package when present,
 * else at app details.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class LG extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity", "packageName");
    }
}
