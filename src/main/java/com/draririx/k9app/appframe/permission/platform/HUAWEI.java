/*
 * Builds the intent that opens this app's settings page on devices matched as this manufacturer,
 * pointing it at the system manager's permission activity when that package lists it. The intent
 * always starts as the standard app-details request for this package. It is redirected only if the
 * activity scan finds the class. A missing system manager package leaves the generic intent
 * unchanged.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class HUAWEI extends PlatformPermissions{
    private final String PKG="com.huawei.systemmanager";
    private final String MANAGER_OUT_CLS="com.huawei.permissionmanager.ui.MainActivity";

    @Override
    public Intent settingIntent(Activity activity) throws ActivityNotFoundException {
        Intent settingManager = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        String pkg = activity.getPackageName();
        Uri uri = Uri.fromParts("package", pkg, null);
        settingManager.setData(uri);
        settingManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package name is added both as the data URI and as an extra under the shared tag.
        settingManager.putExtra(PACK_TAG, activity.getPackageName());
        try {
            ComponentName componentName=null;
            PackageManager packageManager=activity.getPackageManager();
            // GET_ACTIVITIES fills packageInfo.activities so the loop below can check that the
            // target class is actually declared.
            PackageInfo packageInfo = packageManager.getPackageInfo(PKG, PackageManager.GET_ACTIVITIES);
            for(ActivityInfo activityInfo: packageInfo.activities){
                if(activityInfo.name.equals(MANAGER_OUT_CLS))
                    componentName=new ComponentName(PKG, MANAGER_OUT_CLS);

            }

            // Without a match the intent keeps no explicit component, so the default app-details
            // screen opens.
            if (componentName != null) {
                settingManager.setComponent(componentName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the system manager package is not installed; the caller still gets the
            // app-details intent.
            e.printStackTrace();
        }

        return settingManager ;
    }
}
