/*
 * Shows a swipeable pager of images in a full-width window docked at the bottom of the screen, and
 * finishes when the user touches outside it. The caller passes the image list and the starting
 * index as intent extras. The adapter receives the list and a layout from the screen, and its
 * page-change listener follows later swipes.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.draririx.k9.k9video.adapter.ScaleImageAdapter;
import com.draririx.k9.k9video.views.ScaleViewPager;
import com.draririx.k9.video.R;

import java.util.ArrayList;

public class VideoScaleImageActivity extends VideoBaseActivity {
  
    /**
     * Public keys, so callers use the same extra names when building the intent.
     */
    public static String IMAG_PICS="image_pic";//传递的图片数据  
    public static String POSITION="position";//当前显示的图片位置  
  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setFinishOnTouchOutside(true);  
        setContentView(R.layout.video_scale_activity_image);

        Window window = this.getWindow();
        //窗口停靠在底部
        window.setGravity(Gravity.BOTTOM);
        //设置窗口宽高
        WindowManager.LayoutParams attr = window.getAttributes();
        // With full width and wrapped height, the window sits as a strip along the bottom edge.
        attr.width=WindowManager.LayoutParams.MATCH_PARENT;
        attr.height=WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);

        ScaleViewPager scaleVP = (ScaleViewPager) findViewById(R.id.scale_viewpage);  
        LinearLayout scalell=(LinearLayout) findViewById(R.id.scale_ll_1);
        Intent intent=getIntent();
        ArrayList<String> data=intent.getStringArrayListExtra(IMAG_PICS);
        // With no position extra, the pager starts at the first image.
        int position=intent.getIntExtra(POSITION, 0);
        ScaleImageAdapter adapter=new ScaleImageAdapter(this, data, scalell);  //创建适配器传入数据源  
        scaleVP.setAdapter(adapter);   
        scaleVP.setCurrentItem(position);  
        // The listener is added only after setCurrentItem, so it is never told about the starting
        // page, and the adapter receives that page directly here.
        adapter.setCurrentPosition(position);  
        scaleVP.addOnPageChangeListener(adapter.mChangeListener);  
    }  
}
