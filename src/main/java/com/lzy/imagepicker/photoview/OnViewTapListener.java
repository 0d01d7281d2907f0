package com.lzy.imagepicker.photoview;

import android.view.View;

/**
 * Receives a View rather than an ImageView, so implementers needing image calls must cast.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView. You will only receive a callback if
	 * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
	 * 
	 * @param view View the user tapped.
	 * @param x where the user tapped from the of the Drawable, as percentage of the Drawable width.
	 * @param y where the user tapped from the bottom of the Drawable, as percentage of the Drawable height.
	 */
	void onViewTap(View view, float x, float y);
}
