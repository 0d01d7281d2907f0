// Stand-in for the parts of the image-picker library that the checkout lacks: written from this app's calls.
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataSource;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Grid of the device's images, folder by folder, configured by ImagePicker. Multi mode: check
 * boxes, a tap opens ImagePreviewActivity, OK returns the selection. Single mode: a tap picks the
 * image, cropped first (CropImageView, saved as JPEG in the cache) when crop is on. The camera
 * button adds a new photo. Result: RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS (ArrayList of
 * ImageItem); each opening starts with an empty selection.
 */
public class ImageGridActivity extends ImagePreBaseActivity implements ImageDataSource.OnImagesLoadedListener,
        ImagePicker.OnImageSelectedListener, ImageRecyclerAdapter.OnImageItemClickListener, View.OnClickListener {

    private static final int REQUEST_PERMISSION_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CAMERA = 2;
    private static final int REQUEST_CODE_TAKE = 1001;

    private ImagePicker imagePicker;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle, mBtnOk, mBtnDir;
    private View mFooterBar, mCropLayer;
    private CropImageView mCropView;
    private ImageRecyclerAdapter mAdapter;
    private File mTakeImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ip_activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        if (savedInstanceState == null) {
            imagePicker.clearSelectedImages();
        } else {
            imagePicker.restoreInstanceState(savedInstanceState);
            String taken = savedInstanceState.getString("ip_take_image_file");
            if (taken != null) mTakeImageFile = new File(taken);
        }
        imagePicker.addOnImageSelectedListener(this);

        mTvTitle = findViewById(R.id.ip_tv_title);
        mBtnOk = findViewById(R.id.ip_btn_ok);
        mBtnDir = findViewById(R.id.ip_btn_dir);
        mFooterBar = findViewById(R.id.ip_footer_bar);
        mCropLayer = findViewById(R.id.ip_crop_layer);
        mCropView = findViewById(R.id.ip_crop_view);
        findViewById(R.id.ip_btn_back).setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnDir.setOnClickListener(this);
        View camera = findViewById(R.id.ip_btn_camera);
        camera.setOnClickListener(this);
        camera.setVisibility(imagePicker.isShowCamera() ? View.VISIBLE : View.GONE);
        mBtnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);

        mRecyclerView = findViewById(R.id.ip_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, Utils.dp2px(this, 2), false));
        onImageSelected(0, null, false);

        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new ImageDataSource(this, null, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) new ImageDataSource(this, null, this);
            else showToast(getString(R.string.ip_no_storage_permission));
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) takePicture();
            else showToast(getString(R.string.ip_no_camera_permission));
        }
    }

    @Override
    public void onImagesLoaded(ArrayMap<String, ImageFolder> imageFolders, ArrayList<String> folderKeys) {
        imagePicker.setImageFolders(imageFolders, folderKeys);
        showFolder(0);
    }

    private void showFolder(int position) {
        imagePicker.setCurrentImageFolderPosition(position);
        ArrayList<String> keys = imagePicker.getFolderKeys();
        if (keys != null && position < keys.size()) mBtnDir.setText(imagePicker.getImageFolders().get(keys.get(position)).name);
        mAdapter = new ImageRecyclerAdapter(this, imagePicker.getCurrentImageFolderItems());
        mAdapter.setOnImageItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void chooseFolder() {
        final ArrayList<String> keys = imagePicker.getFolderKeys();
        if (keys == null || keys.isEmpty()) return;
        String[] names = new String[keys.size()];
        for (int i = 0; i < names.length; i++) {
            ImageFolder folder = imagePicker.getImageFolders().get(keys.get(i));
            names[i] = folder.name + " (" + folder.images.size() + ")";
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> showFolder(which)).show();
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        int count = imagePicker.getSelectImageCount();
        mBtnOk.setText(getString(R.string.ip_select_complete, count, imagePicker.getSelectLimit()));
        mBtnOk.setEnabled(count > 0);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        if (imagePicker.isMultiMode()) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            DataHolder.getInstance().save(DataHolder.DH_CURRENT_IMAGE_FOLDER_ITEMS, imagePicker.getCurrentImageFolderItems());
            startActivityForResult(intent, ImagePicker.REQUEST_CODE_PREVIEW);
        } else {
            pickSingle(imageItem);
        }
    }

    private void pickSingle(ImageItem item) {
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImageItem(0, item, true);
        // The library sends a single-mode pick to a separate crop activity. This stub instead
        // shows a crop overlay inside this grid and finishes through finishCrop, so pressing back
        // while cropping returns to the grid (see onBackPressed).
        if (imagePicker.isCrop()) startCrop(item.path);
        else returnResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ip_btn_back) {
            onBackPressed();
        } else if (id == R.id.ip_btn_ok) {
            if (mCropLayer.getVisibility() == View.VISIBLE) finishCrop();
            else returnResult();
        } else if (id == R.id.ip_btn_dir) {
            chooseFolder();
        } else if (id == R.id.ip_btn_camera) {
            if (checkPermission(Manifest.permission.CAMERA)) takePicture();
            else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    private void takePicture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        mTakeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTakeImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CODE_TAKE);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.ip_no_camera));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImagePicker.REQUEST_CODE_PREVIEW) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) returnResult();
            else if (mAdapter != null) mAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_TAKE && resultCode == RESULT_OK
                && mTakeImageFile != null && mTakeImageFile.length() > 0) {
            ImageItem item = newImageItem(mTakeImageFile);
            if (!imagePicker.isMultiMode()) {
                pickSingle(item);
            } else {
                if (imagePicker.getSelectImageCount() < imagePicker.getSelectLimit()) {
                    imagePicker.addSelectedImageItem(0, item, true);
                }
                returnResult();
            }
        }
    }

    private static ImageItem newImageItem(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.name = file.getName();
        item.size = file.length();
        item.mimeType = "image/jpeg";
        item.addTime = file.lastModified() / 1000;
        return item;
    }

    private void startCrop(String path) {
        Bitmap bitmap = decodeForCrop(path);
        if (bitmap == null) {
            showToast(getString(R.string.ip_crop_fail));
            imagePicker.clearSelectedImages();
            return;
        }
        mCropLayer.setVisibility(View.VISIBLE);
        mCropView.setFocusSize(imagePicker.getFocusWidth(), imagePicker.getFocusHeight());
        mCropView.setImageBitmap(bitmap);
        mFooterBar.setVisibility(View.GONE);
        mTvTitle.setText(R.string.ip_crop_title);
        mBtnOk.setVisibility(View.VISIBLE);
        mBtnOk.setEnabled(true);
        mBtnOk.setText(R.string.ip_complete);
    }

    private void hideCrop() {
        mCropLayer.setVisibility(View.GONE);
        mCropView.setImageBitmap(null);
        mFooterBar.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.ip_select_image);
        mBtnOk.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        imagePicker.clearSelectedImages();
        onImageSelected(0, null, false);
    }

    /** Decoded no larger than the screen's long side, turned upright from its EXIF orientation. */
    private Bitmap decodeForCrop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > max || options.outHeight / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void finishCrop() {
        Bitmap cropped = mCropView.getCropBitmap(imagePicker.getOutPutX(), imagePicker.getOutPutY());
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (cropped == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("crop failed");
        } catch (IOException e) {
            e.printStackTrace();
            showToast(getString(R.string.ip_crop_fail));
            return;
        }
        imagePicker.clearSelectedImages();
        imagePicker.addSelectedImageItem(0, newImageItem(file), true);
        returnResult();
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(imagePicker.getSelectedImages()));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mCropLayer.getVisibility() == View.VISIBLE) hideCrop();
        else super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTakeImageFile != null) outState.putString("ip_take_image_file", mTakeImageFile.getAbsolutePath());
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }
}
