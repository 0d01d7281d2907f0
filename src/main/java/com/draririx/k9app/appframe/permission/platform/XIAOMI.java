/*
 * Builds this platform's permission-settings Intent through vendorIntent, naming a security-center
 * package, its permissions editor activity and the package-name extra.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;

public class XIAOMI extends COMMON {

    @Override
    Intent settingIntent(Activity activity) {
        return vendorIntent(activity, "com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity", "extra_pkgname");
    }
}
