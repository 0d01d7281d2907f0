/*
 * Single callback that receives the horizontal and vertical drag distances as floats.
 */
package com.draririx.k9community.photoview;

public interface OnViewDragListener
{
	void onDrag(float dx, float dy);
}
