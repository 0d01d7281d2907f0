/*
 * Hosts a screen whose content is a UIBaseView run by UIFrame, rather than a layout of its own.
 * onCreate picks the view class named in the intent's "ui_view" extra, or DogsTransferView when
 * there is none, and hands it to UIFrame. After that, every lifecycle, key, new-intent and
 * activity-result callback is forwarded to UIFrame. The chosen class name is kept in a static
 * field.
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
import com.draririx.k9app.ui.BaseViews.DogsTransferView;
import com.draririx.k9app.ui.EspBaseActivity;

public class DogsTransferActivity extends EspBaseActivity {

    public static Context mContext;
    /**
     * Set in each onCreate to the fully qualified name of the view class shown, so a later
     * instance overwrites it.
     */
    public static String mClassName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Display metrics are handed to ScreenAdaptation before UIFrame builds the view.
        ScreenAdaptation.initScreenDisplay(getResources().getDisplayMetrics());
        Class<? extends UIBaseView> clazzView = initViewUIFrame(getIntent());
        if (null == clazzView) {
            clazzView = DogsTransferView.class;
        }
        mClassName= clazzView.getName();
        UIFrame.applyOnCreateUiFrame(this, clazzView, savedInstanceState);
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
        // Returns true when UIFrame consumed the key; otherwise the default Activity handling
        // runs.
        if( UIFrame.applyOnKeyUiFrame(keyCode, event) ) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike onCreate, there is no fallback here: a missing or unloadable "ui_view" extra
        // passes null on to UIFrame.
        UIFrame.applyOnNewIntentUiFrame(this, initViewUIFrame(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    private Class<? extends UIBaseView> initViewUIFrame(Intent intent){
        String viewName = intent.getStringExtra("ui_view");
        if( null != viewName && viewName.length() > 1 ){
            try {
                return (Class<? extends UIBaseView>)getClassLoader().loadClass(viewName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    @Override
    protected int getStatusColors() {
        return R.color.transparent ;
    }

}
