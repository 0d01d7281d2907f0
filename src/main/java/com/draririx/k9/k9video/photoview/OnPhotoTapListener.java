package com.draririx.k9.k9video.photoview;

import android.widget.ImageView;

/**
 * Unlike OnViewTapListener, this receives an ImageView and Drawable-relative fractions rather than
 * plain View coordinates.
 */
public interface OnPhotoTapListener {

	/**
	 * A callback to receive where the user taps on a photo.
	 * 
	 * @param view
	 *            - View the user tapped.
	 * @param x
	 *            - where the user tapped from the of the Drawable, as
	 *            percentage of the Drawable width.
	 * @param y
	 *            - where the user tapped from the top of the Drawable, as
	 *            percentage of the Drawable height.
	 */
	void onPhotoTap(ImageView view, float x, float y);
}
