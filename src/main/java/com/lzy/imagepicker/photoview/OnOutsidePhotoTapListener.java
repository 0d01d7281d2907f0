package com.lzy.imagepicker.photoview;

import android.widget.ImageView;

/**
 * Counterpart to OnPhotoTapListener, for taps that land outside the drawable.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive a notification when the outside photo is tapped
	 * 
	 * @param imageView The ImageView the user tapped.
	 */
	void onOutsidePhotoTap(ImageView imageView);
}
