package com.draririx.k9app.appframe.permission;

import android.app.Activity;

//权限列表实现
//链式的请求权限

public interface IBuilder {

    /**
     * 请求多个不同权限
     * @param activity
     */
    void requestMultiPermissions(Activity activity);
    /**
     * 请求多个权限
     *
     * @param permissions
     */
    void requestPermissions(final String... permissions);

    /**
     * 权限请求code
     *
     * @param requestCode
     */
    void requestCodes(final int requestCode);

    /**
     * 直接请求
     * @param activity
     */
    void reqeust(Activity activity);

    /**
     * 请求结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param roleKey
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, String roleKey);

    /**
     * 设置公共的权限对话框
     * @param open
     */
    void setCommonPermissionDialog(boolean open);
}
