/*
 * Bottom-anchored, full-width preview over the pager built by ImagePreviewBaseActivity, where the
 * user ticks images into the shared ImagePicker selection. It registers itself as the picker's
 * selection listener in onCreate and removes itself in onDestroy. onImageSelected enables the OK
 * button whenever the picker holds a selection. A page listener keeps the checkbox in step with
 * the image on screen, and the OK button hands a chosen path to VideoCommentDialog.showGetPic and
 * closes.
 */
package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.draririx.k9app.R;
import com.draririx.k9app.views.VideoCommentDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.SuperCheckBox;

public class ImagePreviewActivity extends ImagePreviewBaseActivity implements ImagePicker.OnImageSelectedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static String TAG;

    /** 已选按钮 */
    private SuperCheckBox mCbCheck;
    private Button mBtnOk;

    private String path;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the bottom gravity and the width and height set below, this makes the
        // window act like a bottom sheet that closes on an outside touch.
        setFinishOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        imagePicker.addOnImageSelectedListener(this);
        //初始化当前页面的状态

        mBtnOk = (Button)findViewById(R.id.btn_ok);
        mBtnOk.setVisibility(View.VISIBLE);
        mBtnOk.setOnClickListener(this);
        mCbCheck =  (SuperCheckBox)findViewById(R.id.cb_check);
        // If the list is missing or the start position is past its end, no checkbox or page
        // listener is attached and only the OK button is wired.
        if (mImageItems != null && mImageItems.size() > mCurrentPosition) {
            // Called directly so the OK button's enabled state matches the picker before any
            // selection event arrives.
            onImageSelected(0, null, false);
            ImageItem item = mImageItems.get(mCurrentPosition);
            boolean isSelected = imagePicker.isSelect(item);
            mCbCheck.setChecked(isSelected);

            //滑动ViewPager的时候，根据外界的数据改变当前的选中状态
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) {
                    mCurrentPosition = position;
                    ImageItem item = mImageItems.get(mCurrentPosition);
                    boolean isSelected = imagePicker.isSelect(item);
                    mCbCheck.setChecked(isSelected);
                }
            });
            //当点击当前选中按钮的时候，需要根据当前的选中状态添加和移除图片
            mCbCheck.setOnClickListener(v -> {
                ImageItem imageItem = mImageItems.get(mCurrentPosition);
                int selectLimit = imagePicker.getSelectLimit();
                if (mCbCheck.isChecked() && selectedImages.size() >= selectLimit) {
                    Toast.makeText(ImagePreviewActivity.this, getString(R.string.ip_select_limit, selectLimit), Toast.LENGTH_SHORT).show();
                    mCbCheck.setChecked(false);
                } else {
                    imagePicker.addSelectedImageItem(mCurrentPosition, imageItem, mCbCheck.isChecked());
                }

            });
        }
    }

    @Override public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        if (imagePicker.getSelectImageCount() > 0) {
            mBtnOk.setEnabled(true);
        } else {
            mBtnOk.setEnabled(false);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // If nothing is selected, pressing OK selects the image on screen, so that image is
            // the one handed over.
            if(imagePicker.getSelectedImages().size()==0){
                //用户没选择或点击按钮添加图片则默认选中
                mCbCheck.setChecked(true);
                ImageItem imageItem = mImageItems.get(mCurrentPosition);
                imagePicker.addSelectedImageItem(mCurrentPosition, imageItem, mCbCheck.isChecked());
            }
            if (mCbCheck.isClickable()) {
                // Each pass overwrites path, so after the loop it holds the last selected image's
                // path.
                for (int i = 0; i < imagePicker.getSelectedImages().size(); i++) {
                    path = imagePicker.getSelectedImages().get(i).path;
                }
                VideoCommentDialog.showGetPic(path);
                finish();
            }
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}

    @Override public void onImageSingleTap() {
    }

    @Override protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        // TAG stays null until the first instance of this activity is destroyed.
        TAG = "ImagePreviewActivity";
        super.onDestroy();
    }
}
