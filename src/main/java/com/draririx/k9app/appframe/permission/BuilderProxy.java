/*
 * Forwards each IBuilder call unchanged to a PermissCore created in the private constructor. The
 * one shared instance lives in the nested IBuilderInstance class. Because the constructor is
 * private, IBuilderInstance.mBuilder is the only way to reach it, so every caller works with the
 * same delegate.
 */
package com.draririx.k9app.appframe.permission;

import android.app.Activity;

//权限代理
public class BuilderProxy implements IBuilder {

    private IBuilder mBuilderCore=null;

    private BuilderProxy(){
        mBuilderCore=new PermissCore();
    }

    @Override
    public void requestMultiPermissions(Activity activity) {
        mBuilderCore.requestMultiPermissions(activity);
    }

    @Override
    public void requestPermissions(String... permissions) {
        mBuilderCore.requestPermissions(permissions);
    }

    @Override
    public void requestCodes(int requestCodes) {
        mBuilderCore.requestCodes(requestCodes);
    }

    @Override
    public void reqeust(Activity activity) {
        mBuilderCore.reqeust(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults,String message) {
        mBuilderCore.onRequestPermissionsResult(activity,requestCode, permissions, grantResults,message);
    }

    @Override
    public void setCommonPermissionDialog(boolean open) {
        mBuilderCore.setCommonPermissionDialog(open);
    }

    public static class IBuilderInstance{
        /**
         * The JVM creates this once, when IBuilderInstance is first accessed. Class initialization
         * is thread-safe, so this lazy singleton needs no explicit locking.
         */
        public static final IBuilder mBuilder=new BuilderProxy();
    }

}
