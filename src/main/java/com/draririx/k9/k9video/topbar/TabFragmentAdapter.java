/*
 * Passes a FragmentManager and the fragment list unchanged to the shared scrolltopbar adapter,
 * adding no behaviour of its own.
 */
package com.draririx.k9.k9video.topbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 视频模块的 Fragment 列表适配器
 */
public class TabFragmentAdapter extends com.draririx.k9app.scrolltopbar.TabFragmentAdapter {

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
    }
}
