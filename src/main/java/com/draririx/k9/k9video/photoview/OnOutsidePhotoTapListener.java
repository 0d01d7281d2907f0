package com.draririx.k9.k9video.photoview;

import android.widget.ImageView;

/**
 * Receives only the tapped ImageView; no tap coordinates are passed.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive a notification when the user taps outside the photo.
	 * 
	 * @param imageView
	 *            - ImageView the user tapped.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
