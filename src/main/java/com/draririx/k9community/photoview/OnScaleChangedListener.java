/*
 * Single callback that receives a scale factor together with the coordinates of its focus point.
 */
package com.draririx.k9community.photoview;

public interface OnScaleChangedListener
{
	void onScaleChange(float scaleFactor, float focusX, float focusY);
}
