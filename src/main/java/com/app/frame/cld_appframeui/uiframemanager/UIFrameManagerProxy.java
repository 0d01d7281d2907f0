/*
 * Declares the operations a frame manager offers an activity: building a stack of base views
 * inside it, switching or finishing those views, and forwarding each Activity callback to the base
 * view named by a string. Most forwarding methods take that name as their first argument.
 * onKeyDown, getTopViewName and finished take no name, so they act on whatever view the
 * implementation treats as current or on the class passed in.
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

public interface UIFrameManagerProxy {

    public void activityCreateViewStack(Activity activity, Class<? extends UIBaseView> firstBaseView, Bundle savedInstanceState);


    void startBaseView(UIFrameIntent uiFrameIntent, boolean isBack);

    public void UIFrameOnResume(Activity activity, Class<? extends UIBaseView> firstBaseView);

    boolean UIFrameOnKeyUp(String name, int keyCode, KeyEvent event);

    boolean UIFrameOnOptionsItemSelected(String name, MenuItem item);

    boolean UIFrameOnCreateOptionsMenu(String name, Menu menu);

    void UIFrameOnPause(String name);

    void UIFrameOnStop(String name);

    void UIFrameOnDestroy(String name);

    void UIFrameOnSaveInstanceState(String name, Bundle outState);

    void UIFrameOnRestoreInstanceState(String name, Bundle outState);

    boolean UIFrameOnTouchEvent(String name, MotionEvent ev);

    void UIFrameOnWindowAttributesChanged(String name, WindowManager.LayoutParams params);

    void UIFrameOnWindowFocusChanged(String name, boolean hasFocus);

    void UIFrameOnActivityResult(String name, int requestCode, int resultCode, Intent data);

    void UIFrameOnBackPressed(String name);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean finished(Class<? extends UIBaseView> curClazz);

    String getTopViewName();
}
