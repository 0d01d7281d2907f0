/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each page's key object is the View
 * itself, which is added to the container on demand and left attached when the pager discards it.
 * A null list yields zero pages, so instantiateItem is never reached with it.
 */
package com.draririx.k9app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public MyViewPagerAdapter(List<View> list) {
        mViewList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages stay attached; instantiateItem re-parents them when needed
    }

    @Override
    public int getCount() {
            if (mViewList == null) {
                return 0;
            } else {
                return mViewList.size();
            }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        // A view can have only one parent, so a page still attached elsewhere, including from an
        // earlier instantiation, is detached first; addView would throw IllegalStateException
        // otherwise.
        if(null!=(mViewList.get(i).getParent())){
            ((ViewGroup) mViewList.get(i).getParent()).removeView(mViewList.get(i));
        }
        container.addView((View) mViewList.get(i));
        return mViewList.get(i);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check works because instantiateItem returns the page view as its key.
        return view  == o;
    }
}
