/*
 * Targets the named activity of its package when that activity exists, else the app-details
 * settings page.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class SONY extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity", "packageName");
    }
}
