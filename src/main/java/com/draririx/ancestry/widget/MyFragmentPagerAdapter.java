/*
 * Builds the five detail tab fragments in a fixed order and passes the same dog id to each one.
 * The id reaches every fragment through its arguments Bundle.
 */
package com.draririx.ancestry.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draririx.ancestry.fragment.HdqFragment;
import com.draririx.ancestry.fragment.TftmFragment;
import com.draririx.ancestry.fragment.TfymFragment;
import com.draririx.ancestry.fragment.TmyfFragment;
import com.draririx.ancestry.fragment.TtqFragment;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 犬只详情的 5 个标签页，顺序与 ll_tfym…ll_hdq 一致，每页参数 "id"
 */
public class MyFragmentPagerAdapter extends TabFragmentAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, String id) {
        // createFragments is static because Java allows no instance method calls inside the
        // super(...) argument.
        super(fm, createFragments(id));
    }

    private static List<Fragment> createFragments(String id) {
        List<Fragment> list = new ArrayList<>();
        // The order of these adds is the tab order, positions 0 to 4, so reordering them moves the
        // tabs.
        list.add(new TfymFragment());
        list.add(new TmyfFragment());
        list.add(new TftmFragment());
        list.add(new TtqFragment());
        list.add(new HdqFragment());
        for (Fragment fragment : list) {
            // Each fragment gets its own new Bundle, holding the one id under the key id.
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            fragment.setArguments(bundle);
        }
        return list;
    }
}
