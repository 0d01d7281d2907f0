/*
 * Loads images into ImageViews with Glide through one lazily created shared instance. Network
 * paths without an "http" prefix are joined to the server base URL from ConfigFile and shown with
 * a placeholder, while resource ids and GIF URLs are loaded as given.
 */
package com.draririx.k9app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

public class ShowImageUtils {
    /**
     * Overwritten on every string showImage call, so it only holds the last URL built.
     */
    private String icon_url;
    private static ShowImageUtils showImageUtils;

    public static ShowImageUtils getInstance() {
        if (showImageUtils == null) {
            showImageUtils = new ShowImageUtils();
        }
        return showImageUtils;
    }

    private ShowImageUtils() {

    }

    /**
     * 设置加载网络图片
     * @param context context
     * @param imageUrl 图片地址，非 http 开头时拼接服务器地址
     * @param imageView 目标控件
     */
    public void showImage(Context context, String imageUrl, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_back_image);
        // Any string starting with "http", which includes "https", is used unchanged; other paths
        // such as "/img/a.png" become the ConfigFile URL followed by "/img/a.png". A null imageUrl
        // throws here.
        if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
            icon_url = imageUrl;
        } else {
            icon_url = ConfigFile.getInstance().getURL() + imageUrl;
        }
        Glide.with(context).load(icon_url).apply(options).into(imageView);
    }

    /**
     * 设置加载本地图片
     * @param context context
     * @param imageUrl 资源ID
     * @param imageView 目标控件
     */
    public void showImage(Context context, int imageUrl, ImageView imageView) {
        // Resource loads get no placeholder options.
        Glide.with(context).load(imageUrl).into(imageView);
    }
    /**
     * The URL is passed unchanged, with no base-URL prefix, and Glide decodes it as an animated
     * GIF.
     */
    public void showGif(Context context, String url, ImageView imageView){
        Glide.with(context).asGif().load(url).into(imageView);
    }

}
