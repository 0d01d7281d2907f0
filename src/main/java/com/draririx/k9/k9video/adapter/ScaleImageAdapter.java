/*
 * ViewPager adapter that shows a list of image paths as zoomable PhotoViews. Every view is created
 * and starts loading in the constructor, from the ConfigFile base URL plus the path.
 * instantiateItem and destroyItem only attach and detach these prebuilt views. The three-argument
 * constructor also fills a LinearLayout with indicator dots. The page listener or
 * setCurrentPosition then marks one dot selected and the rest unselected.
 */
package com.draririx.k9.k9video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.draririx.k9.k9video.photoview.PhotoView;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class ScaleImageAdapter extends PagerAdapter {
    private List<View> pageViews;
    private ImageView[] mDotImages = null;
    /**
     * Each getOnPageChangeListener call returns a new instance. All instances update the same
     * mDotImages because the listener is an inner class.
     */
    public GuidePageChangeListener mChangeListener = new GuidePageChangeListener();

    public ScaleImageAdapter(Context context, List<String> paths){
        pageViews  = new ArrayList<View>();
        initViews(context, paths);
    }
    public ScaleImageAdapter(Context context,List<String> paths, LinearLayout layout){
        pageViews  = new ArrayList<View>();
        initViews(context, paths);
        // Dots exist only when built through this constructor. With the other one mDotImages stays
        // null, and every dot update does nothing.
        InitAdvertDots(context,paths.size(),layout);
    }

    private void initViews(Context context, List<String> paths) {
        for(String path:paths) {
            PhotoView photoView = new PhotoView(context);
            // The path is appended straight after the base URL, so it must already be relative to
            // it.
            Glide.with(context).load(ConfigFile.getInstance().getURL()+path).into(photoView);
            pageViews.add(photoView);
        }
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page view is also its own key object, because instantiateItem returns the view
        // itself.
        return arg0 == arg1;
    }
    @Override
    public int getCount() {
        return pageViews.size();
    }
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pageViews.get(arg1));
    }
    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(pageViews.get(arg1));
        return pageViews.get(arg1);
    }
    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        GuidePageChangeListener() {
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // Null when built with the two-argument constructor.
            if(mDotImages != null) {
                for (int i = 0; i < mDotImages.length; i++) {
                    if (arg0 != i) {
                        mDotImages[i].setImageResource(R.drawable.video_ic_page_unselect);
                    } else {
                        mDotImages[i].setImageResource(R.drawable.video_ic_page_select);
                    }
                }
            }
        }
    };
    public GuidePageChangeListener getOnPageChangeListener() {
        return new GuidePageChangeListener();
    }
    public void setCurrentPosition(int position){
        // Positions at or beyond the dot count are ignored. A negative position passes the check
        // and marks every dot unselected.
        if(mDotImages != null && mDotImages.length > position) {
            for (int i = 0; i < mDotImages.length; i++) {
                if (position != i) {
                    mDotImages[i].setImageResource(R.drawable.video_ic_page_unselect);
                } else {
                    mDotImages[i].setImageResource(R.drawable.video_ic_page_select);
                }
            }
        }
    }
    /**
     * Clears the layout, then adds the dots with the first one selected and a spacer before each
     * later dot. Example: 3 dots give dot, spacer, dot, spacer, dot, which is five children. With
     * num 0 the layout is just cleared.
     */
    private void InitAdvertDots( Context context,int num,LinearLayout mLinLayout) {
        mLinLayout.removeAllViews();
        final int NUM_OF_PIC = num;
        if (NUM_OF_PIC >= 1) {
            mDotImages = new ImageView[NUM_OF_PIC];
            int pressId = R.drawable.video_ic_page_select;
            int unpressId = R.drawable.video_ic_page_unselect;
            // Integer arithmetic: a 15 px space_view gives 15*2/3 = 10 px gaps.
            int space = context.getResources().getDimensionPixelSize(R.dimen.space_view)*2/3;
            for (int i = 0; i < NUM_OF_PIC; i++) {
                this.mDotImages[i] = new ImageView(context);
                this.mDotImages[i].setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (i != 0) {
                  mDotImages[i].setImageResource(unpressId);
                  View view =  new View(context);
                  view.setLayoutParams(new ViewGroup.LayoutParams(space,1));
                  mLinLayout.addView(view);
                } else{
                    mDotImages[i].setImageResource(pressId);
                }
                mLinLayout.addView(mDotImages[i]);
            }
        }
    }


}
