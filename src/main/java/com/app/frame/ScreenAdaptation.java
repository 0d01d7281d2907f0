/*
 * Rescales layout sizes, minimum sizes and margins in a view tree from a 1080×1920 reference
 * screen to the current display, and can strip background drawables from the same tree.
 * initScreenDisplay must run first, because it stores the DisplayMetrics and the screen ratios
 * that every converter reads. SubViewAdaption and DestoryDrwable walk children depth first,
 * entering only LinearLayout, RelativeLayout, FrameLayout and ScrollView.
 */
package com.app.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.app.frame.cld_appframe.ZFrameLog;

@SuppressWarnings("deprecation")
public class ScreenAdaptation {

	private static final float REFER_PX_WIDTH = 1080f;
	private static final float REFER_PX_HEIGHT = 1920f;
	private static float mDensity = 3f;

	private static int mScreenWidth;
	private static int mScreenHeight;
	private static float scaleW = 1;
	private static float scaleH = 1;
	private static DisplayMetrics dm;

	public static void initScreenDisplay(DisplayMetrics dm) {
		ScreenAdaptation.dm = dm;
		mScreenHeight = ScreenAdaptation.dm.heightPixels;
		mScreenWidth = ScreenAdaptation.dm.widthPixels;
		// These are the ratios of the real screen to the reference size; for a 720×1280 screen
		// both come to 0.6667.
		scaleW = (float) (mScreenWidth / REFER_PX_WIDTH);
		scaleH = (float) (mScreenHeight / REFER_PX_HEIGHT);
	}

	public static ViewGroup ScreenAdaptation(Activity activity, int layoutID) {
		ViewGroup group = (ViewGroup) activity.findViewById(layoutID);
		SubViewAdaption(group);
		return group;
	}

	/**
	 * Values are rescaled in place, so a second pass over the same tree scales them again. A null
	 * child ends this level's loop and leaves its later siblings untouched.
	 */
	public static void SubViewAdaption(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = group.getChildAt(i);
			if (view == null) {
				ZFrameLog.e("--------> the view can't find in this layout!");
				return;
			}
			ResetwidthAndHeight(view);
			if (isViewGroup(view)) {
				SubViewAdaption((ViewGroup) view);
			}
		}
	}

	/**
	 * 按屏幕比例重设控件的宽高、最小尺寸与边距
	 */
	private static void ResetwidthAndHeight(View view) {
		// Every visited child must use margin-capable layout params, or this cast throws a
		// ClassCastException.
		android.view.ViewGroup.MarginLayoutParams p = (android.view.ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		log(p);
		int version = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
		if (version >= 16) {
			view.setMinimumHeight(getloacVerticalpx(view.getMinimumHeight()));
			view.setMinimumWidth(getloacHorizontalpx(view.getMinimumWidth()));
		}
		p.height = getGenVerticalpx(p.height);
		p.width = getGenHorizontalpx(p.width);
		p.leftMargin = getloacHorizontalpx(p.leftMargin);
		p.rightMargin = getloacHorizontalpx(p.rightMargin);
		p.topMargin = getloacVerticalpx(p.topMargin);
		p.bottomMargin = getloacVerticalpx(p.bottomMargin);

		view.setLayoutParams(p);
		log(p);
	}

	public static void log(ViewGroup.MarginLayoutParams p) {
	}

	/**
	 * The values -1, -2 (MATCH_PARENT, WRAP_CONTENT) and 0 pass through unchanged. Any other px is
	 * divided by the display density to get dp, multiplied by mDensity, reduced by 0.5, multiplied
	 * by scaleH and then truncated. With density 2 and scaleH 0.6667, px 100 becomes 50 dp, then
	 * 149.5, then 99.67, and the result is 99.
	 */
	public static int getloacVerticalpx(int px) {
		if (px == -1 || px == -1 || px == -2 || px == 0)
			return px;
		float pxTodp = px / dm.density;
		if (pxTodp == 0)
			return 1;
		int result = (int) ((pxTodp * mDensity - 0.5) * scaleH);
		return result;

	}

	public static int getloacHorizontalpx(int px) {
		if (px == -1 || px == -1 || px == -2 || px == 0)
			return px;
		float pxTodp = px / dm.density;
		if (pxTodp == 0)
			return 1;
		int result = (int) ((pxTodp * mDensity - 0.5) * scaleW);
		return result;
	}

	/**
	 * Uses the same formula as getloacVerticalpx, but multiplies by scaleW instead of scaleH.
	 */
	public static int getGenVerticalpx(int px) {
		if (px == -1 || px == -1 || px == -2 || px == 0)
			return px;
		float pxTodp = px / dm.density;
		if (pxTodp == 0)
			return 1;
		int result = (int) ((pxTodp * mDensity - 0.5) * scaleW);
		return result;
	}

	public static int getGenHorizontalpx(int px) {
		if (px == -1 || px == -1 || px == -2 || px == 0)
			return px;
		float pxTodp = px / dm.density;
		if (pxTodp == 0)
			return 1;
		int result = (int) ((pxTodp * mDensity - 0.5) * scaleW);
		return result;
	}

	private static boolean isViewGroup(View view) {
		return view instanceof LinearLayout || view instanceof RelativeLayout
				|| view instanceof FrameLayout || view instanceof ScrollView;
	}

	public static void DestoryDrwable(ViewGroup group) {
		if (group == null)
			return;
		group.setBackgroundDrawable(null);
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = group.getChildAt(i);
			if (view == null)
				return;
			DestoryBitmap(view);
			if (isViewGroup(view)) {
				DestoryDrwable((ViewGroup) view);
			}
		}
	}

	private static void DestoryBitmap(View view) {
		Drawable d = view.getBackground();
		if (d != null) {
			// Detaching the callback before the background is dropped stops the drawable from
			// keeping a reference back to this view.
			d.setCallback(null);
		}
		view.setBackgroundDrawable(null);
	}
}
