/*
 * Base class for a screen hosted inside an Activity's content area and kept in that Activity's
 * view stack. Every hook is a no-op by default. The manager calls the Activity-style hooks on the
 * stack's top view when the host Activity forwards the matching event. The boolean hooks return
 * false, which the manager passes back as "not handled".
 */
package com.app.frame.cld_appframeui.uiframemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * BaseView基类
 * <p>
 * 方法扩充请仿照Activity实现
 */
public class UIBaseView extends UIViewContext {

	private UIFrameIntent mFrameIntent = null;

	protected UIFrameIntent getIntent() {
		return mFrameIntent;
	}

	/**
	 * startBaseView calls this before the view is made visible; the manager's create and resume
	 * paths never set it.
	 */
	protected void setFrameIntent(UIFrameIntent intent) {
		this.mFrameIntent = intent;
	}

	protected void onCreate(View rootView, Bundle saveInstanceState) {
	}

	protected void onStop() {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public void onCreate(Bundle saveInstanceState) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

}
