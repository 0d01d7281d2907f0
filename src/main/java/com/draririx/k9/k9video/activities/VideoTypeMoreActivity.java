/*
 * Shows one video category's sub-types as a horizontal tab strip over a ViewPager that holds one
 * fragment per tab. onCreate sets up the views and reads the TYPEID extra, then starts an async
 * request through the presenter. The reply arrives in receiveMsgPresenter, which picks the
 * category whose id matches TYPEID and fills mVideoType from its sub-types. initTabDatasUI then
 * builds both adapters from that list, so tab index and page index line up. Tab taps move the
 * pager through onTabItemListener, and settling swipes move the tab highlight back through
 * setmTopSelectPostion.
 */
package com.draririx.k9.k9video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9.k9video.adapter.OnTabItemListener;
import com.draririx.k9.k9video.adapter.TopBarVideoAdapter;
import com.draririx.k9.k9video.beans.ReqVideoTypeOk;
import com.draririx.k9.k9video.beans.VideoTypes;
import com.draririx.k9.k9video.fragments.TopVideoFragment;
import com.draririx.k9.k9video.presenters.VideoPresenter;
import com.draririx.k9.k9video.topbar.TabFragmentAdapter;
import com.draririx.k9.k9video.topbar.TopBar;
import com.draririx.k9.k9video.views.RecyclerLayoutManager;
import com.draririx.k9.video.R;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoTypeMoreActivity extends VideoBaseActivity implements View.OnClickListener ,OnTabItemListener,IView {
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarVideoAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    /**
     * One TopBar per tab. The tab adapter and initFragment both read this list in the same order,
     * so index i is both tab i and page i.
     */
    public ArrayList<TopBar> mVideoType = new ArrayList<TopBar>();
    private IPresenter mPresenter;
    /**
     * Last tab the user tapped. initTabDatasUI applies it again when it is nonzero and still
     * inside mVideoType.
     */
    private int mTopSelectPostion = 0;
    /**
     * Compared as a string with each category's numeric id. If the extra is absent this is null,
     * and the equals call throws inside receiveMsgPresenter's try block, so no tabs are built.
     */
    private String mTypeId;

    /**
     * Static, so it is shared by every instance and starts true. In this class it is only ever set
     * to false, in onStop.
     */
    public static boolean mStateActivity = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_morelayout);
        // The presenter must exist before requestVideoSubType runs at the end of onCreate, because
        // that method sends through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this,VideoPresenter.class);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // If the dark status-bar text theme cannot be applied, a fixed translucent status-bar
        // colour is used instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        // The search icon is hidden, so the title_right_iv branch in onClick fires only if other
        // code makes it visible again.
        findViewById(R.id.title_right_iv).setVisibility(View.GONE);
        String text = getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to the default title text.
        if(text == null || text.length() <= 0){
            ((TextView) findViewById(R.id.title_text)).setText("视频");
        }else {
            ((TextView) findViewById(R.id.title_text)).setText(text);
        }
        findViewById(R.id.title_goback).setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = (RecyclerView) findViewById(R.id.tab_bar_recycler);
        // scrollToNext reads the first and last visible positions from this horizontal manager, so
        // the strip must keep using it.
        mLayoutManager = new RecyclerLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mTypeId =  getIntent().getStringExtra("TYPEID");

        MobclickAgent.onEvent(this, "016");
        // Runs last, after the views and mTypeId are ready, because the reply fills them in.
        requestVideoSubType();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.title_right_iv) {
            startActivity(new Intent(VideoTypeMoreActivity.this,SearchVideoActivity.class));
        }
    }



    /**
     * 二级视频类型
     */
    private void requestVideoSubType() {
        // The dialog is dismissed at the top of receiveMsgPresenter on every reply, including
        // failed ones.
        DialogUtils.ShowProgressDialog("加载中...",this);
        ReqVideoTypeOk requset = new ReqVideoTypeOk();
        // The presenter echoes this id back under the "presenter to ui" key, and
        // receiveMsgPresenter switches on it.
        requset.requestId = "video_type_1000";
        Message msg = getSendMessage(requset);
        mPresenter.sendAsyncMsgPresenter(msg);
    }


    /**
     * Must run after mVideoType is filled. It creates new tab and page adapters each time, and
     * each successful reply calls it again.
     */
    private void initTabDatasUI() {
        mTopAdapter = new TopBarVideoAdapter(getApplication(), mVideoType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_IDLE:
                        break;
                    // When a swipe starts settling, the pager's current item is copied into the
                    // tab strip so the highlight follows the page.
                    case ViewPager.SCROLL_STATE_SETTLING:
                        setmTopSelectPostion(mViewPager.getCurrentItem());
                        break;
                    default:
                        break;
                }
            }
        });

        // Tab 0 is skipped here, so the strip keeps whatever selection the adapter starts with.
        if (mVideoType.size() > mTopSelectPostion && mTopSelectPostion != 0) {
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    /**
     * Marks the tab as selected, scrolls the strip so it is in view, then has the adapter fire its
     * item callback, in that order.
     */
    private void setmTopSelectPostion(int postion) {
        mTopAdapter.setmSelectPosition(postion);
        scrollToNext(postion, mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }
    /**
     * Each page gets a TopVideoFragment with the tab's type id under "TYPE". The order follows
     * mVideoType, which keeps pages aligned with tabs.
     */
    private ArrayList<Fragment> initFragment() {
        ArrayList<Fragment> mFragment = new ArrayList<Fragment>();
        for (TopBar top : mVideoType) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", top.mTypeId);
            Fragment f = new TopVideoFragment();
            f.setArguments(bundle);
            mFragment.add(f);
        }
        return mFragment;
    }

    /**
     * Scrolls the strip so about three neighbours show next to pos. Example: pos 5 with the first
     * visible item at 6 scrolls to 2, and pos 1 scrolls to 0. With pos 4, last visible 5 and count
     * 10, it scrolls to 7. With pos 8 and count 10, 11 exceeds the count, so it scrolls to 10. A
     * pos strictly inside the visible range does not scroll.
     */
    private void scrollToNext(int pos, int count) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPostion = mLayoutManager.findLastVisibleItemPosition();
        if (pos <= firstPosition) {
            if (pos - 3 >= 0) {
                mRecyclerView.smoothScrollToPosition(pos - 3);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else if (pos + 1 >= lastPostion) {
            if (pos + 3 <= count) {
                mRecyclerView.smoothScrollToPosition(pos + 3);
            } else {
                mRecyclerView.smoothScrollToPosition(count);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStateActivity =false;
    }
    @Override
    public void onTabItemListener(int pos) {
        mViewPager.setCurrentItem(pos);
        mTopSelectPostion = pos;
    }


    @Override
    public void receiveMsgPresenter(Message msg) {
        // Reads the echoed request id and closes the progress dialog before looking at the result.
        String requestId = msg.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        // Any failure here (bad cast, null response, null mTypeId) is caught and printed, and the
        // screen stays as it was.
        try {
            switch(requestId){
                case "video_type_1000":{
                    ReqVideoTypeOk requesOk = (ReqVideoTypeOk) msg.obj;
                    // Only code 200 is handled; any other code leaves the tabs unbuilt.
                    if (200 == requesOk.response.code) {
                        List<VideoTypes> datas = requesOk.response.content;
                        VideoTypes videoTypes = null;
                        // The first category whose id matches wins.
                        for(VideoTypes video: datas) {
                            if (mTypeId.equals(String.valueOf(video.id))) {
                               videoTypes = video;
                               break;
                            }
                        }
                        if(videoTypes != null) {
                            // The list is cleared first so a repeated reply does not duplicate
                            // tabs.
                            mVideoType.clear();
                            List<VideoTypes.subType> sublist = videoTypes.subList;
                            if (sublist != null) {
                                for(VideoTypes.subType vs : sublist) {
                                    TopBar tTop = new TopBar();
                                    tTop.mDefaultTvColor = R.color.video_color4;
                                    tTop.mSelectTvColor = R.color.video_color5;
                                    tTop.mBgDefaultIcon = -1;
                                    tTop.mBgSelectIcon = -1;
                                    tTop.mText = vs.name;
                                    tTop.mTypeId = String.valueOf(vs.id);
                                    mVideoType.add(tTop);
                                }
                            }
                            // With no sub-types, one hidden tab carrying the parent category's id
                            // is added, so the pager still shows a single page for the whole
                            // category.
                            if(sublist != null && sublist.size() > 0){
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }else{
                                TopBar tTop = new TopBar();
                                tTop.mDefaultTvColor = R.color.video_color4;
                                tTop.mSelectTvColor = R.color.video_color5;
                                tTop.mBgDefaultIcon = -1;
                                tTop.mBgSelectIcon = -1;
                                tTop.mText = "";
                                tTop.mTypeId = String.valueOf(videoTypes.id);
                                mVideoType.add(tTop);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                            initTabDatasUI();
                        }else {
                            // No matching category hides the strip, and the pager never gets an
                            // adapter.
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    break;}
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
