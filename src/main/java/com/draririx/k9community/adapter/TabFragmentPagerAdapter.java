/*
 * Hands the fragment manager and the ordered topic fragments straight to TabFragmentAdapter and
 * adds no behaviour of its own.
 */
package com.draririx.k9community.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;

import java.util.List;

/**
 * 话题页的 Fragment 列表适配器
 */
public class TabFragmentPagerAdapter extends TabFragmentAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
