package com.draririx.k9.k9video.photoview;

import android.graphics.RectF;

/**
 * Public, so listeners may live outside this package, unlike OnGestureListener.
 */
public interface OnMatrixChangedListener {

	/**
	 * Callback for when the Matrix displaying the Drawable has changed. This
	 * could be because the View's bounds have changed, or the user has zoomed.
	 * 
	 * @param rect - Rectangle displaying the Drawable's new bounds.
	 */
	void onMatrixChanged(RectF rect);
}
