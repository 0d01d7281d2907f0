/*
 * Single callback that receives the tapped View and the x and y coordinates of the tap.
 */
package com.draririx.k9community.photoview;

import android.view.View;

public interface OnViewTapListener
{
	void onViewTap(View view, float x, float y);
}
