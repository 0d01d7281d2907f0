/*
 * Static entry point that hands every call to one shared UIFrameManagerProxy singleton. A host
 * Activity forwards its own callbacks here, and most methods pass the Activity's class name, which
 * is the key its view stack is stored under. The Activity must therefore be registered through
 * applyOnCreateUiFrame before the other calls find anything. startBaseView, finished,
 * getTopViewName and applyOnKeyUiFrame act on whichever stack the manager currently holds.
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

/**
 * UIFrame中转类
 * 
 */
public class UIFrame {

	public static final String UIVIEW = "ui_view";

	/**
	 * Fetched once at class load; every Activity shares this instance and its record of the
	 * current stack.
	 */
	private static UIFrameManagerProxy mUIManager = UIFrameManagerImp
			.getInstance();

	/**
	 * 
	 * 开始BaseView
	 */
	public static void startBaseView(UIFrameIntent intent) {
		// needCache false: a target already in the stack's cache gets a freshly inflated layout
		// instead of its old one.
		mUIManager.startBaseView(intent, false);
	}

	/**
	 * 开始BaseView
	 * 
	 * @param intent
	 * @param needCache
	 *            true:是否使用缓存 false:不适用缓存
	 */
	public static void startBaseView(UIFrameIntent intent, boolean needCache) {
		mUIManager.startBaseView(intent, needCache);
	}

	/**
	 * 
	 * 开始缓存BaseView
	 */
	public static void startCacheBaseView(UIFrameIntent intent) {
		mUIManager.startBaseView(intent, true);
	}

	/**
	 * 
	 * 对应BaseActivity的生命周期
	 */
	public static void applyOnCreateUiFrame(Activity activity,
			Class<? extends UIBaseView> view, Bundle saveInstanceState) {
		// Registers this Activity's view stack, inflates the first view's layout into the content
		// container and fires its ONCREATE hook.
		mUIManager.activityCreateViewStack(activity, view, saveInstanceState);
	}

	public static void applyOnResumeUiFrame(Activity activity) {
		// A null view means the current top view gets ONRESUME, or the current stack switches if
		// another registered Activity resumed.
		mUIManager.UIFrameOnResume(activity, null);
	}

	public static void applyOnNewIntentUiFrame(Activity activity,
			Class<? extends UIBaseView> view) {
		// With a view class that differs from the top view, that view is shown from the cache or
		// inflated anew.
		mUIManager.UIFrameOnResume(activity, view);
	}

	public static void applyOnDestroyUiFrame(Activity activity) {
		mUIManager.UIFrameOnDestroy(activity.getClass().getName());
	}

	public static void applyOnPauseUiFrame(Activity activity) {
		mUIManager.UIFrameOnPause(activity.getClass().getName());
	}

	public static boolean applyOnKeyUiFrame(int keyCode, KeyEvent event) {
		// Acts on the current stack; a Back press the stack does not consume steps back one view.
		return mUIManager.onKeyDown(keyCode, event);
	}

	public static void applyOnActivityResult(Activity activity,
			int requestCode, int resultCode, Intent data) {
		mUIManager.UIFrameOnActivityResult(activity.getClass().getName(),
				requestCode, resultCode, data);
	}

	public static void applyOnSaveInstanceState(Activity activity,
			Bundle outState) {
		mUIManager.UIFrameOnSaveInstanceState(activity.getClass().getName(),
				outState);
	}

	public static void applyOnRestoreInstanceState(Activity activity,
			Bundle savedInstanceState) {
		mUIManager.UIFrameOnRestoreInstanceState(activity.getClass().getName(),
				savedInstanceState);
	}

	public static boolean applyOnTouchEvent(Activity activity,
			MotionEvent event) {
		return mUIManager.UIFrameOnTouchEvent(activity.getClass().getName(),
				event);
	}

	public static boolean applyOnKeyUp(Activity activity, int keyCode,
			KeyEvent event) {
		return mUIManager.UIFrameOnKeyUp(activity.getClass().getName(),
				keyCode, event);
	}

	public static void applyOnWindowAttributesChanged(Activity activity,
			WindowManager.LayoutParams params) {
		mUIManager.UIFrameOnWindowAttributesChanged(activity.getClass()
				.getName(), params);
	}

	public static void applyOnWindowFocusChanged(Activity activity,
			boolean hasFocus) {
		mUIManager.UIFrameOnWindowFocusChanged(activity.getClass().getName(),
				hasFocus);
	}

	public static void applyOnBackPressed(Activity activity) {
		mUIManager.UIFrameOnBackPressed(activity.getClass().getName());
	}

	public static boolean applyOnCreateOptionsMenu(Activity activity,
			Menu menu) {
		return mUIManager.UIFrameOnCreateOptionsMenu(activity.getClass()
				.getName(), menu);
	}

	public static boolean applyOnOptionsItemSelected(Activity activity,
			MenuItem item) {
		return mUIManager.UIFrameOnOptionsItemSelected(activity.getClass()
				.getName(), item);
	}

	/**
	 * 
	 * 结束指定的BaseView
	 */
	public static boolean finished(Class<? extends UIBaseView> view) {
		// Returns false without acting when the view's ParentActivity is neither the current
		// Activity nor "component_view".
		return mUIManager.finished(view);
	}

	/**
	 * 当前Activity栈顶的BaseView名称
	 */
	public static String getTopViewName() {
		// null before any stack has been created.
		return mUIManager.getTopViewName();
	}
}
