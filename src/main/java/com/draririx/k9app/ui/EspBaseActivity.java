/*
 * Base activity that sets up each screen in onCreate: no title bar, shared cache, screen
 * adaptation from display metrics, translucent status bar with an optional colour, and dark status
 * text. Subclasses override getStatusColors to tint the status bar and call setContentView after
 * super.onCreate; onPostCreate then makes the root view fit system windows. It also offers login
 * checking, toasts, soft-keyboard hiding and building request messages for presenters.
 */
package com.draririx.k9app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.frame.ScreenAdaptation;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.netokhttp.IOkNetPack;

/**
 * Activity 基类：无标题、状态栏颜色（getStatusColors）、缓存、请求消息、toast
 */
public class EspBaseActivity extends FragmentActivity {
    public SharedCache mCacheHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content view is set, so subclasses call setContentView only after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCacheHelper = SharedCache.getInstance(getApplicationContext());
        //初始化屏幕适配
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // ScreenAdaptation receives the default display's metrics again on every activity
        // creation.
        ScreenAdaptation.initScreenDisplay(metrics);

        StatusBarUtil.setTranslucentStatus(this);
        int color = getStatusColors();
        // 0 means no tint, leaving the translucent bar set just above.
        if (color != 0) {
            StatusBarUtil.setStatusBarColor(this, resolveColor(color));
        }
        // Runs after the tint, so when dark text is unsupported the 0x55000000 bar replaces any
        // colour chosen by getStatusColors.
        setStatusColor(true);
    }

    /**
     * 首个布局（setContentView 或 UIFrame 的首个 View）留出状态栏高度
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
    }

    /**
     * 状态栏颜色：颜色资源 id 或颜色值，0 为透明
     */
    protected int getStatusColors() {
        return 0;
    }

    private int resolveColor(int color) {
        try {
            // Tries the value as a colour resource id first: a resource id resolves to its colour,
            // while a raw ARGB value such as 0xFFFF0000 matches no resource, throws
            // NotFoundException and is returned as is.
            return getResources().getColor(color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    /**
     * 状态栏文字深色（true）或浅色；不支持深色文字时用半透明黑色状态栏
     */
    public void setStatusColor(boolean statusColor) {
        if (!StatusBarUtil.setStatusBarDarkTheme(this, statusColor)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 未登录时打开登录（route "app_001"）并返回 false
     */
    public boolean jugmentLogin() {
        // When the cached login_status flag is not true, the login route opens with an empty
        // intent and false tells the caller to stop.
        if (!mCacheHelper.getCacheBoolean("login_status")) {
            Route.startActivity(this, new Intent(), "app_001");
            return false;
        }
        return true;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 居中显示toast
     */
    public void showToast(String content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 获取请求的发送消息实体：data "ui to presenter" = 请求ID，obj = 请求包
     */
    public Message getSendMessage(IOkNetPack okNetPack) {
        // obtain reuses a pooled Message instead of allocating one.
        Message message = Message.obtain();
        message.obj = okNetPack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", okNetPack.getRequestId());
        message.setData(bundle);
        return message;
    }
}
