/*
 * Shows a horizontal strip of news-category tabs over a ViewPager of per-category fragments, plus
 * a text banner of the newest items. onCreate wires the views and sends two async requests through
 * the presenter, one for categories and one for latest items, and receiveMsgPresenter handles each
 * reply by the key it carries. Category replies are merged into the tab list held by the host
 * InfoEncyclActivity, saved as JSON in the shared cache, and then the tabs and pages are rebuilt;
 * onResume rebuilds them as well. The selected tab index lives in mTopSelectPostion and is
 * restored on each rebuild, and onStop clears the presenter and drops the activity reference.
 */
package com.draririx.k9app.ui.BaseViews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.cld_appframeui.uiframemanager.ContentViewId;
import com.app.frame.cld_appframeui.uiframemanager.ParentActivity;
import com.app.frame.cld_appframeui.uiframemanager.UIFrame;
import com.app.frame.cld_appframeui.uiframemanager.UIFrameIntent;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.ECK9App;
import com.draririx.k9app.R;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.okhttpframe.OkBasePresenter;
import com.draririx.k9app.appframe.ui.EspBaseView;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.beans.ReqEncInfoTypeOk;
import com.draririx.k9app.beans.ReqEncyclInformOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.scrolltopbar.OnTabItemListener;
import com.draririx.k9app.scrolltopbar.TabFragmentAdapter;
import com.draririx.k9app.scrolltopbar.TopBar;
import com.draririx.k9app.scrolltopbar.TopBarAdapter;
import com.draririx.k9app.scrolltopbar.TopFragment;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.ui.activities.SearchTypeActivity;
import com.draririx.k9app.views.RecyclerLayoutManager;
import com.draririx.k9app.views.TextBannerView;
import com.google.gson.Gson;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

@ContentViewId(R.layout.view_information_layout)
@ParentActivity("com.draririx.k9app.ui.activities.InfoEncyclActivity")
public class InformationView extends EspBaseView
        implements View.OnClickListener,IView,OnTabItemListener {

    /**
     * Carries the async requests; set in onCreate, cleared and set to null in onStop.
     */
    private IPresenter mOkPresenter = null;
    private SharedCache mCacheHelper = null;

    private ViewPager mViewPager = null;
    private RecyclerView mRecyclerView = null;
    private TopBarAdapter mTopAdapter = null;
    private RecyclerLayoutManager mLayoutManager = null;
    /**
     * Host activity whose mInfoTab list is the shared tab data read by the tab adapter, the pager
     * fragments and the cache merge; read again in onResume because onStop sets it to null.
     */
    private InfoEncyclActivity mInfoActivity = null;

    private TextBannerView mTvBanner; //公告栏
    /**
     * Full item list from the last successful latest-items reply; banner clicks index into it by
     * position, though at most three titles are shown.
     */
    private List<EncyclInfoStruct> mBannerList;
    /**
     * Index of the last selected tab, written by tab clicks and by the pager settling; it survives
     * the rebuild in onResume so the same tab can be selected again.
     */
    private int mTopSelectPostion = 0;


    @Override
    public void onCreate(View parentView, Bundle savedInstanceState) {
        // Adds top padding of the status bar height unless this class name equals
        // InfoEncyclActivity.mClassName.
        setStatusPadding(parentView);

        mOkPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        mCacheHelper = SharedCache.getInstance(getActivity());
        mViewPager = parentView.findViewById(R.id.tab_bar_viewpager);
        mRecyclerView = parentView.findViewById(R.id.tab_bar_recycler);

        mLayoutManager = new RecyclerLayoutManager(getActivity());
        // Horizontal strip; scrollToNext relies on this manager's first and last visible
        // positions.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        parentView.findViewById(R.id.title_goback).setOnClickListener(this);
        parentView.findViewById(R.id.info_addtype_layout).setOnClickListener(this);
        parentView.findViewById(R.id.title_right_iv).setOnClickListener(this);

        // The cast assumes the host is InfoEncyclActivity, the class named in the ParentActivity
        // annotation.
        mInfoActivity = (InfoEncyclActivity) getActivity();
        // A null or empty TITLE extra falls back to the default title.
        String title = getActivity().getIntent().getStringExtra("TITLE");
        if(title!= null && title.length()>0){
            ((TextView)parentView.findViewById(R.id.title_text)).setText(title);
        }else {
            ((TextView) parentView.findViewById(R.id.title_text)).setText("资讯信息");
        }
        mTvBanner = parentView.findViewById(R.id.tv_banner);
        mTvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {// 设置点击监听
            @Override
            public void onItemClick(String data, int position) {
                // The size check skips a click on a position with no stored item, for example
                // while mBannerList is still null after a failed reply.
                if(null != mBannerList && mBannerList.size() > position){
                    Object obj = mBannerList.get(position);
                    if(null != obj && obj instanceof EncyclInfoStruct){
                        EncyclInfoStruct item = (EncyclInfoStruct) obj;
                        Intent intent = new Intent(getActivity(), AdminStructAcivity.class);
                        // The detail URL is the configured base URL with the item's memberId
                        // appended; title and content go along as share text.
                        intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + item.memberId);
                        intent.putExtra("ui_view", LoadWebView.class.getName());
                        intent.putExtra("TITLE", "资讯详情");
                        intent.putExtra("SHARE_TITLE",  item.title);
                        intent.putExtra("SHARE_CONTENT",  item.content);

                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        //资讯类型
        requestEncyclInfo("info_type_1000", "1");
        //最新资讯
        requestEncyclInfo("info_1000", "1", "1053");
    }

    /** 更新UI数据*/
    private void initTabDatasUI() {
        // The adapter is built on the activity's live mInfoTab list, so changes made by
        // cacheInfoType show up here.
        mTopAdapter = new TopBarAdapter(getActivity().getApplication(), mInfoActivity.mInfoTab);
        mTopAdapter.setOnTabItemListener(this);
        mRecyclerView.setAdapter(mTopAdapter);

        // One fragment per tab in the same order, so a tab position equals a page index.
        TabFragmentAdapter fAdapter = new TabFragmentAdapter(((FragmentActivity)getActivity()).getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(fAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {
                // Only the settling state is handled: as a swipe is about to stop, the pager's
                // current item becomes the selected tab, keeping the strip in step with swipes.
                if (ViewPager.SCROLL_STATE_SETTLING == i) {
                    setmTopSelectPostion(mViewPager.getCurrentItem());//滑动即将停止时记录标签定位信息
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        /**恢复上一个页面选中状态*/
        if(mInfoActivity.mInfoTab.size()>mTopSelectPostion && mTopSelectPostion != 0){
            // Restores only a non-zero index still inside the list; an index of 5 after the list
            // shrank to 4 tabs is skipped.
            setmTopSelectPostion(mTopSelectPostion);
        }
    }

    /**
     * 恢复上一个页面选中状态
     * @param position
     */
    private void setmTopSelectPostion(int position) {
        // Marks the tab in the adapter, scrolls the strip toward it, then runs the adapter's item
        // callback after the selection is set.
        mTopAdapter.setmSelectPosition(position);
        scrollToNext(position,mTopAdapter.getItemCount());
        mTopAdapter.callBackOnItemListener();
    }

    private void setStatusPadding(View parentView){
        if(!this.getClass().getName().equals(InfoEncyclActivity.mClassName)) {
            parentView.setPadding(0, ECK9App.mStatusBarHeight,
                    0, 0);
        }
    }

    private void requestEncyclInfo(String request, String except, String nextItemId) {
        // Latest-items request: requestId selects the reply branch in receiveMsgPresenter, and the
        // other two values fill classification and urlCode.
        ReqEncyclInformOk reqEncyclInformOk = new ReqEncyclInformOk();
        reqEncyclInformOk.requestId = request;
        reqEncyclInformOk.classification = except;
        reqEncyclInformOk.urlCode = nextItemId;
        Message msg = getSendMessage(reqEncyclInformOk);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    private void cacheInfoType(ArrayList<TopBar> topBar){
        // A null reply becomes an empty list so the merge below can run.
        if (null == topBar) topBar = new ArrayList<TopBar>();
        // With fewer than two tabs held, the reply is appended as is and cached whole.
        if(mInfoActivity.mInfoTab.size()<2) {
            mInfoActivity.mInfoTab.addAll(topBar);
            Gson gson = new Gson();
            String result = gson.toJson(topBar);
            mCacheHelper.cacheString("infor_type", result);
        }else {
            // Tabs absent from the reply are collected first and removed after the loop, because
            // removing inside the for-each over mInfoTab would throw
            // ConcurrentModificationException; a tab with type id "00" is always kept.
            ArrayList<TopBar> delArray = new ArrayList<TopBar>();
            // Removal runs only for a non-empty reply, so an empty reply keeps every held tab.
            if(null != topBar && topBar.size()>0) {
                for (TopBar bar : mInfoActivity.mInfoTab) {
                    boolean flag = false;
                    for (int i = 0; i < topBar.size(); i++) {
                        if (bar.mTypeId.equals("00") || bar.mTypeId.equals(topBar.get(i).mTypeId)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        delArray.add(bar);
                    }
                }
                for(TopBar bar:delArray) {
                    mInfoActivity.mInfoTab.remove(bar);
                }
            }

            // Reply tabs whose type id is not yet held are appended, keeping the existing order.
            // Example: held [00, A, B], reply [B, C]; A is removed, leaving [00, B], then C is
            // added, giving [00, B, C].
            for (TopBar bar : topBar) {
                Boolean flag = true;
                for (int i = 0; i < mInfoActivity.mInfoTab.size(); i ++) {
                    if (bar.mTypeId.equals(mInfoActivity.mInfoTab.get(i).mTypeId)) {
                        flag = false;
                        break;
                    }
                }
                if(flag){
                    mInfoActivity.mInfoTab.add(bar);
                }
            }
            Gson gson = new Gson();

            // The first tab is taken out before serialising, so the cache holds every tab but the
            // first, and it is then put back at index 0.
            TopBar tempBar = mInfoActivity.mInfoTab.get(0);
            mInfoActivity.mInfoTab.remove(tempBar);
            String result = gson.toJson(mInfoActivity.mInfoTab);
            mCacheHelper.cacheString("infor_type", result);
            mInfoActivity.mInfoTab.add(0, tempBar);
        }
    }

    private void requestEncyclInfo(String requestId, String classification) {
        // Category request; onCreate passes classification "1".
        ReqEncInfoTypeOk reqInfoType = new ReqEncInfoTypeOk();
        reqInfoType.requestId = requestId;
        reqInfoType.classification = classification;
        Message msg = getSendMessage(reqInfoType);
        mOkPresenter.sendAsyncMsgPresenter(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again because onStop sets mInfoActivity to null.
        mInfoActivity = (InfoEncyclActivity) getActivity();
        // Tabs and pages are rebuilt from the current mInfoTab on each resume, so changes to that
        // list made while away are shown.
        initTabDatasUI();
    }

    /**点击标签居中显示*/
    private void scrollToNext(int mTabPosition, int tabAllSize) {

        // A tab at or left of the first visible item scrolls to three before it, floored at 0; a
        // tab within one of the last visible item scrolls to three after it, capped at tabAllSize;
        // other tabs cause no scroll. Example: first visible 4, tab 2 gives 2 - 3 < 0, so the
        // strip scrolls to 0; last visible 6, tab 5 gives 5 + 1 >= 6, so it scrolls to 8 if
        // tabAllSize is at least 8.
        int lastPostion = mLayoutManager.findLastVisibleItemPosition();
        int firstPostion = mLayoutManager.findFirstVisibleItemPosition();
        if (mTabPosition <= firstPostion) {//在左边屏幕
            if (mTabPosition - 3 >= 0) {
                mRecyclerView.smoothScrollToPosition(mTabPosition - 3);
            } else {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else if (mTabPosition + 1 >= lastPostion) {//在右边屏幕
            if (mTabPosition + 3 <= tabAllSize) {
                mRecyclerView.smoothScrollToPosition(mTabPosition + 3);
            } else {
                mRecyclerView.smoothScrollToPosition(tabAllSize);
            }
        }
    }

    private ArrayList<Fragment> initFragment() {
        ArrayList<Fragment> mFrag = new ArrayList<>();
        for (TopBar bar : mInfoActivity.mInfoTab) {
            Bundle mBundle = new Bundle();
            // Each TopFragment gets its tab's type id as TYPE and "info" as ENCORINFO.
            mBundle.putString("TYPE", bar.mTypeId);
            mBundle.putString("ENCORINFO", "info");
            TopFragment mFragment = new TopFragment();
            mFragment.setArguments(mBundle);
            mFrag.add(mFragment);
        }
        return mFrag;
    }

    @Override
    public void onTabItemListener(int position) {
        // A tab click moves the pager and records the position for later restore.
        mViewPager.setCurrentItem(position);
        mTopSelectPostion = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right_iv:
                Intent intent = new Intent(getActivity(), SearchTypeActivity.class);
                // Opens the search screen with TYPE "4".
                intent.putExtra("TYPE", "4");
                getActivity().startActivity(intent);
                break;

            // Opens TabFlowView through UIFrame on top of this view.
            case R.id.info_addtype_layout:
                /**添加类型*/
                UIFrame.startBaseView(new UIFrameIntent(InformationView.class, TabFlowView.class));
                break;

            case R.id.title_goback:
                // Closes this view through the frame.
                finished(InformationView.class);
                break;
        }

    }

    @Override
    public void receivePresentPro(IPresenter[] iPreArr, XmlNode[] xmlArr) {
    }


    @Override
    public void receiveMsgPresenter(Message msg) {
        // The key holds the requestId value sent with the request, which picks the branch below.
        String presUiActType = msg.getData().getString("presenter to ui");

        // Dismisses the progress dialog for every reply, before the type is checked.
        DialogUtils.DismissProgressDialog(getActivity()); //关闭菊花

        switch (presUiActType)
        {
            /**资讯类型获取*/
            case "info_type_1000":
                ReqEncInfoTypeOk infoTObj = (ReqEncInfoTypeOk) msg.obj;
                // Only an HTTP 200 code updates the tabs; other codes leave the tab list and pager
                // as they were.
                if (HttpURLConnection.HTTP_OK == infoTObj.response.code) {
                    cacheInfoType(infoTObj.response.mDatas);
                    initTabDatasUI();
                }
                break;
            case "info_1000": /**最新资讯*/
                ReqEncyclInformOk infoNOTIFYOk = (ReqEncyclInformOk) msg.obj;
                List<String> testBannerArrsList = new ArrayList<>();
                final int BANNER_SIZE = 3; //公告栏个数
                if(HttpURLConnection.HTTP_OK == infoNOTIFYOk.response.code) {

                    if(null != infoNOTIFYOk.response.mDatas) {
                        // At most three titles: 5 items show the first 3, and 2 items show both.
                        final int BANNER_SIZE_CUT = infoNOTIFYOk.response.mDatas.size() < BANNER_SIZE ?
                                infoNOTIFYOk.response.mDatas.size() : BANNER_SIZE;

                        for(int i = 0 ;i< BANNER_SIZE_CUT; i++){
                            testBannerArrsList.add(infoNOTIFYOk.response.mDatas.get(i).title);
                        }
                        // Keeps the whole list, not just the shown titles, for click lookup.
                        mBannerList = infoNOTIFYOk.response.mDatas;
                    }

                    // A success with null data sets an empty list on the banner.
                    mTvBanner.setDatas(testBannerArrsList);
                }else {
                    // A non-200 reply shows a fixed "no latest news" line, and mBannerList keeps
                    // its old value.
                    testBannerArrsList.add("暂无最新资讯!");
                    mTvBanner.setDatas(testBannerArrsList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // Only an OkBasePresenter gets onClear, and the field is set to null afterwards.
        if(null != mOkPresenter && mOkPresenter instanceof OkBasePresenter) {
                //保证资源的释放
                ((OkBasePresenter) mOkPresenter).onClear();
                mOkPresenter = null;
        }
        // Dropped here and read again in onResume.
        mInfoActivity = null;
    }
}
