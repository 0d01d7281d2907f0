/*
 * Main screen with four tabs on a RadioGroup. Checking a button fires onCheckedChanged, which maps
 * the button id to an index and calls showTab. showTab adds each tab's fragment on first use under
 * a fixed tag, and afterwards only shows or hides fragments it looks up by that tag. The "page"
 * extra picks the tab both at launch and in onNewIntent. mCurrent keeps track of the tab on
 * screen, so selecting the same tab twice does nothing.
 */
package com.draririx.k9app.ui.mainactivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draririx.k9app.R;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.mainactivities.fragment.CommunityMainFragment;
import com.draririx.k9app.ui.mainactivities.fragment.FirstPageFragment;
import com.draririx.k9app.ui.mainactivities.fragment.LiveRoomFragment2;
import com.draririx.k9app.ui.mainactivities.fragment.MineCenterFragment;

/**
 * 功能主页：首页、直播、社区、我的四个tab
 * 页面切换用show/hide，BaseFragment由onHiddenChanged得到可见性。
 * extra "page"："0"首页，"1"直播，"2"社区，"3"我的；其它值不切换。
 */
public class FunctionActivity extends EspBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fragment tags, indexed the same way as getPage, buttonOf and newTab; looking fragments up by
     * tag also finds instances the FragmentManager restored after recreation.
     */
    private static final String[] TAGS = {"tab_home", "tab_live", "tab_community", "tab_mine"};

    private RadioGroup mRadioGroup;
    public RadioButton rb_home, rb_live, rb_community, rb_mine;
    /**
     * Starts at -1 so that the first showTab call, at index 0, is never skipped.
     */
    private int mCurrent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        mRadioGroup = (RadioGroup) findViewById(R.id.function_radio_group);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_live = (RadioButton) findViewById(R.id.rb_live);
        rb_community = (RadioButton) findViewById(R.id.rb_community);
        rb_mine = (RadioButton) findViewById(R.id.rb_mine);
        mRadioGroup.setOnCheckedChangeListener(this);
        int page = getPage(getIntent());
        // Launch without a valid page opens the home tab; setChecked triggers onCheckedChanged,
        // which does the actual switch.
        buttonOf(page < 0 ? 0 : page).setChecked(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int page = getPage(intent);
        // On a new intent, a missing or unknown page keeps the current tab instead of falling back
        // to home.
        if (page >= 0) {
            buttonOf(page).setChecked(true);
        }
    }

    /**
     * Accepts only the exact strings "0" to "3"; anything else, including null, gives -1.
     */
    private int getPage(Intent intent) {
        String page = intent.getStringExtra("page");
        if ("0".equals(page)) return 0;
        if ("1".equals(page)) return 1;
        if ("2".equals(page)) return 2;
        if ("3".equals(page)) return 3;
        return -1;
    }

    /**
     * Index 0 and any unexpected value both map to the home button.
     */
    private RadioButton buttonOf(int index) {
        switch (index) {
            case 1:
                return rb_live;
            case 2:
                return rb_community;
            case 3:
                return rb_mine;
            default:
                return rb_home;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_home) {
            showTab(0);
        } else if (checkedId == R.id.rb_live) {
            showTab(1);
        } else if (checkedId == R.id.rb_community) {
            showTab(2);
        } else if (checkedId == R.id.rb_mine) {
            showTab(3);
        }
    }

    private void showTab(int index) {
        // Also absorbs repeat selections, such as a new intent naming the tab already shown.
        if (index == mCurrent) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Every tag is visited so that all visible tabs other than the target are hidden in
            // the same transaction.
            Fragment f = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                // First visit: the fragment is created by newTab and added under its tag, so later
                // switches find it.
                if (f == null) {
                    ft.add(R.id.function_container, newTab(i), TAGS[i]);
                } else {
                    ft.show(f);
                }
            } else if (f != null && !f.isHidden()) {
                // Only fragments still visible are hidden; hidden fragments are left as they are.
                ft.hide(f);
            }
        }
        // The commit is allowed after state saving, so switching from onNewIntent cannot throw;
        // the cost is that this switch may be lost on recreation.
        ft.commitAllowingStateLoss();
        // Recorded right after the commit is queued, so a repeated call for the same index returns
        // early.
        mCurrent = index;
        // 首页的状态栏随其标题栏透明度变化，由FirstPageFragment自己设置；其它tab为白色标题栏
        if (index != 0) {
            setStatusColor(true);
        }
    }

    /**
     * Same index order as TAGS; unexpected indexes build the home fragment.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new LiveRoomFragment2();
            case 2:
                return new CommunityMainFragment();
            case 3:
                return new MineCenterFragment();
            default:
                return new FirstPageFragment();
        }
    }
}
