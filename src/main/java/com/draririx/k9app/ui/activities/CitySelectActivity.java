/*
 * Hosts a screen whose content is a UIBaseView class named in the intent, and hands each lifecycle
 * step to UIFrame. onCreate first sets up the screen metrics. It then resolves the class with
 * initViewUIFrame and passes it to UIFrame. onNewIntent resolves a class again from the new
 * intent, and the resume, pause, destroy, key and activity-result events are forwarded in turn.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.frame.ScreenAdaptation;
import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.k9app.ui.EspBaseActivity;

public class CitySelectActivity extends EspBaseActivity {

    private String TAG = "CityPickerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdaptation.initScreenDisplay(getResources().getDisplayMetrics());
        UIFrame.applyOnCreateUiFrame(this,initViewUIFrame(getIntent()),savedInstanceState);

    }

    @Override
    public void onResume(){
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

        // UIFrame gets the key first; the activity's default handling runs only when UIFrame does
        // not consume it.
        if(UIFrame.applyOnKeyUiFrame(keyCode,event))
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UIFrame.applyOnNewIntentUiFrame(this,initViewUIFrame(intent));
    }

    /**
     * Returns null when the "ui_view" extra is missing, shorter than two characters, or names a
     * class that cannot be loaded; a load failure is only printed.
     */
    private Class<? extends UIBaseView> initViewUIFrame(Intent intent) {

        String cls_uiview = intent.getStringExtra("ui_view");
        if(cls_uiview == null || cls_uiview.length() < 2){
            return null;
        }
        try{
            ClassLoader loader = this.getClassLoader();
            // The loaded class is returned as a UIBaseView subclass without any check on its type.
            Class res = loader.loadClass(cls_uiview);
            return res;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to UIFrame alone.
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }


}
