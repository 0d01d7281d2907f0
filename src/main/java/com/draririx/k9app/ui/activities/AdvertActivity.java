/*
 * Hosts one UIFrame view, chosen from the "ui_view" intent extra and loaded by class name, with
 * AdvertView used when the extra is absent, too short or not loadable. Create, resume, pause and
 * destroy, plus key presses, new intents and activity results, are each passed on to UIFrame. The
 * status bar color resource is transparent.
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
import com.draririx.k9app.ui.BaseViews.AdvertView;
import com.draririx.k9app.ui.EspBaseActivity;

public class AdvertActivity extends EspBaseActivity {
    
    private String TAG = "AdvertActivity";

    public static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdaptation.initScreenDisplay(getResources().getDisplayMetrics());
        // Null here falls back to AdvertView, so the screen shows the advert by default.
        Class<? extends UIBaseView> uiView = initViewUIFrame(getIntent());
        if (uiView == null) {
            uiView = AdvertView.class;
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Lets the frame release the hosted view once the activity itself is torn down.
        UIFrame.applyOnDestroyUiFrame(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the frame consumes never reaches the activity's default handling.
        if (UIFrame.applyOnKeyUiFrame(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null view class from an unusable extra is passed through unchanged.
        UIFrame.applyOnNewIntentUiFrame(this, initViewUIFrame(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * A value of length 0 or 1 is treated as absent; any load exception is printed and yields
     * null.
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
        return R.color.transparent;
    }
}
