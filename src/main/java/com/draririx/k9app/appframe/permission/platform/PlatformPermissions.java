/*
 * Chooses a per-manufacturer subclass from the device's Build.MANUFACTURER and asks it for an
 * intent that opens a permission or settings screen for the calling activity. getSettingIntent is
 * the entry point and settingIntent is the hook each subclass implements. A manufacturer that
 * matches no branch gets COMMON. Any failure during selection or intent building turns into a null
 * result.
 */
package com.draririx.k9app.appframe.permission.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public abstract class PlatformPermissions {
    static final String MANUFACTURER_HUAWEI="HUAWEI";
    static final String MANUFACTURER_MEIZU="meizu";
    static final String MANUFACTURER_XIAOMI="XIAOMI";
    static final String MANUFACTURER_SONY="Sony";
    static final String MANUFACTURER_OPPO="OPPO";
    static final String MANUFACTURER_LG="LG";
    static final String MANUFACTURER_VIVO="vivo";
    static final String MANUFACTURER_SAMSUNG="samsung";

    /**
     * Read once when the class loads; the device value does not change at runtime.
     */
    static final String manufacturer=Build.MANUFACTURER;

    String PACK_TAG = "package";

    public static Intent getSettingIntent(Activity activity){
        // Default for manufacturers with no branch below.
        PlatformPermissions platform = new COMMON();
        Intent intent=null;
        try {
            // The comparison ignores case, so a reported "Huawei" or "huawei" still selects
            // HUAWEI.
            if (MANUFACTURER_HUAWEI.equalsIgnoreCase(manufacturer)) {

                platform = new HUAWEI();

            } else if (MANUFACTURER_OPPO.equalsIgnoreCase(manufacturer)) {

                platform = new OPPO();

            } else if (MANUFACTURER_VIVO.equalsIgnoreCase(manufacturer)) {
                platform = new VIVO();

            } else if (MANUFACTURER_XIAOMI.equalsIgnoreCase(manufacturer)) {
                platform = new XIAOMI();

            } else if (MANUFACTURER_MEIZU.equalsIgnoreCase(manufacturer)) {
                platform = new MEIZU();

            } else if (MANUFACTURER_SONY.equalsIgnoreCase(manufacturer)) {
                platform = new SONY();

            } else if (MANUFACTURER_LG.equalsIgnoreCase(manufacturer)) {
                platform = new LG();
            }
            intent = platform.settingIntent(activity);
        }catch (Exception e){
            // Any exception from a subclass collapses to null, so callers must null-check before
            // starting the activity.
            return null;
        }
        return intent;
    }


    /**
     * Subclasses may throw; getSettingIntent catches everything.
     */
    abstract Intent settingIntent(Activity activity)throws Exception;
}
