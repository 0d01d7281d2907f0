// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands large lists to the preview screen in memory instead of through the intent.
 */
public class DataHolder {
    public static final String DH_CURRENT_IMAGE_FOLDER_ITEMS = "dh_current_image_folder_items";

    private static final DataHolder mInstance = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return mInstance;
    }

    public void save(String id, Object object) {
        data.put(id, object);
    }

    public Object retrieve(String id) {
        return data.get(id);
    }
}
