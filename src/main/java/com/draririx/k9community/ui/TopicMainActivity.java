/*
 * Shows one topic's posts in four swipeable tabs (new, hot, essence, all), each a fragment that
 * receives the topic id from the intent. Tapping a tab header and swiping both end in select,
 * which colours one title orange, shows its underline and greys the rest. The title bar can go
 * back or open post search. The posting button opens the posting screen for this topic if the user
 * is logged in, and the login route otherwise.
 */
package com.draririx.k9community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9community.BaseActivity;
import com.draririx.k9community.R;
import com.draririx.k9community.adapter.TabFragmentPagerAdapter;
import com.draririx.k9community.ui.fragment.AllPostFragment;
import com.draririx.k9community.ui.fragment.EssenceFragment;
import com.draririx.k9community.ui.fragment.HotFragment;
import com.draririx.k9community.ui.fragment.NewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题
 */

public class TopicMainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Sent as the "type" extra to PostingActivity, together with the topic title and id.
     */
    public static final String TYPE = "100";
    private Context mContext;
    public SharedCache mCacheHelper = null;
    private TextView mTv_all;
    private TextView mTv_essence;
    private TextView mTv_hot;
    private TextView mTv_new;
    private View mLine_all;
    private View mLine_essence;
    private View mLine_hot;
    private View mLine_new;
    private ViewPager mViewPager;
    private View mLl_all;
    private View mLl_essence;
    private View mLl_hot;
    private View mLl_new;
    /**
     * Fragments in pager order: new 0, hot 1, essence 2, all 3. onClick, select and
     * onPageScrollStateChanged all rely on these indexes.
     */
    private List<Fragment> mList;
    private TabFragmentPagerAdapter mAdapter;

    private AllPostFragment allPostFragment;
    private EssenceFragment essenceFragment;
    private HotFragment hotFragment;
    private NewFragment newFragment;

    private ImageView iv_posting, textViewLeft, textViewRight;
    private TextView textViewTitle;

    /**
     * Topic id from the intent extra "id"; it goes into every fragment's arguments and to
     * PostingActivity.
     */
    private String id_2;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_topic_mian);
        mContext = this;
        mCacheHelper = SharedCache.getInstance(this);
        id_2 = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
    }

    /**
     * Binds the four tab headers, their underlines, the pager and the title bar, and turns the
     * right title-bar image into a search button.
     */
    private void initView() {
        mLl_all = findViewById(R.id.ll_all);
        mLl_essence = findViewById(R.id.ll_essence);
        mLl_hot = findViewById(R.id.ll_hot);
        mLl_new = findViewById(R.id.ll_new);
        mTv_all = ((TextView) findViewById(R.id.tv_all));
        mTv_essence = ((TextView) findViewById(R.id.tv_essence));
        mTv_hot = ((TextView) findViewById(R.id.tv_hot));
        mTv_new = ((TextView) findViewById(R.id.tv_new));
        mLine_all = findViewById(R.id.line_all);
        mLine_essence = findViewById(R.id.line_essence);
        mLine_hot = findViewById(R.id.line_hot);
        mLine_new = findViewById(R.id.line_new);
        mViewPager = ((ViewPager) findViewById(R.id.viewPager));
        iv_posting = findViewById(R.id.iv_posting);
        textViewLeft = findViewById(R.id.textViewLeft);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // Despite its name this field holds the imgViewRight ImageView, which onClick matches by
        // that id.
        textViewRight = findViewById(R.id.imgViewRight);
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setImageResource(R.mipmap.searchbig);

        textViewTitle.setText(title);
        mLl_all.setOnClickListener(this);
        mLl_essence.setOnClickListener(this);
        mLl_hot.setOnClickListener(this);
        mLl_new.setOnClickListener(this);
        iv_posting.setOnClickListener(this);
        textViewLeft.setOnClickListener(this);
        textViewRight.setOnClickListener(this);
        initData();
    }

    /**
     * All four fragments receive the same Bundle holding the topic id, and the order of mList sets
     * the pager order.
     */
    private void initData() {
        mList = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString("id", id_2);
        allPostFragment = new AllPostFragment();
        essenceFragment = new EssenceFragment();
        hotFragment = new HotFragment();
        newFragment = new NewFragment();
        allPostFragment.setArguments(bundle);
        essenceFragment.setArguments(bundle);
        hotFragment.setArguments(bundle);
        newFragment.setArguments(bundle);
        mList.add(newFragment);
        mList.add(hotFragment);
        mList.add(essenceFragment);
        mList.add(allPostFragment);
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mList);
        // The listener is attached before the adapter so that page scroll changes reach
        // onPageScrollStateChanged.
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        // The pager starts on page 0, so the new-posts tab is highlighted to match.
        resetColor();
        select(0);
    }

    /**
     * Separate if checks handle each view id. A tab header moves the pager and highlights its tab
     * at once instead of waiting for a scroll callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textViewLeft) {
            finish();
        }
        if (id == R.id.ll_new) {
            mViewPager.setCurrentItem(0);
            select(0);
        }
        if (id == R.id.ll_hot) {
            mViewPager.setCurrentItem(1);
            select(1);
        }
        if (id == R.id.ll_essence) {
            mViewPager.setCurrentItem(2);
            select(2);
        }
        if (id == R.id.ll_all) {
            mViewPager.setCurrentItem(3);
            select(3);
        }
        if (id == R.id.imgViewRight) {
            startActivity(new Intent(mContext, SearchPostingActivity.class));
        }
        if (id == R.id.iv_posting) {
            // Posting needs "login_status" to be true; otherwise login route "app_001" opens.
            if (mCacheHelper.getCacheBoolean("login_status")) {
                //startactivity-发帖
                Intent intent = new Intent(this, PostingActivity.class);
                intent.putExtra("type", TYPE);
                intent.putExtra("title", title);
                intent.putExtra("id", id_2);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                Route.startActivity(mContext, intent, "app_001");
            }
        }
    }

    /**
     * Greys all four titles and hides all four underlines.
     */
    public void resetColor() {
        mTv_all.setTextColor(Color.parseColor("#666666"));
        mTv_essence.setTextColor(Color.parseColor("#666666"));
        mTv_hot.setTextColor(Color.parseColor("#666666"));
        mTv_new.setTextColor(Color.parseColor("#666666"));
        mLine_all.setVisibility(View.INVISIBLE);
        mLine_essence.setVisibility(View.INVISIBLE);
        mLine_hot.setVisibility(View.INVISIBLE);
        mLine_new.setVisibility(View.INVISIBLE);
    }

    /**
     * Highlights the tab at index 0 to 3 in orange with its underline visible and greys the other
     * three. Any other index changes nothing.
     */
    public void select(int index) {
        if (index == 0) {
            mTv_all.setTextColor(Color.parseColor("#666666"));
            mTv_essence.setTextColor(Color.parseColor("#666666"));
            mTv_hot.setTextColor(Color.parseColor("#666666"));
            mTv_new.setTextColor(Color.parseColor("#FF8030"));
            mLine_all.setVisibility(View.INVISIBLE);
            mLine_essence.setVisibility(View.INVISIBLE);
            mLine_hot.setVisibility(View.INVISIBLE);
            mLine_new.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            mTv_all.setTextColor(Color.parseColor("#666666"));
            mTv_essence.setTextColor(Color.parseColor("#666666"));
            mTv_hot.setTextColor(Color.parseColor("#FF8030"));
            mTv_new.setTextColor(Color.parseColor("#666666"));
            mLine_all.setVisibility(View.INVISIBLE);
            mLine_essence.setVisibility(View.INVISIBLE);
            mLine_hot.setVisibility(View.VISIBLE);
            mLine_new.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            mTv_all.setTextColor(Color.parseColor("#666666"));
            mTv_essence.setTextColor(Color.parseColor("#FF8030"));
            mTv_hot.setTextColor(Color.parseColor("#666666"));
            mTv_new.setTextColor(Color.parseColor("#666666"));
            mLine_all.setVisibility(View.INVISIBLE);
            mLine_essence.setVisibility(View.VISIBLE);
            mLine_hot.setVisibility(View.INVISIBLE);
            mLine_new.setVisibility(View.INVISIBLE);
        } else if (index == 3) {
            mTv_all.setTextColor(Color.parseColor("#FF8030"));
            mTv_essence.setTextColor(Color.parseColor("#666666"));
            mTv_hot.setTextColor(Color.parseColor("#666666"));
            mTv_new.setTextColor(Color.parseColor("#666666"));
            mLine_all.setVisibility(View.VISIBLE);
            mLine_essence.setVisibility(View.INVISIBLE);
            mLine_hot.setVisibility(View.INVISIBLE);
            mLine_new.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Not used; tab highlighting depends only on scroll state changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Left empty, so after a swipe only onPageScrollStateChanged updates the tabs.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * On SETTLING, after a swipe is released, getCurrentItem already names the target page, so the
     * highlight moves to it. For example, releasing a swipe from page 0 toward page 1 selects the
     * hot tab.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    select(0);
                    break;
                case 1:
                    select(1);
                    break;
                case 2:
                    select(2);
                    break;
                case 3:
                    select(3);
                    break;
            }
        }
    }
}
