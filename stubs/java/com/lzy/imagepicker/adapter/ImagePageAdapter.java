// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * One full-screen picture per page. Pictures go through the loader's displayImage, sized to the
 * screen (the app's loader leaves displayImagePreview empty). A tap reports where it landed as
 * fractions of the page's width and height.
 */
public class ImagePageAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final ArrayList<ImageItem> images;
    private PhotoViewClickListener listener;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> images) {
        mActivity = activity;
        this.images = images == null ? new ArrayList<ImageItem>() : images;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView photoView = new ImageView(mActivity);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final float[] tap = new float[2];
        photoView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                tap[0] = event.getX() / Math.max(1, v.getWidth());
                tap[1] = event.getY() / Math.max(1, v.getHeight());
            }
            return false;
        });
        photoView.setOnClickListener(v -> {
            if (listener != null) listener.OnPhotoTapListener(v, tap[0], tap[1]);
        });
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(mActivity, images.get(position).path, photoView, dm.widthPixels, dm.heightPixels);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float v, float v1);
    }
}
