/*
 * Holds the permissions, request code and dialog switch for one permission request, then hands
 * them to ActivityCompat. requestPermissions and requestCodes must run before reqeust, which sends
 * nothing while the list is empty; requestMultiPermissions instead gathers every manifest
 * permission not yet granted. onRequestPermissionsResult shows PermissDialog on the first refused
 * result when mCommonDialog is set.
 */
package com.draririx.k9app.appframe.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.draririx.k9app.appframe.permission.platform.PlatformPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求的实现：requestPermissions / requestCodes 记下本次请求，reqeust 发起；
 * 结果中有被拒绝的权限时弹出提示框（可去系统设置打开）。
 */
public class PermissCore implements IBuilder {
    /**
     * Empty until requestPermissions runs, so reqeust returns without asking; a null argument also
     * resets it to empty.
     */
    private String[] mPermissions = new String[0];
    private int mRequestCode = PermissionsFrame.NODE_REQUEST_CODE;
    private boolean mCommonDialog = true;

    /**
     * 请求清单中声明、尚未授予的全部权限
     */
    @Override
    public void requestMultiPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest list; if the package
            // cannot be found, the exception is logged and nothing is requested.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!denied.isEmpty()) {
            // Skipped when everything is granted, so no result callback arrives; this path always
            // uses NODE_REQUEST_CODE, not mRequestCode.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), PermissionsFrame.NODE_REQUEST_CODE);
        }
    }

    @Override
    public void requestPermissions(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
    }

    @Override
    public void requestCodes(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * 已授予的权限也一并请求，结果照常回到 Activity.onRequestPermissionsResult
     */
    @Override
    public void reqeust(Activity activity) {
        if (activity == null || mPermissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, mPermissions, mRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, String roleKey) {
        if (activity == null || grantResults == null) {
            return;
        }
        // The first refused entry ends the loop: results [granted, denied, denied] show one
        // dialog, and an empty array shows none. requestCode and permissions are not checked.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (mCommonDialog) {
                    PermissDialog.showDialog(activity, PlatformPermissions.getSettingIntent(activity), roleKey);
                }
                return;
            }
        }
    }

    @Override
    public void setCommonPermissionDialog(boolean open) {
        mCommonDialog = open;
    }
}
