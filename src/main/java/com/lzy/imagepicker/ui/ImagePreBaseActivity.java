/*
 * Base activity that gives subclasses a permission check and a short toast helper. It also passes
 * saved-state handling through the ImagePicker singleton, so the singleton's state is written into
 * and read back from the activity's Bundle.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lzy.imagepicker.ImagePicker;

/**
 * Activity基类
 */

public class ImagePreBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    /**
     * 类描述：判断是否拥有权限
     *
     */
    public boolean checkPermission(String permission) {
        // Returns true only when the permission is already granted; it never asks the user for it.
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void showToast(String toastMsg) {
        // 只能在UI线程中调用
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the superclass restore and gives the singleton the same Bundle that
        // onSaveInstanceState filled.
        ImagePicker.getInstance().restoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the singleton's state into the Bundle after the superclass has added its own
        // entries.
        ImagePicker.getInstance().saveInstanceState(outState);
    }

}
