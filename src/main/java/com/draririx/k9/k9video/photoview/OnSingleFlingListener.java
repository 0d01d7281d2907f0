package com.draririx.k9.k9video.photoview;

import android.view.MotionEvent;

/**
 * Unlike OnGestureListener.onFling, this receives both raw MotionEvents and returns a boolean
 * saying whether the fling was consumed; velocity signs give direction.
 */
public interface OnSingleFlingListener
{
	/**
	 * A callback to receive a notification when a fling gesture occurs on a view (a View.OnGesturePerformedListener should
	 * be registered)
	 *
	 * @param e1                - The previous event that triggered the first onScroll in this fling
	 * @param e2              - The motion event that triggered the current onFling
	 * @param velocityX     - The velocity of this fling measured in pixels per second along the x axis
	 * @param velocityY     - The velocity of this fling measured in pixels per second along the y axis
	 * @return true if the fling was consumed
	 */
	boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY);
}
