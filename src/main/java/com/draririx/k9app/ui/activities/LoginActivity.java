/*
 * Login screen that hosts a UIFrame view instead of its own layout. It picks the view class from
 * the "ui_view" intent extra and falls back to LoginView. It then hands creation, resume, pause,
 * key presses, new intents and activity results over to UIFrame.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.app.frame.cld_appframeui.uiframemanager.UIBaseView;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.draririx.k9app.R;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.EspBaseActivity;

/**
 * 登录界面
 * 生命周期均代理给框架 {@link UIFrame} 执行。
 */
public class LoginActivity extends EspBaseActivity {

	/** log */
	private String TAG = "LoginActivity";
	
	/** viewClassName */
	public static String mClassName;
	
	/** mContext */
	public static Context mContext = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*  创建UI ， 当前 activity 的 layout 写在内部 */
        Class<? extends UIBaseView> mClassView = initViewUIFrame(getIntent());
        if(mClassView==null){
        	mClassView = LoginView.class;
        }
        // The static field keeps the name of the view class last chosen at creation, so every
        // instance shares it.
        mClassName  = mClassView.getName();
	    UIFrame.applyOnCreateUiFrame(this, mClassView, savedInstanceState); 
	}

	@Override
	protected int getStatusColors() {
		return R.color.bg_login;
	}

	@Override
	public void onResume() {
		super.onResume();  
		UIFrame.applyOnResumeUiFrame(this);// 回到程序,拉起UI
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UIFrame.applyOnPauseUiFrame(this);// 程序推到后台，关闭UI
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the frame reports as handled is consumed here. Any other key goes to the default
		// handling.
		if (UIFrame.applyOnKeyUiFrame(keyCode, event)) {
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 根据 intent 中指定的页面切换
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent swaps the shown view. When the extra is missing or too short,
		// initViewUIFrame returns null and that null is what gets passed on.
		UIFrame.applyOnNewIntentUiFrame(this, this.initViewUIFrame(intent)); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 代理给框架  */
		UIFrame.applyOnActivityResult(this, requestCode, resultCode, data);
	}
	 
	 
	private Class<? extends UIBaseView> initViewUIFrame(Intent intent){  
		String classView = (intent.getStringExtra("ui_view"));
        // Only names longer than one character are tried. If loading fails, the trace is printed
        // and null is returned. The cast is unchecked, so the loaded class is not verified to
        // extend UIBaseView.
        if(classView!=null&&classView.length()>1){
        	Class<?> cls = null;  
			try {
				cls = this.getClassLoader().loadClass(classView);
			} catch (Exception e) {
				e.printStackTrace();
			}
        	 return (  Class<? extends  UIBaseView> )cls;
        }  
        return null;  
	}

	
	
}
