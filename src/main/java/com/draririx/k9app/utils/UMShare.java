/*
 * Sends either text or one image to the system share chooser. The four-argument constructor stores
 * title, content and link for a text/plain share. The bitmap constructor makes shareOpen save the
 * image to the cache and share it through a FileProvider URI. The two-argument shareOpen also logs
 * an analytics event before sharing.
 */
package com.draririx.k9app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享：标题、内容、链接（或一张图片）交给系统分享面板；shareOpen(activity, eventId) 另记友盟事件
 */
public class UMShare {
    private String mTitle;
    private String mContent;
    private String mUrl;
    private Bitmap mBitmap;

    public UMShare(Activity activity, String title, String content, String url) {
        this.mTitle = title;
        this.mContent = content;
        this.mUrl = url;
    }

    public UMShare(Activity activity, Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void shareOpen(Activity activity, String eventId) {
        // The event is logged before the chooser opens, so it counts attempts, whether or not the
        // user completes the share.
        MobclickAgent.onEvent(activity, eventId);
        shareOpen(activity);
    }

    public void shareOpen(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A set bitmap takes priority over any text fields.
        if (mBitmap != null) {
            Uri uri = saveBitmap(activity);
            // If saving or building the URI fails, shareOpen returns without opening any chooser.
            if (uri == null) {
                return;
            }
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
            StringBuilder text = new StringBuilder();
            if (mTitle != null) {
                text.append(mTitle).append('\n');
            }
            // Content identical to the link is left out to avoid repeating it; title "A", content
            // "B" and link "u" give "A\nB\nu".
            if (mContent != null && !mContent.equals(mUrl)) {
                text.append(mContent).append('\n');
            }
            if (mUrl != null) {
                text.append(mUrl);
            }
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /** 图片存入 cache 目录，经 FileProvider 交给分享目标 */
    private Uri saveBitmap(Activity activity) {
        // A fixed file name, so each image share overwrites the previous one.
        File file = new File(activity.getCacheDir(), "share_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The authority is the package name plus ".fileprovider", and it must match the
            // provider declared for the app; otherwise getUriForFile throws and the catch returns
            // null.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
