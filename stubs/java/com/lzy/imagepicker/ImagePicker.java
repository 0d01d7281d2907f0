// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker;

import android.os.Bundle;
import android.util.ArrayMap;

import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide picker state: the settings every screen configures before it opens the grid, the
 * loaded folders and the current selection. Settings stay until changed; clear() drops only the
 * selection, the folders and the listeners.
 */
public class ImagePicker {

    public static final int REQUEST_CODE_PREVIEW = 1003;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";

    private static ImagePicker mInstance;

    private ImageLoader imageLoader;     //图片加载器
    private boolean multiMode = true;    //图片选择模式
    private int selectLimit = 9;         //最大选择图片数量
    private boolean crop = true;         //裁剪（单选时有效）
    private boolean showCamera = true;   //显示相机
    private boolean saveRectangle = false;  //裁剪后按矩形区域保存；矩形裁剪框总是如此
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;  //裁剪框的形状
    private int focusWidth = 800;        //焦点框的宽度，单位像素
    private int focusHeight = 800;       //焦点框的高度
    private int outPutX = 800;           //裁剪保存宽度
    private int outPutY = 800;           //裁剪保存高度

    private final ArrayList<ImageItem> mSelectedImages = new ArrayList<>();   //选中的图片集合
    private ArrayMap<String, ImageFolder> mImageFolders;   //所有的图片文件夹
    private ArrayList<String> mFolderKeys;                 //文件夹的顺序
    private int mCurrentImageFolderPosition = 0;           //当前选中的文件夹位置
    private List<OnImageSelectedListener> mImageSelectedListeners = new ArrayList<>();

    public static ImagePicker getInstance() {
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) mInstance = new ImagePicker();
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() { return imageLoader; }

    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }

    public boolean isMultiMode() { return multiMode; }

    public void setMultiMode(boolean multiMode) { this.multiMode = multiMode; }

    public int getSelectLimit() { return selectLimit; }

    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }

    public boolean isCrop() { return crop; }

    public void setCrop(boolean crop) { this.crop = crop; }

    public boolean isShowCamera() { return showCamera; }

    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }

    /**
     * The flag set here and the style set by setStyle are stored but never read. This stub has no
     * getters for them, and saveInstanceState keeps neither. In the image-picker library, the crop
     * screen reads them through isSaveRectangle and getStyle.
     */
    public void setSaveRectangle(boolean isSaveRectangle) { this.saveRectangle = isSaveRectangle; }

    public void setStyle(CropImageView.Style style) { this.style = style; }

    public int getFocusWidth() { return focusWidth; }

    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }

    public int getFocusHeight() { return focusHeight; }

    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }

    public int getOutPutX() { return outPutX; }

    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }

    public int getOutPutY() { return outPutY; }

    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }

    /** Folders in the order of folderKeys; the first key is the folder of all images. */
    public void setImageFolders(ArrayMap<String, ImageFolder> imageFolders, ArrayList<String> folderKeys) {
        mImageFolders = imageFolders;
        mFolderKeys = folderKeys;
    }

    public ArrayMap<String, ImageFolder> getImageFolders() { return mImageFolders; }

    public ArrayList<String> getFolderKeys() { return mFolderKeys; }

    public void setCurrentImageFolderPosition(int position) { mCurrentImageFolderPosition = position; }

    public ArrayList<ImageItem> getCurrentImageFolderItems() {
        if (mImageFolders == null || mFolderKeys == null || mCurrentImageFolderPosition >= mFolderKeys.size()) {
            return new ArrayList<>();
        }
        return mImageFolders.get(mFolderKeys.get(mCurrentImageFolderPosition)).images;
    }

    public ArrayList<ImageItem> getSelectedImages() { return mSelectedImages; }

    public int getSelectImageCount() { return mSelectedImages.size(); }

    public boolean isSelect(ImageItem item) { return mSelectedImages.contains(item); }

    /** Adds or removes one image (callers check the limit first) and tells every listener. */
    public void addSelectedImageItem(int position, ImageItem item, boolean isAdd) {
        if (isAdd) {
            if (!mSelectedImages.contains(item)) mSelectedImages.add(item);
        } else {
            mSelectedImages.remove(item);
        }
        for (OnImageSelectedListener l : new ArrayList<>(mImageSelectedListeners)) {
            l.onImageSelected(position, item, isAdd);
        }
    }

    public void clearSelectedImages() { mSelectedImages.clear(); }

    public void clear() {
        mImageSelectedListeners.clear();
        mSelectedImages.clear();
        mImageFolders = null;
        mFolderKeys = null;
        mCurrentImageFolderPosition = 0;
    }

    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        if (!mImageSelectedListeners.contains(l)) mImageSelectedListeners.add(l);
    }

    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        mImageSelectedListeners.remove(l);
    }

    /** 图片选中的监听 */
    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, boolean isAdd);
    }

    /**
     * Keeps the settings and the selection across process death. The loader is kept by class name
     * and rebuilt with its no-argument constructor.
     */
    public void saveInstanceState(Bundle outState) {
        outState.putSerializable("ip_selected_images", new ArrayList<>(mSelectedImages));
        if (imageLoader != null) outState.putString("ip_image_loader", imageLoader.getClass().getName());
        outState.putBoolean("ip_multi_mode", multiMode);
        outState.putInt("ip_select_limit", selectLimit);
        outState.putBoolean("ip_crop", crop);
        outState.putBoolean("ip_show_camera", showCamera);
        outState.putIntArray("ip_sizes", new int[]{focusWidth, focusHeight, outPutX, outPutY});
    }

    @SuppressWarnings("unchecked")
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("ip_selected_images")) return;
        // Refilled in place: screens keep a reference to this list.
        ArrayList<ImageItem> selected = (ArrayList<ImageItem>) savedInstanceState.getSerializable("ip_selected_images");
        mSelectedImages.clear();
        mSelectedImages.addAll(selected);
        String loader = savedInstanceState.getString("ip_image_loader");
        if (imageLoader == null && loader != null) {
            try {
                imageLoader = (ImageLoader) Class.forName(loader).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        multiMode = savedInstanceState.getBoolean("ip_multi_mode");
        selectLimit = savedInstanceState.getInt("ip_select_limit");
        crop = savedInstanceState.getBoolean("ip_crop");
        showCamera = savedInstanceState.getBoolean("ip_show_camera");
        int[] sizes = savedInstanceState.getIntArray("ip_sizes");
        focusWidth = sizes[0];
        focusHeight = sizes[1];
        outPutX = sizes[2];
        outPutY = sizes[3];
    }
}
