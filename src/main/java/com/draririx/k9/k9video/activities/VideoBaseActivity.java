/*
 * Base activity for the video screens. onCreate removes the title bar, makes the status bar
 * translucent with dark text or a semi-transparent black fallback, caches SharedCache and
 * WifiManager, and passes the display metrics to ScreenAdaptation. Subclasses set their layout
 * through setContentBaseView, which reapplies the status bar styling once the layout exists. It
 * also offers a login check that routes to login, keyboard hiding, a centred toast, and Message
 * builders that carry a request key to a presenter.
 */
package com.draririx.k9.k9video.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.frame.ScreenAdaptation;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.netokhttp.IOkNetPack;

public class VideoBaseActivity extends FragmentActivity {
    private LayoutInflater mInflater = null;
    public WifiManager mWifiManager = null;
    /**
     * Dark-status-bar flag read in onCreate and setContentBaseView, so a subclass must change it
     * before those calls for it to take effect.
     */
    public boolean    mStatusColor =  true;
    public SharedCache mCacheHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-bar feature has to be requested before any content is set, which is why
        // subclasses call super.onCreate before setContentBaseView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // When dark status bar text cannot be applied, the bar is tinted 0x55000000 instead, which
        // is black with partial alpha.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, mStatusColor)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        mCacheHelper = SharedCache.getInstance(getApplicationContext());
        mWifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        mInflater = LayoutInflater.from(this);
        //初始化屏幕适配
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ScreenAdaptation.initScreenDisplay(metrics);
    }

    /**
     * 设置布局的View, 并设置状态栏样式
     */
    public void setContentBaseView(int resLayout) {
        super.setContentView(resLayout);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, mStatusColor)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }
    public void setStatusColor(boolean statusColor) {
        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusColor)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }


    /**
     * Returns true when the cached login_status flag is set. Otherwise it starts the "app_001"
     * route and returns false, so callers should stop what they were doing.
     */
    public boolean jugmentLogin() {
        if (!mCacheHelper.getCacheBoolean("login_status")) {
            Intent intent = new Intent();
            Route.startActivity(this, intent, "app_001");
            return false;
        } else {
            return true;
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * 生命周期回调，此处不做具体实现
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Uri getReferrer() {
        Uri uri = super.getReferrer();
        return uri;
    }

    /**
     * 居中显示toast
     */
    public void showToast(String content) {
        Toast toastCenter = Toast.makeText(this, content, Toast.LENGTH_LONG);
        toastCenter.setGravity(Gravity.CENTER, 0, 0);
        toastCenter.show();
    }

    //获取XmlNode请求的发送消息实体
    public Message getSendMessage(XmlNode Request, String requestPathString) {
        Message message = Message.obtain();
        message.obj = Request;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", requestPathString);
        message.setData(bundle);

        return message;
    }

    public Message getSendMessage(IOkNetPack kNetPack) {
        Message message = Message.obtain();// 获取消息实体类
        message.obj = kNetPack;
        Bundle bundle = new Bundle();
        // The presenter uses this id to tell requests apart; subclasses match replies against the
        // same id.
        bundle.putString("ui to presenter", kNetPack.getRequestId());// 传递请求ID，供presenter区分请求
        message.setData(bundle);
        return message;
    }
}
