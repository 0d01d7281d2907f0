/*
 * Shows a swipeable preview of image URLs handed in by the starting Intent, opening at a chosen
 * index. onCreate inflates the layout, sets the title to the Chinese for "picture preview" and
 * makes the back arrow finish the screen. It then builds a ScaleImageAdapter over the URLs and the
 * LinearLayout from the layout, and hands that adapter to the pager.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.draririx.k9.k9video.adapter.ScaleImageAdapter;
import com.draririx.k9.k9video.views.ScaleViewPager;
import com.draririx.k9.video.R;

import java.util.ArrayList;

public class ScaleImageActivity extends VideoBaseActivity {

    /**
     * Intent extra keys that callers must use: IMAG_PICS carries an ArrayList of String URLs, and
     * POSITION carries the starting index, which defaults to 0 when absent.
     */
    public static String IMAG_PICS = "image_pic";
    public static String POSITION = "position";
    private IPresenter mPresenter = null;
    private ImageView textViewLeft;
    private TextView textViewTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBaseView(R.layout.video_picturescale_activity_image);
        ScaleViewPager pager = findViewById(R.id.scale_viewpage);
        LinearLayout layout = findViewById(R.id.scale_ll_1);
        textViewLeft = findViewById(R.id.textViewLeft);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText("图片预览");
        textViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        ArrayList<String> urls = intent.getStringArrayListExtra(IMAG_PICS);
        int index = intent.getIntExtra(POSITION, 0);
        ScaleImageAdapter adapter = new ScaleImageAdapter(this, urls, layout);
        pager.setAdapter(adapter);
        // The page-change listener is registered only after this jump, so the adapter learns the
        // start index from setCurrentPosition rather than from a callback.
        pager.setCurrentItem(index);
        adapter.setCurrentPosition(index);
        pager.addOnPageChangeListener(adapter.mChangeListener);
    }

}
