/*
 * Builds the intent for this package's app-details settings page, and lets subclasses redirect it
 * to a named activity in another package when that activity exists.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统的应用详情设置页；各厂商在装有其权限管理页时改为打开该页
 */
public class COMMON extends PlatformPermissions {

    @Override
    Intent settingIntent(Activity activity) {
        return appDetailsIntent(activity);
    }

    private Intent appDetailsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // setFlags replaces any earlier flags with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PACK_TAG, activity.getPackageName());
        return intent;
    }

    /**
     * 应用详情设置页；包 pkg 中有 cls 这个 Activity 时指向它，并以 extraKey 带上本应用包名
     */
    Intent vendorIntent(Activity activity, String pkg, String cls, String extraKey) {
        // The app-details intent is the base, so its data URI, flag and PACK_TAG extra remain even
        // when a class is set.
        Intent intent = appDetailsIntent(activity);
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            if (packageInfo.activities != null) {
                for (ActivityInfo activityInfo : packageInfo.activities) {
                    if (activityInfo.name.equals(cls)) {
                        // Only an exact activity name match redirects; an installed pkg without
                        // cls also keeps the app-details target.
                        intent.setClassName(pkg, cls);
                        intent.putExtra(extraKey, activity.getPackageName());
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 未装厂商权限管理，用应用详情页
        }
        return intent;
    }
}
