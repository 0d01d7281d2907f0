/*
 * Callback given both fling MotionEvents and the two velocities; it returns a boolean.
 */
package com.draririx.k9community.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener
{
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
