/*
 * Static facade over the shared BuilderProxy instance. Every method forwards to
 * BuilderProxy.IBuilderInstance.mBuilder, so all callers and all Builder objects act on one
 * delegate. Builder methods return this, so a request is written as a chain: requestPermissions,
 * then requestCodes, ending in reqeust(activity). The activity's permission-result callback is
 * passed through onRequestPermissionsResult.
 */
package com.draririx.k9app.appframe.permission;

import android.app.Activity;

//权限框架
public class PermissionsFrame {
    //权限请求的node定义
    public static int NODE_REQUEST_CODE = 1000;

    /**
     * 链式调用实现
     */
    public static class Builder{

        /**
         * 请求的权限（单个或者多个权限）
         * @param permissions
         * @return
         */
        public Builder requestPermissions(String... permissions){
            BuilderProxy.IBuilderInstance.mBuilder.requestPermissions(permissions);
            // Returning the same Builder lets the next setter be chained. The values go to the
            // shared delegate, not into this object.
            return this;
        }

        /**
         * 请求回调标志
         * @param requestCode
         * @return
         */
        public Builder requestCodes(int requestCode){
            BuilderProxy.IBuilderInstance.mBuilder.requestCodes(requestCode);
            return this;
        }

        /**
         * 请求
         * @param activity
         */
        public void reqeust(Activity  activity){
            // This is the final step of the chain. It returns void, so nothing can follow it.
            BuilderProxy.IBuilderInstance.mBuilder.reqeust(activity);
        }
    }

    /**
     * 单步请求
     * @param activity
     */
    public static void requestMultiPermissions(Activity activity){
        BuilderProxy.IBuilderInstance.mBuilder.requestMultiPermissions(activity);
    }




    /*******回调的使用***********/

    /**
     * 请求回调处理
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param roleKey
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, String roleKey) {
        BuilderProxy.IBuilderInstance.mBuilder.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, roleKey);

    }

    /**
     * 设置统一提示框
     * @param open
     */
    public static void setCommonPermissionDialog(boolean open){
        BuilderProxy.IBuilderInstance.mBuilder.setCommonPermissionDialog(open);
    }



}
