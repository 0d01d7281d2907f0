/*
 * Hosts a UIFrame-managed view inside an activity and builds two tab lists for it. onCreate first
 * fills mEncTab and mInfoTab. Each list starts with the same fixed 热门 tab (type id "00"), followed
 * by tabs parsed from cached JSON. It then picks the view class named by the intent's ui_view
 * extra, falls back to InformationView, and hands that class to UIFrame. Later lifecycle, key,
 * new-intent and activity-result callbacks are forwarded to UIFrame.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.k9app.R;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.EspBaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息百科集合
 */
public class InfoEncyclActivity extends EspBaseActivity {

    private String TAG = "InfoEncyclActivity";
    /**
     * Set in onCreate to the fully qualified name of whichever view class was chosen, and shared
     * statically across instances.
     */
    public static String mClassName;
    public static Context mContext;
    public ArrayList<TopBar> mEncTab = null;
    public ArrayList<TopBar> mInfoTab = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEncTab = new ArrayList<>();
        mInfoTab = new ArrayList<>();
        // One TopBar object is inserted at index 0 of both lists, so a change made to it through
        // either list shows in the other.
        TopBar topBar = new TopBar();
        topBar.mText="热门";
        topBar.mTypeId="00";
        mEncTab.add(0, topBar);
        // Cached tabs follow the fixed one; if the cache entry is missing or unparseable, the list
        // holds only 热门.
        mEncTab.addAll(getObjectBean("encycl_type"));
        mInfoTab.add(0, topBar);
        mInfoTab.addAll(getObjectBean("infor_type"));

        // A missing, one-character or unloadable ui_view extra yields null, which selects the
        // default view below.
        Class<? extends UIBaseView> uiView = initViewUIFrame(getIntent());
        if (uiView == null) {
            uiView = InformationView.class;
        }

        mClassName = uiView.getName();
        UIFrame.applyOnCreateUiFrame(this, uiView, savedInstanceState);
    }

    /**
     * json转对象list
     *
     * @return
     */
    public List<TopBar> getObjectBean(String type) {
        // Parses the cache string stored under the given key as a JSON array of objects. Each
        // element becomes a TopBar whose mTypeId and mText come from the JSON, while its icons and
        // colours are fixed. For example, [{"mTypeId":"5","mText":"A"}] gives one tab with id 5
        // and text A, and absent keys read as empty strings.
        List<TopBar> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            String jsonName = mCacheHelper.getCacheString(type);
            JSONArray dataArray = new JSONArray(jsonName);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) dataArray.opt(i);

                TopBar topBar = new TopBar();
                topBar.mTypeId = jsonObject1.optString("mTypeId");
                topBar.mText=jsonObject1.optString("mText");

                topBar.mBgDefaultIcon=R.mipmap.selectionbiggray;
                topBar.mBgSelectIcon=R.mipmap.selectionbig;

                topBar.mDefaultIvIcon=-1;
                topBar.mSelectIvIcon=-1;

                topBar.mDefaultTvColor=R.color.bg_grapcolor_video;
                topBar.mSelectTvColor=R.color.white;

                list.add(topBar);
            }

        } catch (Exception e) {
            // Any failure, such as an absent cache entry, invalid JSON or a non-object element, is
            // only logged, and the tabs built before the failure are still returned.
            ZFrameLog.d("getObjectBean");
        }
        return list;
    }

    /**
     * 系统状态栏颜色统一
     *
     * @return
     */
    @Override
    protected int getStatusColors() {
        return getResources().getColor(R.color.half_transparent);
    }

    private Class<? extends UIBaseView> initViewUIFrame(Intent intent) {
        String viewPath = intent.getStringExtra("ui_view");
        // Requires more than one character before attempting to load, so a one-letter name is
        // treated like no name.
        if (viewPath != null && viewPath.length() > 1) {
            try {
                return (Class<? extends UIBaseView>) getClassLoader().loadClass(viewPath);
            } catch (Exception e) {
                // Load failures are printed and fall through to return null.
                e.printStackTrace();
            }
        }
        return null;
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
        // A key the frame reports as handled is consumed; otherwise the default activity handling
        // runs.
        if (UIFrame.applyOnKeyUiFrame(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes null to the frame when the new intent has no usable ui_view extra.
        UIFrame.applyOnNewIntentUiFrame(this, initViewUIFrame(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
    }
}
