package com.draririx.k9app.utils;

/**
 * 选择图片 imageLoader，同 com.draririx.k9.k9video.utils.GlideImageLoader
 */
public class GlideImageLoader extends com.draririx.k9.k9video.utils.GlideImageLoader {
}
