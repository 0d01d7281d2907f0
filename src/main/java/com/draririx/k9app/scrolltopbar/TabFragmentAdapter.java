/*
 * Supplies ViewPager pages from a fragment list that grows by appending through setList.
 */
package com.draririx.k9app.scrolltopbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 列表适配器
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    @SuppressWarnings("deprecation")
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // A null list becomes an empty one so getCount and setList work.
        mList = list == null ? new ArrayList<Fragment>() : list;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<Fragment> getmList() {
        // Returns the live list; changes made through it are not followed by notifyDataSetChanged
        // here.
        return mList;
    }

    /**
     * 在末尾追加新的页面
     */
    public void setList(List<Fragment> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
