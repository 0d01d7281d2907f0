// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.ArrayMap;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the device's images from MediaStore on a background thread, newest first, and groups them
 * by directory. The first folder key is the folder of all images; it is left out when there are
 * none. The result is delivered once on the UI thread (empty when the query is refused).
 */
public class ImageDataSource {

    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    /**
     * @param path 只加载该目录下的图片，null 为全部图片
     */
    public ImageDataSource(final Activity activity, final String path, final OnImagesLoadedListener loadedListener) {
        new Thread(() -> {
            final ArrayMap<String, ImageFolder> imageFolders = new ArrayMap<>();
            final ArrayList<String> folderKeys = new ArrayList<>();
            load(activity, path, imageFolders, folderKeys);
            activity.runOnUiThread(() -> {
                if (!activity.isFinishing()) loadedListener.onImagesLoaded(imageFolders, folderKeys);
            });
        }).start();
    }

    private static void load(Activity activity, String path, ArrayMap<String, ImageFolder> imageFolders, ArrayList<String> folderKeys) {
        ImageFolder all = new ImageFolder();
        all.name = activity.getString(R.string.ip_all_images);
        all.path = "/";
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] args = path == null ? null : new String[]{path + "%"};
        try (Cursor data = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (data != null && data.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = data.getString(0);
                item.path = data.getString(1);
                item.size = data.getLong(2);
                item.mimeType = data.getString(3);
                item.addTime = data.getLong(4);
                if (item.path == null) continue;
                all.images.add(item);
                File dir = new File(item.path).getParentFile();
                String key = dir == null ? "/" : dir.getAbsolutePath();
                ImageFolder folder = imageFolders.get(key);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir == null ? key : dir.getName();
                    folder.path = key;
                    folder.cover = item;
                    imageFolders.put(key, folder);
                    folderKeys.add(key);
                }
                folder.images.add(item);
            }
        } catch (RuntimeException e) {
            // No storage permission (or no media provider): report what was read, possibly nothing.
            e.printStackTrace();
        }
        if (all.images.size() > 0) {
            all.cover = all.images.get(0);
            imageFolders.put("", all);
            folderKeys.add(0, "");
        }
    }

    /** 所有图片加载完成的回调接口 */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(ArrayMap<String, ImageFolder> imageFolders, ArrayList<String> folderKeys);
    }
}
