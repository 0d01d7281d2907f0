package com.draririx.k9app.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.utils.StatusBarUtil;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.beans.ReqNotifySetOk;
import com.draririx.k9app.presenters.NotifyPresenter;
import com.draririx.k9app.scrolltopbar.NotifyFragment;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarNofityAdapter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;

import java.util.ArrayList;

/*
 * 消息列表
 */
public class NotifyInfoActivity extends EspBaseActivity implements IView, View.OnClickListener, OnTabItemListener {

    public static final String mTypePraise = "1";//点赞
    public static final String mTypeComment = "2";//评论
    public static final String mTypeFans = "3";//新的粉丝
    public static final String mTypeSystem = "4";//系统消息

    private ArrayList<TopBar> mTopBars = new ArrayList<>();// 滚动数据
    private ArrayList<Fragment> mFraglist = new ArrayList<>();
    private IPresenter mPresenter = null;
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarNofityAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    private int mTopSelectPostion = 0;

    private int mCommentNum;
    private int mPraiseNum;
    private int mFansNum;
    private int mSystemNum;
    private int mRewardNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifyinfo_frag_layout);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        mPresenter = PresenterManager.applyProtocolPresenter(this, NotifyPresenter.class);
        initView();
    }


    private void initView() {
        ((TextView) findViewById(R.id.title_text)).setText("消息");
        this.findViewById(R.id.title_goback).setOnClickListener(this);
        this.findViewById(R.id.title_right_iv).setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = (RecyclerView) findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        initTopBar();
        initTabDatasUI();
    }


    private void initTopBar() {
        for (int i = 1; i < 5; i++) {
            TopBar topBar = new TopBar();
            topBar.mDefaultTvColor = R.color.colorTextVice;// 默认字体颜色
            topBar.mSelectTvColor = R.color.text_color1;// 点击后字体颜色
            topBar.mBgDefaultIcon = -1;// 默认背景
            topBar.mBgSelectIcon = -1;// 点击后背景
            Fragment mFragment = new NotifyFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 1:// 获赞
                    topBar.mText = "  获赞  ";
                    topBar.mTypeId = mTypePraise;
                    if (mPraiseNum > 0) {
                        topBar.mNofityNum = String.valueOf(mPraiseNum);
                    }
                    bundle.putString("TYPE", mTypePraise);
                    mFragment.setArguments(bundle);
                    break;
                case 2:// 评论
                    topBar.mText = "  评论  ";
                    topBar.mTypeId = mTypeComment;
                    if (mCommentNum > 0) {
                        topBar.mNofityNum = String.valueOf(mCommentNum);
                    }
                    bundle.putString("TYPE", mTypeComment);
                    mFragment.setArguments(bundle);
                    break;
                case 3:// 新的粉丝
                    topBar.mText = "新的粉丝";
                    topBar.mTypeId = mTypeFans;
                    if (mFansNum > 0) {
                        topBar.mNofityNum = String.valueOf(mFansNum);
                    }
                    bundle.putString("TYPE", mTypeFans);
                    mFragment.setArguments(bundle);
                    break;
                case 4:// 系统消息
                    topBar.mText = "系统消息";
                    topBar.mTypeId = mTypeSystem;
                    if ((mSystemNum + mRewardNum) > 0) {
                        topBar.mNofityNum = String.valueOf((mSystemNum + mRewardNum));
                    }
                    bundle.putString("TYPE", mTypeSystem);
                    mFragment.setArguments(bundle);
                    break;
            }
            mTopBars.add(topBar);
            mFraglist.add(mFragment);
        }
    }

    //消息计算
    private void resetNotifyNum() {
        int typeInt;
        for (int i = 0; i < mTopBars.size(); i++) {
            TopBar topBar = mTopBars.get(i);
            switch (topBar.mTypeId) {
                case mTypePraise:
                    typeInt = 0;
                    break;
                case mTypeComment:
                    typeInt = 1;
                    break;
                case mTypeFans:
                    typeInt = 2;
                    break;
                case mTypeSystem:
                    typeInt = 3;
                    break;
                default:
                    typeInt = -1;
                    break;
            }
            switch (typeInt) {
                case 0:
                    topBar.mNofityNum = String.valueOf(mPraiseNum);
                    break;
                case 1:
                    topBar.mNofityNum = String.valueOf(mCommentNum);
                    break;
                case 2:
                    topBar.mNofityNum = String.valueOf(mFansNum);
                    break;
                case 3:
                    topBar.mNofityNum = String.valueOf((mSystemNum + mRewardNum));
                    break;
            }
        }
        mTopAdapter.setList(mTopBars);
        mRecyclerView.setAdapter(mTopAdapter);
    }


    private void initTabDatasUI() {
        mTopAdapter = new TopBarNofityAdapter(getApplication(), mTopBars);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);

        TabFragmentAdapter mFraAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFraglist);

        mViewPager.setAdapter(mFraAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                    setmTopSelectPostion(mViewPager.getCurrentItem());
                    requestNetWorkData(mViewPager.getCurrentItem());
                    reqestNotify();
                }
            }
        });
        if (mTopBars.size() > mTopSelectPostion) {
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    private void setmTopSelectPostion(int position) {
        mTopAdapter.setmSelectPosition(position);
        mTopAdapter.callBackOnItemListener();
    }

    //获取消息数目
    private void reqestNotify() {
        if (mCacheHelper.getCacheBoolean("login_status")) {
            ReqNotifyOk reqNotifyOk = new ReqNotifyOk();
            reqNotifyOk.requestId = "notify_num_1000";
            Message msg = getSendMessage(reqNotifyOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }


    private void scrollToNext(int position, int itemCount) {
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (position <= firstVisibleItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            if ((position - 3) >= 0) {
                mRecyclerView.smoothScrollToPosition(position - 3);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }

        } else if (position >= lastVisibleItem) {
            // 如果要跳转的位置在lastItem 之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            if ((position + 3) <= itemCount) {

                mRecyclerView.smoothScrollToPosition(position + 3);
            } else {
                mRecyclerView.smoothScrollToPosition(itemCount);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        reqestNotify();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_goback) {
            finish();
        }
    }

    @Override
    public void receiveMsgPresenter(Message recMsg) {
        Bundle bundle = recMsg.getData();
        String strCmd = bundle.getString("presenter to ui");
        switch (strCmd) {
            case "notify_num_1000"://获取消息数目
                ReqNotifyOk mNum = (ReqNotifyOk) recMsg.obj;
                if (200 == mNum.response.code) {
                    mCommentNum = mNum.response.content.commentUnreadCount;
                    mPraiseNum = mNum.response.content.likeUnreadCount;
                    mFansNum = mNum.response.content.subscribeUnreadCount;
                    mSystemNum = mNum.response.content.systemMsgUnreadCount;
                    mRewardNum = mNum.response.content.postRewardUnreadCount;
                    resetNotifyNum();
                }
                break;
        }
    }

    /*
    点击item
    * */
    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        mTopSelectPostion = position;
        requestNetWorkData(position);
        reqestNotify();
    }

    //点击进行设置
    private void requestNetWorkData(int position) {
        switch (position) {
            case 0:
                reqestSetNotify("2", "notify_setpraise_1000");
                break;
            case 1:
                reqestSetNotify("1", "notify_setcomment_1000");
                break;
            case 2:
                reqestSetNotify("3", "notify_setfans_1000");
                break;
            case 3:
                reqestSetNotify("0", "notify_setsys_1000");
                reqestSetNotify("4", "notify_setsys_parise_1000");
                break;

        }
    }

    private void reqestSetNotify(String messageType, String requestId) {
        if (mCacheHelper.getCacheBoolean("login_status")) {
            ReqNotifySetOk reqNotifySetOk = new ReqNotifySetOk();
            reqNotifySetOk.requestId = requestId;
            reqNotifySetOk.messageType = messageType;
            Message msg = getSendMessage(reqNotifySetOk);
            mPresenter.sendAsyncMsgPresenter(msg);
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] imPresenter, XmlNode[] xmlNodes) {

    }

}
