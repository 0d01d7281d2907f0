/*
 * Single callback that receives the ImageView when a tap lands outside the photo.
 */
package com.draririx.k9community.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener
{
	void onOutsidePhotoTap(ImageView imageView);
}
