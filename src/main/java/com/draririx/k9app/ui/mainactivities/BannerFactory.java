/*
 * Builds the views for a home-page banner carousel. create makes one ImageView per PicInfo, loads
 * item.pic into it with Glide, and attaches a click handler whose behavior is chosen by the
 * function type passed to the constructor. FIRSTPAGE_LBT opens http links in a web page, and
 * routes one specific path through a login check; FIRSTPAGE_GGT checks the cached login_status
 * before anything else. setBgViewLayout supplies the background view and ViewPager that the
 * palette helpers read. setBgViewBitmap derives a two-color vertical gradient from an image and
 * applies it as that view's background. The remaining bitmap helpers convert drawables or rewrite
 * pixel alpha to fade images toward transparency.
 */
package com.draririx.k9app.ui.mainactivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.beans.PicInfo;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.TrainingEventsActivity;
import com.draririx.k9app.ui.loadwebview.H5WebviewActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.views.banner.BannerView;

/**
 * 首页banner ViewFactory 实现类
 */
public class BannerFactory implements BannerView.ViewFactory<PicInfo> {

    private Activity mActivity;
    private ViewPager mViewPager;
    private View mBgView;
    private int mResDefaultId;

    /**
     * Picks the click behavior in create; values other than the two constants below make clicks do
     * nothing.
     */
    private String mFunctionType = "";

    public final static String FIRSTPAGE_GGT = "firstpage_ggt";
    public final static String FIRSTPAGE_LBT = "firstpage_lbt";

    /**
     * Cache handle used to read access_token when building the FIRSTPAGE_GGT web URL.
     */
    private SharedCache mCacheHelper = null;

    public BannerFactory(Activity activity, String functionType, int defaultResId) {
        this.mFunctionType = functionType;
        this.mActivity = activity;
        this.mResDefaultId = defaultResId;
        mCacheHelper = SharedCache.getInstance(mActivity.getApplicationContext());
    }

    /**
     * Must run before setBgViewBitmap, which reads mViewPager and sizes its gradient from mBgView.
     */
    public void setBgViewLayout(View v, ViewPager viewPager) {
        this.mBgView = v;
        this.mViewPager = viewPager;
    }

    // 创建banner图片视图
    @Override
    public View create(PicInfo item, int position, ViewGroup container) {
        ImageView imageView = new ImageView(container.getContext());

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A switch on a String throws NullPointerException for null, so functionType must
                // be non-null.
                switch (mFunctionType) {
                    case FIRSTPAGE_LBT:
                        // contains("http") accepts both http and https links; an empty link or one
                        // without it makes the click do nothing.
                        if(!TextUtils.isEmpty(item.piclink) && item.piclink.contains("http")) {
                            // For this path the configured URL for key "1094" is opened, not
                            // item.piclink, and only for a logged-in user. Anyone else is sent to
                            // the login screen.
                            if(item.piclink.contains("ForumSystem/MobileInviteGift")) {
                                if (SharedCache.getInstance(mActivity.getApplicationContext()).getCacheBoolean("login_status")) {
                                    Intent intent = new Intent(mActivity, LoadH5WebviewActivity.class);
                                    intent.putExtra("type", "1");
                                    intent.putExtra("url", ConfigFile.getInstance().getH5WebURL("1094"));
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    intent.putExtra("ui_view", LoginView.class.getName());//进入登录页面
                                    mActivity.startActivity(intent);
                                }
                            } else {
                                // Every other http link opens H5WebviewActivity with key "3" and
                                // the raw link.
                                Intent intent = new Intent(mActivity, H5WebviewActivity.class);
                                intent.putExtra("key", "3");
                                intent.putExtra("url", item.piclink);
                                mActivity.startActivity(intent);
                            }
                        }
                        break;
                    case FIRSTPAGE_GGT:
                        // 地址跳转
                        if(SharedCache.getInstance(mActivity.getApplicationContext()).getCacheBoolean("login_status")) {// 已经登录
                            if (!TextUtils.isEmpty(item.piclink) && item.piclink.contains("http")) {
                                // Type "0" opens the link as a web page. Any other type, including
                                // null, opens TrainingEventsActivity and ignores the link.
                                if("0".equals(item.type)) {
                                    Intent intent = new Intent(mActivity, LoadH5WebviewActivity.class);
                                    intent.putExtra("type", "03");
                                    intent.putExtra("url", isTrustedLink(item.piclink)
                                            ? item.piclink + "?token=" + mCacheHelper.getCacheString("access_token")
                                            : item.piclink);
                                    intent.putExtra("ticketName", item.title);
                                    intent.putExtra("ticketId", item.id);
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, TrainingEventsActivity.class);
                                    mActivity.startActivity(intent);
                                }

                            }

                        } else {
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("ui_view", LoginView.class.getName());//进入登录页面
                            mActivity.startActivity(intent);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

        // 使用Glide加载图片
        Glide.with(container.getContext().getApplicationContext()).load(item.pic).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself, such as showing any
                // configured error image.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if((resource != null) && (mBgView != null)) {
                }
                // Returning false lets Glide set the drawable on the ImageView as usual.
                return false;
            }
        }).into(imageView);

        return imageView;
    }

    /**
     * Matches only when host and scheme equal, ignoring case, those of the configured URL for key
     * "1094". Path, port and query are not compared, and a link without a host, such as a relative
     * one, never matches.
     */
    private boolean isTrustedLink(String link) {
        Uri uri = Uri.parse(link);
        Uri trusted = Uri.parse(ConfigFile.getInstance().getH5WebURL("1094"));
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(trusted.getHost())
                && uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(trusted.getScheme());
    }

    /**
     * A BitmapDrawable yields its own bitmap, and a NinePatchDrawable is drawn at its intrinsic
     * size, using ARGB_8888 unless it is opaque. Any other drawable type returns null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private void setBgViewBitmap(final PicInfo item, Bitmap bitmap) {
        // Palette runs asynchronously, and the listener updates item.bitmap and possibly the
        // background later on the main thread.
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        if (palette == null) {
                            return;
                        }

                        // A default of 0 marks a missing swatch, since real colors carry a nonzero
                        // alpha byte. The dark vibrant pair is tried first, then the dark muted
                        // pair, then the light pair as the fallback.
                        if(palette.getDarkVibrantColor(0x000000) != 0) {
                            item.bitmap = createLinearGradientBitmap(palette.getDarkVibrantColor(0x000000),
                                                                     palette.getVibrantColor(0x000000));
                        } else if(palette.getDarkMutedColor(0x000000) != 0) {
                            item.bitmap = createLinearGradientBitmap(palette.getDarkMutedColor(0x000000),
                                                                     palette.getMutedColor(0x000000));
                        } else {
                            item.bitmap = createLinearGradientBitmap(palette.getLightMutedColor(0x000000),
                                                                     palette.getLightVibrantColor(0x000000));
                        }

                        // item.bitmap keeps the gradient in every case, but the background changes
                        // only while both the pager and the item are at position 0.
                        int index = mViewPager.getCurrentItem();
                        // 只有选中了当前图片并且当前图片是第一张，才能修改背景色
                        if (mBgView != null && mViewPager != null && index == 0 && item.position == 0) {
                            mBgView.setBackground(new BitmapDrawable(mActivity.getResources(), item.bitmap));
                        }

                    }
                });
    }


    /**
     * Returns null until setBgViewLayout has set mBgView. The view must already be laid out,
     * because createBitmap rejects a zero width or height.
     */
    private Bitmap createLinearGradientBitmap(int top, int down) {
        if(mBgView != null) {
            int[] colors = new int[]{top, down};
            //创建一个与背景View大小相同的bitmap
            Bitmap bitmap = Bitmap.createBitmap(mBgView.getWidth(), mBgView.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas();
            Paint paint = new Paint();

            //将创建的bitmap作为画布
            canvas.setBitmap(bitmap);

            //画布颜色
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            //创建线性渐变LinearGradient对象
            Shader mShader = new LinearGradient(0,
                                                0,
                                                0,
                                                bitmap.getHeight(),
                                                colors[0],
                                                colors[1],
                                                Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            paint.setAntiAlias(true);//去除锯齿
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The full rectangle drawn next with the same shader covers the rounded corners, so
            // the result fills the whole bitmap.
            canvas.drawRoundRect(rectF, 20, 20, paint);
            canvas.drawRect(rectF, paint);
            return bitmap;
        }
        return null;
    }

    /**
     * Copies each pixel into a new ARGB_4444 bitmap using getPixel and setPixel. Rows up to the
     * middle keep their own alpha, and later rows get 255 minus (row / (h/2)) * 255.
     */
    private Bitmap getImageToChange(Bitmap bitmap) {
        //bitmap是需要改变透明度的图片
        //创建一个与bitmap大小一样的透明图片
        Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_4444);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int alpha;
        int red;
        int green;
        int blue;
        int pixColor;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                pixColor = bitmap.getPixel(j, i);
                //获取RGB分量值
                green = Color.green(pixColor);
                red = Color.red(pixColor);
                blue = Color.blue(pixColor);

                //获取图片的透明度分量
                alpha = Color.alpha(pixColor);
                float scale = 1f * i / h;
                if(scale > 0.5f) {
                    alpha = 255 - (int) (i / (h / 2f) * 255);
                }
                //重新设置图片透明度分量
                alphaBitmap.setPixel(j, i, Color.argb(alpha, red, green, blue));
            }
        }
        return alphaBitmap;
    }


    /**
     * Reads all pixels into an array and rewrites the alpha of the lower half, then builds a new
     * ARGB_8888 bitmap; bm itself is not modified.
     */
    private Bitmap handleBimap(Bitmap bm) {
        int[] pixels = new int[bm.getWidth()*bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        int halfLength = pixels.length/2;
        int firstline = bm.getWidth();
        // With even height the loop starts one row above the middle. For example, at width 4 and
        // height 10 the start index is 20 - 4 = 16, which is row 4, and i from 0 to 5 covers rows
        // 4 to 9.
        for(int i = 0;i<bm.getHeight()/2+1;i++){
            for (int j = 0;j<firstline;j++){
                // Pixels whose whole value is 0 are skipped, so fully transparent black stays as
                // it is.
                if(pixels[halfLength-firstline+i*firstline+j]!=0){   // 是否为透明色
                    // Alpha falls linearly with i. In the height-10 example, i = 0 gives 255, i =
                    // 2 gives (1 - 0.4) * 255 = 153, and i = 5 gives 0.
                    int a = (int) ((1 - (i/(bm.getHeight()/2f)))*255);
                    a = a << 24;
                    // The new alpha is shifted into the top byte and combined with the pixel's RGB
                    // bits, masked by 0x00ffffff.
                    pixels[halfLength-firstline+i*firstline+j] =  a | (pixels[halfLength-firstline+i*firstline+j] & 0x00ffffff);
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        return bitmap;
    }
}
