package com.draririx.k9community.widget;

/**
 * 选择图片 imageLoader
 */
public class GlideImageLoader extends com.draririx.k9.k9video.utils.GlideImageLoader {
}
