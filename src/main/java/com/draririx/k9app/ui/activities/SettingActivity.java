/*
 * Hosts a UIFrame screen inside an activity, choosing the view class from the "ui_view" extra and
 * falling back to SettingView. Each lifecycle, key, new-intent and activity-result callback is
 * forwarded to UIFrame. Permission replies either place the phone call or go to PermissionsFrame.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.permission.PermissionsFrame;
import com.draririx.k9app.ui.BaseViews.SettingView;
import com.draririx.k9app.ui.EspBaseActivity;

public class SettingActivity extends EspBaseActivity {

    public static Context mContext = null;
    /**
     * Name of the view class chosen in onCreate, kept in a static field.
     */
    public static String mClassName = null;

    @Override
    protected int getStatusColors() {
        return R.color.transparent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics are set up before UIFrame creates its view.
        ScreenAdaptation.initScreenDisplay(getResources().getDisplayMetrics());
        /*初始化*/
        Class tClass = initViewUIFrame(getIntent());
        if (tClass == null)
            tClass = SettingView.class;
        mClassName = tClass.getName();
        UIFrame.applyOnCreateUiFrame(this,tClass, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        UIFrame.applyOnResumeUiFrame(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UIFrame.applyOnPauseUiFrame(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIFrame.applyOnDestroyUiFrame(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true return from UIFrame means the view handled the key, so the activity's default
        // handling is skipped.
        if (UIFrame.applyOnKeyUiFrame(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Here a null class from initViewUIFrame is passed straight through, without the
        // SettingView fallback used in onCreate.
        UIFrame.applyOnNewIntentUiFrame(this, initViewUIFrame(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }

    private Class<? extends UIBaseView> initViewUIFrame(Intent intent) {
        String sClassName = intent.getStringExtra("ui_view");
        // A null, empty or one-character name gives null, and so does a class that cannot be
        // loaded, after its stack trace is printed. The cast is unchecked, so the class is not
        // verified to extend UIBaseView here.
        if (sClassName != null && sClassName.length() > 1) {
            try {
                return (Class<? extends UIBaseView>) this.getClassLoader().loadClass(sClassName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 权限申请结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2000 is the phone-call request. Only the first grant result is checked, and a grant
        // dials the support number at once.
        if(requestCode == 2000){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {//手机设置允许使用权限
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
            }
            else
            {//手机设置不允许使用权限
                // A refusal is reported under NODE_REQUEST_CODE with the phone-permission message.
                // Every other request code keeps its own code and gets the camera and storage
                // message.
                PermissionsFrame.onRequestPermissionsResult(this,PermissionsFrame.NODE_REQUEST_CODE, permissions, grantResults,"本应用联系客服需要电话权限,才可正常拨打客服\n请点击设置 - 应用权限 - 打开相应权限");
            }

        }else {
            PermissionsFrame.onRequestPermissionsResult(this, requestCode, permissions, grantResults, "本应用需要获取相机.存储权限,才可正常上传图片修改头像\n请点击设置 - 应用权限 - 打开相应权限");
        }

    }
}
