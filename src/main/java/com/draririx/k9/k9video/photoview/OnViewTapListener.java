package com.draririx.k9.k9video.photoview;

import android.view.View;

/**
 * Takes a plain View rather than an ImageView, unlike the photo-tap listeners.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView.
	 */
	void onViewTap(View view, float x, float y);
}
