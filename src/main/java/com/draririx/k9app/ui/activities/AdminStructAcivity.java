/*
 * Hosts one screen view from the UIFrame framework, chosen at start from the "ui_view" intent
 * extra and loaded by class name, with LoadWebView used when that yields nothing. The lifecycle
 * callbacks, key presses, new intents and activity results are then passed on to UIFrame, which
 * drives the hosted view. The chosen class name is kept in the static mClassName.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.k9app.R;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.EspBaseActivity;

public class AdminStructAcivity extends EspBaseActivity {

    private String TAG = "AdminStructAcivity";

    /**
     * Static, so it holds the class name from the most recent onCreate of any instance.
     */
    public static String mClassName;
    public static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdaptation.initScreenDisplay(getResources().getDisplayMetrics());
        // Null here means the extra was absent, too short or not loadable; in each case the web
        // view is shown.
        Class<? extends UIBaseView> uiView = initViewUIFrame(getIntent());
        if (uiView == null) {
            uiView = LoadWebView.class;
        }
        mClassName = uiView.getName();
        UIFrame.applyOnCreateUiFrame(this, uiView, savedInstanceState);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the frame consumes the key, normal activity key handling is skipped.
        if (UIFrame.applyOnKeyUiFrame(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new view class may be null when the new intent has no usable "ui_view" extra; it is
        // passed to UIFrame as is.
        UIFrame.applyOnNewIntentUiFrame(this, initViewUIFrame(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Returns null for a null, empty or one-character extra, and for any exception thrown while
     * loading (printed first).
     */
    private Class<? extends UIBaseView> initViewUIFrame(Intent intent) {
        String view = intent.getStringExtra("ui_view");
        if (view == null || view.length() <= 1) {
            return null;
        }
        try {
            return (Class<? extends UIBaseView>) getClassLoader().loadClass(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getStatusColors() {
        return R.color.bg_title;
    }
}
