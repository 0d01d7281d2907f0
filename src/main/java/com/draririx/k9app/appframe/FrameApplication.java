package com.draririx.k9app.appframe;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.RouteParseXml;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

/**
 * Application base: loads the request config (res/xml/request_config) and the route table
 * (res/xml/route_config) and sets up the presenter frame before anything else runs.
 */
public class FrameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PresenterManager.initPresenterManager(this);
        ConfigFile.getInstance().initURLConfitFile(getResources().getXml(R.xml.request_config));
        RouteParseXml.getInstance().initRouteXml(getResources().getXml(R.xml.route_config));
    }

    /**
     * versionName of the installed package, "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
