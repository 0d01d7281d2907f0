package com.lzy.imagepicker.photoview;

/**
 * Deltas are per event; sum them if the total drag distance is needed.
 */
public interface OnViewDragListener {

	/**
	 * Callback for when the photo is experiencing a drag event. This cannot be used to check if the user is panning
	 * across the edges of the image (use {@link OnMatrixChangedListener#onMatrixChanged(android.graphics.RectF)})
	 * 
	 * @param dx
	 *            The change of the coordinates in the x-direction
	 * @param dy
	 *            The change of the coordinates in the y-direction
	 */
	void onDrag(float dx, float dy);
}
