/*
 * Shows video categories as a horizontal tab strip above a ViewPager. onCreate sets up the title
 * bar and the strip, then asks the presenter asynchronously for the category list. When
 * receiveMsgPresenter gets a successful "video_type_1000" reply, it rebuilds mVideoType: first an
 * entry with an empty type id, then one entry per returned type. Only after that does it build the
 * tab adapter and one TopVideoFragment per entry. Tapping a tab goes through onTabItemListener to
 * switch pages, and a settling swipe goes through setmTopSelectPostion to highlight the matching
 * tab, which keeps strip and pager in step.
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
import java.util.Iterator;
import java.util.List;

public class VideoMoreActivity extends VideoBaseActivity implements View.OnClickListener, OnTabItemListener,IView {

    private IPresenter mPresenter;
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarVideoAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    /**
     * Index i in this list is both tab i in the strip and page i in the pager, so both adapters
     * must be built from the same contents.
     */
    public ArrayList<TopBar> mVideoType = new ArrayList<>();
    /**
     * Index of the tab to highlight. Taps update it, and so does the POSITION extra during
     * initTabDatasUI.
     */
    private int mTopSelectPostion = 0;
    /**
     * Static, so every instance shares this one flag; onStop clears it.
     */
    public static boolean mStateActivity = true;
    /**
     * Starting tab index taken from the POSITION intent extra, 0 when the extra is absent.
     */
    private int mPosition=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_morelayout);
        // The presenter has to exist before requestVideoType runs at the end of onCreate, because
        // that call sends through it.
        mPresenter = PresenterManager.applyProtocolPresenter(this,VideoPresenter.class);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        StatusBarUtil.setTranslucentStatus(this);
        // If setting the dark status bar theme reports failure, the status bar gets a
        // semi-transparent dark colour instead.
        if(!StatusBarUtil.setStatusBarDarkTheme(this,true)){
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        String  title = getIntent().getStringExtra("TITLE");
        // A missing or empty TITLE extra falls back to the fixed default title.
        if(title != null && title.length() > 0){
            ((TextView)findViewById(R.id.title_text)).setText(title);
        }else{
            ((TextView)findViewById(R.id.title_text)).setText("全部视频");
        }
        findViewById(R.id.title_goback).setOnClickListener(this);
        mViewPager = findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = findViewById(R.id.tab_bar_recycler);
        // scrollToNext reads the visible range from this same manager instance, so it must be the
        // one set on the RecyclerView.
        mLayoutManager = new RecyclerLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPosition = getIntent().getIntExtra("POSITION",0);
        // Records an analytics event through MobclickAgent each time this screen is created.
        MobclickAgent.onEvent(VideoMoreActivity.this,"016");
        requestVideoType();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        } else if (id == R.id.title_right_iv) {
            Intent intent = new Intent(this,SearchVideoActivity.class);
            startActivity(intent);
        }
    }
    /**
     * The progress dialog shown here is dismissed at the top of receiveMsgPresenter, whatever
     * reply arrives. The request id set below is the key that method's switch matches the reply
     * against.
     */
    private void requestVideoType(){
        DialogUtils.ShowProgressDialog("加载中...",this);
        ReqVideoTypeOk reqVideoType = new ReqVideoTypeOk();
        reqVideoType.requestId = "video_type_1000";
        Message msg_2 = getSendMessage(reqVideoType);
        mPresenter.sendAsyncMsgPresenter(msg_2);
    }

    /**
     * Must run only after mVideoType is filled, because the tab adapter and the page fragments are
     * both built from it.
     */
    private void initTabDatasUI(){
        mTopAdapter = new TopBarVideoAdapter(getApplication(),mVideoType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        TabFragmentAdapter tab = new TabFragmentAdapter(getSupportFragmentManager(),initFragment());
        mViewPager.setAdapter(tab);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the highlight moves once a swipe
                // settles on its target page, not on every scroll frame.
                if (state == 2){
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                }
            }
        });
        // Example: POSITION 3 with five entries makes the index 3, and since 5 > 3 tab 3 is
        // highlighted. POSITION 7 with five entries is stored but not applied. Index 0 is skipped
        // because it is already the default selection.
        if(mPosition !=0){
            mTopSelectPostion = mPosition;
        }
        if(mVideoType.size() > mTopSelectPostion && mTopSelectPostion != 0){
            setmTopSelectPostion(mTopSelectPostion);
        }
    }
    /**
     * Highlights tab i, scrolls the strip toward it, then asks the adapter to run its item
     * callback. The listener registered on that adapter is this activity.
     */
    private void setmTopSelectPostion(int i){
        mTopAdapter.setmSelectPosition(i);
        scrollToNext(i,mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }
    /**
     * Creates one TopVideoFragment per entry, in list order, passing the entry's type id under
     * "TYPE". The leading entry passes an empty string.
     */
    private ArrayList<Fragment> initFragment(){
        ArrayList<Fragment> fragments = new ArrayList<>();
        Iterator<TopBar> iterator = mVideoType.iterator();
        Fragment fragment;
        while(iterator.hasNext()){
            TopBar topBar = iterator.next();
            Bundle bundle = new Bundle();
            bundle.putString("TYPE",topBar.mTypeId);
            fragment = new TopVideoFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }
    // Scrolls the tab bar so that the selected tab stays visible with a few neighbours around it
    private void scrollToNext(int pos,int totalNum){
        int first = mLayoutManager.findFirstVisibleItemPosition();
        int last = mLayoutManager.findLastVisibleItemPosition();
        // Example with items 4 to 8 visible: pos 4 scrolls to 1, and pos 2 scrolls to 0 because 2
        // - 3 is negative. pos 7 satisfies 7 + 1 >= 8 and scrolls to 10, or to totalNum if that is
        // smaller. A pos strictly inside the visible range leaves the strip where it is.
        if(pos <= first){
            int nPos = pos - 3;
            if(nPos >= 0){
                mRecyclerView.smoothScrollToPosition(nPos);
            }else{
                mRecyclerView.smoothScrollToPosition(0);
            }
        }else if (pos + 1 >= last){
            int nPos = pos + 3;
            if(nPos <= totalNum){
                mRecyclerView.smoothScrollToPosition(nPos);
            }else{
                mRecyclerView.smoothScrollToPosition(totalNum);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mStateActivity = false;
    }


    /**
     * Called by the tab adapter; moves the pager and records the index so later selection checks
     * see it.
     */
    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        mTopSelectPostion = position;
    }

    @Override
    public void receivePresentPro(IPresenter[] ps, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message message) {
        // The id under "presenter to ui" picks the case. A missing id makes the switch throw a
        // NullPointerException, which the catch below logs.
        String msg1 = message.getData().getString("presenter to ui");
        DialogUtils.DismissProgressDialog(this);
        try{
            switch (msg1){
                case "video_type_1000":
                    ReqVideoTypeOk reqVideoType = (ReqVideoTypeOk)message.obj;
                    // The tabs are replaced only for code 200 with a non-empty content list.
                    // Otherwise the current list and UI stay as they are.
                    if(200 == reqVideoType.response.code){
                        List<VideoTypes> videoTypes = reqVideoType.response.content;
                        if(videoTypes != null && videoTypes.size() > 0){
                            // Cleared first so a repeated reply does not append duplicate entries.
                            mVideoType.clear();
                            // Leading tab with an empty type id, so its page receives "TYPE" as an
                            // empty string.
                            TopBar top = new TopBar();
                            top.mDefaultTvColor = R.color.video_color4;
                            top.mSelectTvColor = R.color.video_color5;
                            top.mBgDefaultIcon = -1;
                            top.mBgSelectIcon = -1;
                            top.mTypeId = "";
                            top.mText = "全部";
                            mVideoType.add(top);
                            Iterator<VideoTypes> iterator = videoTypes.iterator();
                            while (iterator.hasNext()){
                                VideoTypes type = iterator.next();
                                TopBar topBar = new TopBar();
                                topBar.mDefaultTvColor = R.color.video_color4;
                                topBar.mSelectTvColor = R.color.video_color5;
                                topBar.mBgDefaultIcon = -1;
                                topBar.mBgSelectIcon = -1;
                                topBar.mText = type.name;
                                // The numeric id becomes the string passed as the fragment's
                                // "TYPE" argument.
                                topBar.mTypeId = String.valueOf(type.id);
                                mVideoType.add(topBar);
                            }
                            // Builds fresh adapters and fragments on every successful reply.
                            initTabDatasUI();
                        }
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
