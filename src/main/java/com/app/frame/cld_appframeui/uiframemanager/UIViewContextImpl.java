/*
 * Holds the activity that UIViewContext calls are delegated to, in one lazily created instance.
 * getInstance creates that instance with a check, a lock on the class and a second check, so
 * concurrent first calls build only one. setmActivity replaces the stored activity, and the asset,
 * resource and package manager getters read from it. Those getters therefore need setmActivity to
 * have been called with a non-null activity first.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

final class UIViewContextImpl extends UIBaseContext {
    private Activity mActivity = null;
    private static UIBaseContext mViewContextImpl;

    private UIViewContextImpl() {

    }
    static UIBaseContext getInstance(){
        if(mViewContextImpl==null){
            synchronized (UIViewContextImpl.class){
                if(mViewContextImpl==null){
                    mViewContextImpl=new UIViewContextImpl();
                }
            }
        }
        return mViewContextImpl;
    }
    @Override
    void setmActivity(Activity mActivity) {
        this.mActivity=null;
        this.mActivity = mActivity;
    }


    @Override
    public Activity getActivity() {

        return mActivity;
    }

    @Override
    public AssetManager getAssets() {
        return mActivity.getAssets();
    }

    @Override
    public Resources getResources() {
        return mActivity.getResources();
    }

    @Override
    public PackageManager getPackageManager() {
        return mActivity.getPackageManager();
    }

}
