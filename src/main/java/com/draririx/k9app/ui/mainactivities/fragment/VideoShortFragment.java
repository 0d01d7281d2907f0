package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.beans.ReqNotifyOk;
import com.draririx.k9app.beans.ReqShortVideoType;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.presenters.VideoShortPresenter;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarShortVideoAdapter;
import com.draririx.k9app.scrolltopbar.TopShortVideoFragment;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.EspBaseActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.activities.NotifyInfoActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity despite its name. FunctionPresenter serves the unread-notice count and
 * VideoShortPresenter serves the tab type list.
 */
public class VideoShortFragment extends EspBaseActivity implements View.OnClickListener, OnTabItemListener, IView {
    private IPresenter mPresenter;
    private IPresenter mPresenterShort;

    private VideoShortFragment mFunctionActivity;
    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarShortVideoAdapter mTopAdapter = null;
    private TabFragmentAdapter mFragmentAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    public ArrayList<TopBar> mTabType = new ArrayList<>();
    private int mTopSelectPostion = 0; //上方标签，当前选择下标
    private LinearLayout searchLayout = null;
    private ImageView searhIcon = null;
    private TextView mNewsTv = null;
    //小红点View
    private TextView mRedDot = null;
    private TextView mNoData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shortvideo_layout);
        mFunctionActivity = this;
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mPresenterShort = PresenterManager.applyProtocolPresenter(this, VideoShortPresenter.class);
        mRedDot = findViewById(R.id.red_dot);

        mViewPager = findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = findViewById(R.id.tab_bar_recycler);
        mLayoutManager = new RecyclerLayoutManager(mFunctionActivity);
        mLayoutManager.setOrientation(RecyclerLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mNewsTv = findViewById(R.id.text_news);
        mNewsTv.setOnClickListener(this);
        searchLayout = findViewById(R.id.search_layout);
        searhIcon = findViewById(R.id.iv_search_icon);
        mNoData = findViewById(R.id.no_data);
        TextView mSearTv = findViewById(R.id.search_edit);
        mSearTv.setOnClickListener(this);
        // Tab types are requested once here; onUserVisible retries while no tab list has been
        // built.
        ShortVideoType();
    }

    public void onUserVisible() {
        reqestNotify();
        // mTabType is never null and holds at least the "最新" tab after any 200 reply, so size 0
        // means no type list has loaded yet.
        if (mTabType != null && mTabType.size() == 0) {
            ShortVideoType();
        }
    }

    private void initTopBarFragment(List<ReqShortVideoType.ResStruct.ContentBean> typeList) {
        // Cleared so a repeated reply rebuilds the tabs instead of appending duplicates.
        mTabType.clear();
        TopBar firstBar = new TopBar();
        firstBar.mDefaultTvColor = R.color.colorTextVice;
        firstBar.mSelectTvColor = R.color.text_color1;
        firstBar.mBgDefaultIcon = -1;
        firstBar.mBgSelectIcon = -1;
        // The first tab is always "最新" at index 0, with an empty type id passed to its page as
        // TYPE. An icon value of -1 means no background icon.
        firstBar.mTypeId = "";
        firstBar.mText = "最新";
        mTabType.add(firstBar);
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                ReqShortVideoType.ResStruct.ContentBean bean = typeList.get(i);
                TopBar mOtherBar = new TopBar();
                mOtherBar.mDefaultTvColor = R.color.colorTextVice;
                mOtherBar.mSelectTvColor = R.color.text_color1;
                mOtherBar.mBgDefaultIcon = -1;
                mOtherBar.mBgSelectIcon = -1;
                mOtherBar.mText = bean.getName();
                mOtherBar.mTypeId = String.valueOf(bean.getId());
                mTabType.add(mOtherBar);
            }
        }
        initTabDatasUI();
    }

    private void initTabDatasUI() {
        mTopAdapter = new TopBarShortVideoAdapter(mFunctionActivity, mTabType);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);
        // One page per tab, in the same order, so a tab position equals a page position.
        // getTabFragment returns null only for a null TopBar, and none are added here.
        mFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(mFragmentAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the top bar follows a swipe once
                // the page starts settling.
                if (state == 2) {
                    int currentPage = mViewPager.getCurrentItem();
                    setmTopSelectPostion(currentPage);
                }
            }
        });
        // Reapplies the previously chosen tab after a rebuild, only while it is still in range.
        // Position 0 is not reapplied here.
        if (mTabType != null && mTabType.size() > mTopSelectPostion && mTopSelectPostion != 0) {
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    /**
     * The adapter selection is set before scrolling and before the callback, so both see the new
     * position.
     */
    private void setmTopSelectPostion(int mTopSelectPostion) {
        mTopAdapter.setmSelectPosition(mTopSelectPostion);
        scrollToNext(mTopSelectPostion, mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }

    /**
     * 根据标签生成 fragment
     *
     * @return fragment 列表
     */
    private ArrayList<Fragment> initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (TopBar tabInfo : mTabType) {
            Fragment fragment = getTabFragment(tabInfo);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    private Fragment getTabFragment(TopBar tabInfo) {
        if (tabInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TYPE", tabInfo.mTypeId);
            Fragment fragment = new TopShortVideoFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
        return null;
    }

    /**
     * Keeps roughly three tabs of margin around the selection. If the tab is at or before the
     * first visible one, scroll back 3: tab 5 with first visible 6 goes to 2, and tab 2 goes to 0.
     * If it is at or next to the last visible one, scroll ahead 3, capped at infoCount: tab 6 with
     * last visible 7 and 8 tabs targets 9 and is capped to 8. Tabs in between cause no scroll.
     */
    private void scrollToNext(final int tabPosition, final int infoCount) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        //如果选中的元素位置小于mRecyclerView展示的第一个元素位置
        if (tabPosition <= firstPosition) {
            final int anchorPosition = tabPosition - 3;
            if (anchorPosition >= 0) {
                mRecyclerView.smoothScrollToPosition(anchorPosition);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
            //如果选中的元素位置大于mRecyclerView展示的第一个元素位置
        } else {
            if (tabPosition + 1 >= lastPosition) {
                final int anchorPosition = tabPosition + 3;
                if (anchorPosition <= infoCount) {
                    mRecyclerView.smoothScrollToPosition(anchorPosition);
                } else {
                    mRecyclerView.smoothScrollToPosition(infoCount);
                }
            }
        }
    }

    private void ShortVideoType() {
        ReqShortVideoType shortVideoType = new ReqShortVideoType();
        shortVideoType.requestId = "add_shortvideo_type_1000";
        Message msg = getSendMessage(shortVideoType);
        mPresenterShort.sendAsyncMsgPresenter(msg);
    }

    private void reqestNotify() {
        // Only asked for when logged in; otherwise the red dot is hidden.
        if (mCacheHelper.getCacheBoolean("login_status")) {
            ReqNotifyOk okResult = new ReqNotifyOk();
            okResult.requestId = "notify_num_1000";
            Message msg = getSendMessage(okResult);
            mPresenter.sendAsyncMsgPresenter(msg);
        } else {
            mRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabItemListener(int position) {
        mViewPager.setCurrentItem(position);
        // Remembered so initTabDatasUI can restore the selection when the tabs are rebuilt.
        mTopSelectPostion = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_edit:
                Route.startActivity(mFunctionActivity, new Intent(), "video_004");
                break;
            case R.id.text_news:
                if (mCacheHelper.getCacheBoolean("login_status")) {
                    Intent intent = new Intent(mFunctionActivity, NotifyInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mFunctionActivity, LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenter, XmlNode[] xmlNodes) {

    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        String action = msg.getData().getString("presenter to ui");
        switch (action) {
            case "add_shortvideo_type_1000":
                ReqShortVideoType okResult3 = (ReqShortVideoType) msg.obj;
                // A non-200 reply leaves any existing tabs as they were; the empty-state view
                // below still updates.
                if (200 == okResult3.mResStruct.getCode()) {
                    initTopBarFragment(okResult3.mResStruct.getContent());
                }
                if (mTabType != null && mTabType.size() == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mNoData.setVisibility(View.GONE);
                }
                break;
            // A network failure only updates the empty-state view; onUserVisible retries the type
            // request while the list is empty.
            case "request_net_exception":
                if (mTabType != null && mTabType.size() == 0) {
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mNoData.setVisibility(View.GONE);
                }
                break;
            // After a login, refetch the unread count so the red dot reflects the new account.
            case "login_refresh":
                reqestNotify();
                break;
            case "notify_num_1000":
                ReqNotifyOk okResult1 = (ReqNotifyOk) msg.obj;
                // The red dot shows only for a positive unread count and is hidden on any non-200
                // reply.
                if (200 == okResult1.response.code) {
                    if (okResult1.response.content.totalUnreadCount > 0) {
                        mRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mRedDot.setVisibility(View.GONE);
                    }
                } else {
                    mRedDot.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
