/*
 * A ScrollView that takes every touch event passing through it for its own scrolling. As a result,
 * its children do not get the gesture once the down event is intercepted. Each constructor also
 * reads the platform's scaled touch slop into mTouchSlop.
 */
package com.draririx.k9app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class SelfScrollView extends ScrollView {

	public SelfScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SelfScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SelfScrollView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private int mDownX;
	private int mDownY;
	private int mTouchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Returning true on ACTION_DOWN makes the ScrollView handle the whole gesture from the
			// start. The return after the switch gives the same answer for every other action.
			return true;
		}
		}
		return true;
	}

}
