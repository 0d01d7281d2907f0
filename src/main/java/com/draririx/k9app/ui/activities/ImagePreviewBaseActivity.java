/*
 * Shared base for the image preview screens. onCreate makes the window fullscreen, reads the start
 * position and the image list from the intent, and fills a ViewPagerFixed through an
 * ImagePageAdapter. The extra_from_items flag decides whether the list comes serialized in the
 * intent or from DataHolder. Photo taps are forwarded to the abstract onImageSingleTap, and the
 * ImagePicker selection is saved to and restored from the instance-state bundle. Subclasses must
 * call super.onCreate before using any field, because all of them are set there.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.draririx.k9app.R;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreBaseActivity;
import com.lzy.imagepicker.view.ViewPagerFixed;

import java.util.ArrayList;

public abstract class ImagePreviewBaseActivity extends ImagePreBaseActivity {
    protected ImagePageAdapter mAdapter;
    protected ImagePicker      imagePicker;

    protected View            topBar, content;
    protected ViewPagerFixed mViewPager;
    protected ArrayList<ImageItem> mImageItems;        //当前预览的图片列表
    protected ArrayList<ImageItem> selectedImages;     //已经选中的图片列表
    protected int              mCurrentPosition  = 0;  //当前是第几个图片
    protected boolean isFromItems = false; //是否是从imageItems传递过来的数据

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_k9preview);
        //获取当前第几个项目
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        //是否是直接传递的Items
        isFromItems = getIntent().getBooleanExtra("extra_from_items", false);
        // With extra_from_items true the list comes in the intent itself. Otherwise it is looked
        // up in DataHolder under dh_current_image_folder_items, so the caller must have stored it
        // there first.
        if (isFromItems) mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        else mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve("dh_current_image_folder_items");

        imagePicker = ImagePicker.getInstance();
        selectedImages = imagePicker.getSelectedImages();

        //初始化控件
        content = findViewById(R.id.content);

        mViewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        //获取图片集合信息
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mAdapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override public void OnPhotoTapListener(View view, float v, float v1) {
                onImageSingleTap();
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the start position without a scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);

    }


    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //内存不足，可能会回收selectedImageList，这里再进行恢复
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //内存不足，可能会回收selectedImageList，这里再进行保存
        ImagePicker.getInstance().saveInstanceState(outState);
    }

    public abstract void onImageSingleTap();
}
