/*
 * Reads a QR code either from the camera preview or from a picked gallery image, and returns its
 * text as RESULT_KEY before finishing. The camera opens from onResume or surfaceCreated, whichever
 * finds a valid surface, and closes on pause or when the surface is destroyed. The decode thread
 * lives from onResume to onPause. Preview frames are taken one at a time: a one-shot callback
 * hands a frame to the decode thread, and the result goes back to the main thread, which either
 * returns the text or asks for another frame 200ms later. mDone makes returnResult act once,
 * whichever path finds a code first.
 */
package com.draririx.k9app.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.draririx.k9app.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描：相机预览帧或相册图片解码，结果以"qr_scan_result"返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final String RESULT_KEY = "qr_scan_result";
    /**
     * Request code that tells onActivityResult the gallery picker is replying.
     */
    private static final int REQUEST_ALBUM = 1201;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private HandlerThread mDecodeThread;
    private Handler mDecodeHandler;
    private final Handler mMainHandler = new Handler();
    /**
     * Set when a result is returned; after that requestFrame asks for no more frames and later
     * results are ignored.
     */
    private boolean mDone = false;
    /**
     * One reader serves both the frame and gallery paths; decode resets it after every attempt.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<>(DecodeHintType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        findViewById(R.id.title_goback).setOnClickListener(this);
        findViewById(R.id.capture_album).setOnClickListener(this);
        // TRY_HARDER makes ZXing search more thoroughly, and CHARACTER_SET sets how the code's
        // bytes are read as text.
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDecodeThread = new HandlerThread("qr_decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper());
        // If the surface already exists, surfaceCreated will not come again, so the camera is
        // opened here; otherwise surfaceCreated opens it.
        if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is closed first so no preview callback is left queuing work for the thread
        // that is about to quit.
        closeCamera();
        mDecodeThread.quit();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending retry or result posts so they do not run after the activity is gone.
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void openCamera() {
        // Both onResume and surfaceCreated can call this, so a second call returns once a camera
        // is held.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                // Camera.open() returns null when the device has no back-facing camera; throwing
                // sends that case to the catch block.
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters params = mCamera.getParameters();
            // Continuous picture focus is set only when the camera lists it; otherwise the default
            // focus mode stays.
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(params);
            }
            // Rotates only the on-screen preview for portrait use; the frame bytes passed to the
            // callback are not rotated.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            requestFrame();
        } catch (Exception e) {
            // Releases a camera that opened but failed later in setup, and leaves mCamera null.
            closeCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        if (mCamera == null || mDone) {
            return;
        }
        // A one-shot callback delivers a single frame, so at most one frame decode is pending; the
        // next frame is asked for only after this one is handled.
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // A frame that arrives after closeCamera has set mCamera to null is ignored.
                if (data == null || mCamera == null) {
                    return;
                }
                final Camera.Size size = camera.getParameters().getPreviewSize();
                mDecodeHandler.post(() -> {
                    // The luminance source is built from the whole frame with no crop and no
                    // horizontal mirroring.
                    String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false));
                    // Back on the main thread, so returnResult and the retry run on the thread
                    // that owns the activity and the camera calls.
                    mMainHandler.post(() -> {
                        if (text != null) {
                            returnResult(text);
                        } else {
                            // 下一帧
                            mMainHandler.postDelayed(CaptureActivity.this::requestFrame, 200);
                        }
                    });
                });
            }
        });
    }

    private String decode(LuminanceSource source) {
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints);
            // Any failure, including no code found, becomes null; the finally block resets the
            // reader for the next attempt.
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    private void returnResult(String text) {
        // The first result wins; a later frame or gallery result cannot set the result or finish
        // the activity a second time.
        if (mDone) {
            return;
        }
        mDone = true;
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.capture_album) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful pick from this activity's own request that includes a content
        // URI.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodeImage(data.getData());
            if (text != null) {
                returnResult(text);
            } else {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 解码相册图片（缩到长边不超过1024）
     */
    private String decodeImage(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels, to choose the
            // sample factor.
            opts.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opts);
            }
            int sample = 1;
            // Doubles until the long side fits; for example, 4000×3000 gives 4000 at 1, 2000 at 2
            // and 1000 at 4, so the sample factor is 4.
            while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            // A stream that cannot be decoded as an image gives null and is reported as no code
            // found.
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // The pixel values were copied into the array above, so the bitmap's memory can be
            // released before decoding.
            bitmap.recycle();
            return decode(new RGBLuminanceSource(w, h, pixels));
        } catch (Exception e) {
            return null;
        }
    }
}
