package com.draririx.k9.k9video.photoview;

/**
 * <p>
 * Interface definition for a callback to be invoked when the scale of this
 * View has changed.
 */
public interface OnScaleChangedListener {

	/**
	 * Receives the same three values as OnGestureListener.onScale, in the same order.
	 */
	public void onScaleChange(float scaleFactor, float focusX,
			float focusY);
}
