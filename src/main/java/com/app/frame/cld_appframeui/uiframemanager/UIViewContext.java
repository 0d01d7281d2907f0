/*
 * Gives a base view the current activity and its assets, resources and package manager by
 * delegating each call to the one shared UIViewContextImpl. Every instance therefore sees
 * whichever activity was last set there.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class UIViewContext {
    private UIBaseContext mBase = UIViewContextImpl.getInstance();
    public Activity getActivity(){
        return mBase.getActivity();
    }
    public AssetManager getAssets() {
        return mBase.getAssets();
    }
    public Resources getResources() {
        return mBase.getResources();
    }

    public PackageManager getPackageManager() {
        return mBase.getPackageManager();
    }

}
