/*
 * Supplies the image picker's ImageLoader by loading local files into ImageViews with Glide.
 */
package com.draririx.k9.k9video.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9.video.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * 选择图片imageLoader
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The default picture serves as both the placeholder and the error image, and
        // DiskCacheStrategy.ALL caches both the source data and the decoded result.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.video_default_image_k9)
                .placeholder(R.drawable.video_default_image_k9)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the request to the activity's lifecycle. The path is read as a
        // local file and turned into a file Uri, so it must be a file-system path and not a web
        // address.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .apply(options)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {

    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }
}
