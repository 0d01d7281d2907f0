/*
 * Drives the two image carousels and the five-item function grid in a home-screen recycler row,
 * and talks to a FunctionPresenter through Android Message objects. The host calls initBanner and
 * initGridView on the inflated row, then requestBanner and requestBanner2. Each request goes out
 * asynchronously, tagged with its request id. Replies come back in receiveMsgPresenter, which
 * swaps in the matching picture list and redraws that carousel. The lists mBanners and mBannerTwo
 * are shared by the requests, the replies and the two renderers, and initBanner must run before
 * any reply is handled because the renderers use the views it looks up.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.GridViewAdapter;
import com.draririx.k9app.adapter.RecycleBaseStruct;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.frame.Route;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.HeaderViewBean;
import com.draririx.k9app.beans.PicInfo;
import com.draririx.k9app.beans.ReqBannerOk;
import com.draririx.k9app.beans.ReqBannerOk2;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.EncyclView;
import com.draririx.k9app.ui.BaseViews.InformationView;
import com.draririx.k9app.ui.BaseViews.LoginView;
import com.draririx.k9app.ui.activities.InfoEncyclActivity;
import com.draririx.k9app.ui.activities.LoginActivity;
import com.draririx.k9app.ui.loadwebview.LoadH5WebviewActivity;
import com.draririx.k9app.ui.mainactivities.BannerFactory;
import com.draririx.k9app.views.banner.BannerView;
import com.draririx.netokhttp.IOkNetPack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ModuleBanner  implements IView {

    private IPresenter mPresenter;
    private Activity mActivity;
    private BaseFragment mFragment;

    private View mBgViewBanner;
    private BannerView mBv_Banner, mBv_home;

    /**
     * Pictures for the main carousel mBv_home. The list starts empty, and each successful
     * banner_1012 reply replaces it with the response's list, which can be null.
     */
    private List<PicInfo> mBanners = new ArrayList<PicInfo>();
    /**
     * Pictures for the second carousel mBv_Banner. Its size decides whether the surrounding
     * banner_layout_two view is shown or hidden.
     */
    private List<PicInfo> mBannerTwo = new ArrayList<PicInfo>();

    /**
     * Read only by the grid listener, to check the cached login_status flag before opening screens
     * that need a login.
     */
    private SharedCache mCacheHelper = null;

    public ModuleBanner(Activity activity, BaseFragment fragment) {
        this.mActivity = activity;
        this.mFragment = fragment;
        mCacheHelper = SharedCache.getInstance(activity.getApplicationContext());
        // Registers this object as the view side of a FunctionPresenter, so that presenter's
        // replies arrive in receiveMsgPresenter.
        this.mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
    }

    /**
     * Wraps a request pack in a pooled Message. The pack travels in obj, and its request id goes
     * into the data Bundle under "ui to presenter". Replies are matched on the id found under
     * "presenter to ui" in receiveMsgPresenter.
     */
    public Message getSendMessage(IOkNetPack okInpack) {
        Message message = Message.obtain();
        message.obj = okInpack;
        Bundle bundle = new Bundle();
        bundle.putString("ui to presenter", okInpack.getRequestId());
        message.setData(bundle);
        return message;
    }

    /**
     * Asks for the main carousel pictures. The id banner_1012 must match the first case in
     * receiveMsgPresenter, or the reply is never applied.
     */
    public void requestBanner() {
        Message msgObj=null;
        ReqBannerOk bannerOk = new ReqBannerOk();
        bannerOk.requestId = "banner_1012";
        msgObj=getSendMessage(bannerOk);
        mPresenter.sendAsyncMsgPresenter(msgObj);
    }

    /**
     * Asks for the second carousel pictures, matched in receiveMsgPresenter on banner1012_2.
     */
    public void requestBanner2() {
        Message msgObj=null;
        ReqBannerOk2 okAppFun = new ReqBannerOk2();
        okAppFun.requestId = "banner1012_2";
        msgObj=getSendMessage(okAppFun);
        mPresenter.sendAsyncMsgPresenter(msgObj);
    }

    /**
     * Tells the row adapter which layout to inflate for this module, taking the id from
     * getLayoutType.
     */
    public RecycleBaseStruct getRecycleStruct() {
        RecycleBaseStruct recBaseStruct = new RecycleBaseStruct();
        recBaseStruct.viewType = getLayoutType();
        return recBaseStruct;
    }

    /**
     * Looks up the banner views in the inflated header and draws both carousels from the lists
     * held now, which are the empty initial ones unless a reply came earlier. It must run before
     * setBannerTwo or reply handling touch these views.
     */
    public void initBanner(View header_view) {
        if (mBanners != null) {
            mBgViewBanner = header_view.findViewById(R.id.banner_layout_two);
        }
        mBv_Banner = (BannerView) header_view.findViewById(R.id.bv_banner);
        mBv_home = (BannerView) header_view.findViewById(R.id.bv_home);
        mBv_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mBanners.size();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        setBanner();
        setBannerTwo();
    }

    /**
     * Shows the second carousel only when it has pictures. With three PicInfo entries, it makes
     * the layout visible, installs a fresh BannerFactory on the pager, hands over the list and
     * starts paging. With none, it hides banner_layout_two.
     */
    public void setBannerTwo() {
        if (mBannerTwo.size() > 0) {
            mBgViewBanner.setVisibility(View.VISIBLE);
            BannerFactory bannerFactoryTwo = new BannerFactory(mActivity, "firstpage_ggt", R.mipmap.banner);
            bannerFactoryTwo.setBgViewLayout(null, mBv_Banner.getViewPager());
            mBv_Banner.setViewFactory(bannerFactoryTwo);
            mBv_Banner.setDataList(mBannerTwo);
            mBv_Banner.start();
        } else {
            mBgViewBanner.setVisibility(View.GONE);
        }
    }

    private void setBanner() {
        // Unlike setBannerTwo, this always rebuilds and restarts the main carousel, even for an
        // empty list, so callers decide whether a redraw is worth doing.
        BannerFactory bannerFactory = new BannerFactory(mActivity, "firstpage_lbt", R.mipmap.banner);
        bannerFactory.setBgViewLayout(null, mBv_home.getViewPager());
        mBv_home.setViewFactory(bannerFactory);
        mBv_home.setDataList(mBanners);
        mBv_home.start();
    }

    /**
     * Dispatches taps by grid position, which must match the order of entries added in
     * initGridView. Positions 3 and 4 open their screens only when the cached login_status is
     * true; otherwise they send the user to LoginActivity with LoginView. Any other position does
     * nothing.
     */
    AdapterView.OnItemClickListener Gvlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    MobclickAgent.onEvent(mActivity, "016");
                    Intent mGifImageIntent = new Intent();
                    mGifImageIntent.putExtra("TITLE", "视频中心");
                    Route.startActivity(mActivity, mGifImageIntent, "video_001");
                    break;
                case 1:
                    MobclickAgent.onEvent(mActivity, "017");
                    Intent baikeIntent = new Intent(mActivity, InfoEncyclActivity.class);
                    baikeIntent.putExtra("ui_view", EncyclView.class.getName());
                    baikeIntent.putExtra("TITLE", "百科大全");
                    mActivity.startActivity(baikeIntent);
                    break;
                case 2:
                    MobclickAgent.onEvent(mActivity, "022");
                    Intent informationIntent = new Intent(mActivity, InfoEncyclActivity.class);
                    informationIntent.putExtra("ui_view", InformationView.class.getName());
                    informationIntent.putExtra("TITLE", "资讯信息");
                    mActivity.startActivity(informationIntent);
                    break;
                case 3:
                    MobclickAgent.onEvent(mActivity, "023");
                    if(mCacheHelper.getCacheBoolean("login_status")){
                        Intent ancestryIntent = new Intent();
                        Route.startActivity(mActivity, ancestryIntent, "ancestry_001");
                    }else{
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("ui_view", LoginView.class.getName());
                        mActivity.startActivity(intent);
                    }
                    break;
                case 4:
                    if(mCacheHelper.getCacheBoolean("login_status")) {
                    Intent invitatiom = new Intent(mActivity, LoadH5WebviewActivity.class);
                    invitatiom.putExtra("type", "1");
                    // The invitation page address is looked up by key from ConfigFile and passed
                    // under "url" to the web view screen.
                    String tcUrl = ConfigFile.getInstance().getH5WebURL("1094");
                    invitatiom.putExtra("url", tcUrl);
                    mActivity.startActivity(invitatiom);
                }else
                {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("ui_view", LoginView.class.getName());
                    mActivity.startActivity(intent);
                }
                    break;
            }}
    };

    @SuppressWarnings("deprecation")
    public void initGridView(View v) {
        // The order of entries here fixes the positions Gvlistener switches on, so reordering or
        // inserting an entry means changing that switch too.
        ArrayList<HeaderViewBean> data= new ArrayList<HeaderViewBean>();
        data.add(new HeaderViewBean("视频中心",R.mipmap.function_video));
        data.add(new HeaderViewBean("百科大全",R.mipmap.function_encyclopedias));
        data.add(new HeaderViewBean("宠业资讯",R.mipmap.function_information));
        data.add(new HeaderViewBean("犬只信息",R.mipmap.function_ancestry));
        data.add(new HeaderViewBean("邀新有礼",R.mipmap.function_gift));

        GridView gridView = (GridView) v.findViewById(R.id.function_gridview);
        GridViewAdapter gridViewAdapter = new GridViewAdapter(mActivity, data, 0);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(Gvlistener);
    }

    /**
     * Maps the reply's request id to a handling state. Only the two banner ids reach a handling
     * branch; request_net_exception and unknown ids do not, so a failed request leaves the current
     * pictures in place.
     */
    @Override
    public void receiveMsgPresenter(Message inMsg) {
        /****
         * 跟P层交互
         */
        int mDealState = -1;
        Bundle data = inMsg.getData();
        String msgT = data.getString("presenter to ui");
        switch (msgT) {
            case "banner_1012":
                mDealState = 0;
                break;
           case "banner1012_2":
                mDealState = 1;
                break;
           case "request_net_exception":
                mDealState = 2;
                break;
        }

        switch (mDealState) {
            case 0:
                ReqBannerOk bannerOk = (ReqBannerOk) inMsg.obj;
                if (200 == bannerOk.response.code) {
                    if (mBanners != null) {
                        // The old list is emptied before the field points at the response's list,
                        // so a carousel still holding the old list sees it as empty.
                        mBanners.clear();
                    }
                    this.mBanners = bannerOk.response.picInfos;
                    // The main carousel is rebuilt only for a non-empty list. An empty or null
                    // result leaves it unrebuilt, still holding the list that was just cleared.
                    if (mBanners != null && mBanners.size() > 0) {
                        setBanner();
                    }
                }
                break;
            case 1:
                ReqBannerOk2 bannerOk_two = (ReqBannerOk2) inMsg.obj;
                if (200 == bannerOk_two.response.code) {
                    if (mBannerTwo != null) {
                        mBannerTwo.clear();
                    }
                    // The second list is handled in the same way, except that an empty or null
                    // result hides the whole second banner area.
                    this.mBannerTwo = bannerOk_two.response.picInfos;
                    if (mBannerTwo != null && mBannerTwo.size() > 0) {
                        setBannerTwo();
                    } else {
                        // This sets the visibility directly instead of calling setBannerTwo,
                        // because mBannerTwo may now be null and setBannerTwo reads its size.
                        mBgViewBanner.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] mNodes) {

    }

    /**
     * Layout id for this row; getRecycleStruct passes it on as the view type.
     */
    public int getLayoutType(){
        return R.layout.rec_item_layout1;
    }
}
