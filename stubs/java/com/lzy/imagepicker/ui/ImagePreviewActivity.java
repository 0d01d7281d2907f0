// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.ImagePageAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.SuperCheckBox;
import com.lzy.imagepicker.view.ViewPagerFixed;

import java.util.ArrayList;

/**
 * Full-screen pager over the current folder's images (handed over in DataHolder), opened at
 * EXTRA_SELECTED_IMAGE_POSITION. The check box selects pages in ImagePicker within the limit; OK
 * (which selects the shown page when nothing is selected) returns RESULT_CODE_ITEMS with the
 * selection, back returns RESULT_CANCELED. A tap on the picture hides or shows the bars.
 */
public class ImagePreviewActivity extends ImagePreBaseActivity implements ImagePicker.OnImageSelectedListener, View.OnClickListener {

    private ImagePicker imagePicker;
    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private TextView mTitleCount;
    private TextView mBtnOk;
    private SuperCheckBox mCbCheck;
    private View topBar, bottomBar;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_image_preview);
        imagePicker = ImagePicker.getInstance();
        imagePicker.restoreInstanceState(savedInstanceState);
        imagePicker.addOnImageSelectedListener(this);
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        mImageItems = (ArrayList<ImageItem>) DataHolder.getInstance().retrieve(DataHolder.DH_CURRENT_IMAGE_FOLDER_ITEMS);
        if (mImageItems == null) mImageItems = new ArrayList<>();

        topBar = findViewById(R.id.ip_top_bar);
        bottomBar = findViewById(R.id.ip_bottom_bar);
        mTitleCount = findViewById(R.id.ip_tv_title);
        findViewById(R.id.ip_btn_back).setOnClickListener(this);
        mBtnOk = findViewById(R.id.ip_btn_ok);
        mBtnOk.setOnClickListener(this);
        mCbCheck = findViewById(R.id.ip_cb_check);
        mCbCheck.setOnClickListener(this);

        ImagePageAdapter adapter = new ImagePageAdapter(this, mImageItems);
        adapter.setPhotoViewClickListener((view, x, y) -> {
            int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            topBar.setVisibility(visibility);
            bottomBar.setVisibility(visibility);
        });
        ViewPagerFixed viewPager = findViewById(R.id.ip_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mCurrentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                updatePage();
            }
        });
        updatePage();
        onImageSelected(0, null, false);
    }

    private void updatePage() {
        mTitleCount.setText(getString(R.string.ip_preview_count, mCurrentPosition + 1, mImageItems.size()));
        mCbCheck.setChecked(mCurrentPosition < mImageItems.size() && imagePicker.isSelect(mImageItems.get(mCurrentPosition)));
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        mBtnOk.setText(getString(R.string.ip_select_complete, imagePicker.getSelectImageCount(), imagePicker.getSelectLimit()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only finishes here, so the grid sees RESULT_CANCELED. The library's preview also
        // has an original-image check box and returns a result carrying that flag on back.
        if (id == R.id.ip_btn_back) {
            finish();
        } else if (id == R.id.ip_cb_check) {
            if (mCurrentPosition >= mImageItems.size()) {
                mCbCheck.setChecked(false);
                return;
            }
            int selectLimit = imagePicker.getSelectLimit();
            if (mCbCheck.isChecked() && imagePicker.getSelectImageCount() >= selectLimit) {
                Toast.makeText(this, getString(R.string.ip_select_limit, selectLimit), Toast.LENGTH_SHORT).show();
                mCbCheck.setChecked(false);
            } else {
                imagePicker.addSelectedImageItem(mCurrentPosition, mImageItems.get(mCurrentPosition), mCbCheck.isChecked());
            }
        } else if (id == R.id.ip_btn_ok) {
            if (imagePicker.getSelectImageCount() == 0 && mCurrentPosition < mImageItems.size()) {
                imagePicker.addSelectedImageItem(mCurrentPosition, mImageItems.get(mCurrentPosition), true);
            }
            Intent data = new Intent();
            data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
            setResult(ImagePicker.RESULT_CODE_ITEMS, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }
}
