/*
 * Invitation card screen. It shows the invite code from the "content" extra and a QR code built
 * from a web address plus that code, and lets the user save and share the card. onCreate posts a
 * layout step that places the code text and the QR image relative to the card's measured height.
 * initView runs before that posted step executes and assigns the views it uses. The save button
 * renders the card to a bitmap with viewConversionBitmap, writes it as a JPEG through sharePic and
 * opens a UMShare share panel with the same bitmap.
 */
package com.draririx.k9app.ui.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draririx.k9app.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.utils.QRCode;
import com.draririx.k9app.utils.UMShare;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageViewActivity extends EspBaseActivity  {
    private Context             mContext;
    private TextView title,textView;
    private View tv;
    private String code;//邀请码

    private UMShare mUMShare = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view
                = LayoutInflater.from(this).inflate(R.layout.view_photo, null);
        setContentView(view);
        // This runs after the first layout pass, when tv has a measured height. With a card 1000
        // px tall, the code text gets a 355 px top margin and the QR image gets 20 px.
        view.post(() -> {
            ViewGroup.MarginLayoutParams  layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = (int) (tv.getMeasuredHeight()*0.355);
            textView.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams  layoutParams1 = (ViewGroup.MarginLayoutParams) iv_qrCode.getLayoutParams();
            layoutParams1.topMargin = (int) (tv.getMeasuredHeight()*0.02);
            iv_qrCode.setLayoutParams(layoutParams1);
        });
        mContext = this;
        code = getIntent().getStringExtra("content");
        initView();
    }

    private void initView() {
        tv = (View)findViewById(R.id.card_layout);
        findViewById(R.id.title_goback).setOnClickListener((view)-> finish());

        findViewById(R.id.title_right_iv).setVisibility(View.INVISIBLE);
        title = (TextView)findViewById(R.id.title_text);
        title.setText("我的邀请卡");
        textView = (TextView) findViewById(R.id.tv_1);
        textView.setText(code);
        iv_qrCode = (ImageView)findViewById(R.id.iv_qrcode);

        // The encoded text is the address from getH5WebURL("1098") followed by "inviteCode=" and
        // the code, drawn at the ec_px_380 size together with the logo bitmap.
        Bitmap bitmap = QRCode.createQRCodeWithLogo(
                ConfigFile.getInstance().getH5WebURL("1098") + "inviteCode=" + code,
                (int) getResources().getDimension(R.dimen.ec_px_380),
                BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
        iv_qrCode.setImageBitmap(bitmap);
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener((view)-> {
            this.bitmap = viewConversionBitmap(tv);
            // The path that sharePic returns is not used; the share panel gets the in-memory
            // bitmap.
            sharePic(this.bitmap);
            mUMShare = new UMShare(ImageViewActivity.this,this.bitmap);
            mUMShare.shareOpen(ImageViewActivity.this,"invitecode_share");
        });
    }


    private      Bitmap        bitmap;
    private Button            btn_save;
    private ImageView iv_qrCode;

    /**
     * Renders v at its current size, so the view must already be laid out with nonzero width and
     * height, because Bitmap.createBitmap rejects zero dimensions.
     */
    public  Bitmap viewConversionBitmap(View v) {
        int    w   = v.getWidth();
        int    h   = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c   = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Writes k9share.jpg at the root of external storage at JPEG quality 100, replacing any
     * earlier file. It returns the file path, or "" if the stream cannot be opened or the bitmap
     * is null.
     */
    private String sharePic(Bitmap bitmapShare) {
        File file = new File(Environment.getExternalStorageDirectory(), "k9share.jpg");
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (null == bitmapShare) return "";
        bitmapShare.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        return file.getPath();
    }

}
