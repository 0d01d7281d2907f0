/*
 * Shows one paged list of encyclopedia or information entries inside a tab, fetched through
 * FunctionPresenter. The "TYPE" and "ENCORINFO" arguments pick which request requestNetDatas
 * builds. mPage is shared state: the request builders read it, receiveMsgPresenter advances it,
 * and pull-to-refresh resets it to 1. Each response either rebuilds the adapter or appends to it,
 * then shows or hides the no-data label. Tapping an entry opens AdminStructAcivity as a web page
 * whose URL is the configured base plus the entry's memberId.
 */
package com.draririx.k9app.ui.mainactivities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.InfomationAdapter;
import com.draririx.k9app.appframe.okhttpframe.ConfigFile;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.draririx.k9app.beans.EncyclInfoStruct;
import com.draririx.k9app.beans.ReqEncyclInformOk;
import com.draririx.k9app.presenters.FunctionPresenter;
import com.draririx.k9app.ui.BaseViews.LoadWebView;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class FirstSubEncFrag extends BaseFragment implements IView {
    /**
     * Category id from the "TYPE" argument; "00" selects the general list, and any other value
     * selects a category-specific request using this id.
     */
    public String mTypeId = "";
    private ListView mListView;
    private InfomationAdapter mInfoAdapter;
    private IPresenter mPresenter;
    /**
     * Either "ency" or "info", from "ENCORINFO"; it chooses both the request and the title of the
     * detail screen.
     */
    private String mEncOrInfo = "";
    /**
     * Next 1-based page to fetch; it only advances after a non-empty page arrives, so an empty or
     * failed response leaves it for load-more to retry.
     */
    private int mPage = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.firstpage_enc_layout, container, false);
        // Responses to messages sent through this presenter come back in receiveMsgPresenter.
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        // Both argument keys must be present: the equals calls on mTypeId and mEncOrInfo throw
        // NullPointerException if getString returned null.
        mTypeId = getArguments().getString("TYPE");
        mEncOrInfo = getArguments().getString("ENCORINFO");
        mListView = view.findViewById(R.id.frag_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only EncyclInfoStruct rows open a detail page; null or any other item type is
                // ignored.
                Object obj = mInfoAdapter.getItem(position);
                if (obj != null) {
                    if (obj instanceof EncyclInfoStruct) {
                        EncyclInfoStruct struct = (EncyclInfoStruct) obj;
                        Intent intent = new Intent(getActivity(), AdminStructAcivity.class);
                        // The memberId is appended with no separator, so the configured base URL
                        // must already end where the id belongs.
                        intent.putExtra("url", ConfigFile.getInstance().getInfoEncH5Url() + struct.memberId);
                        // AdminStructAcivity hosts the view class named by "ui_view", here the web
                        // view that loads "url".
                        intent.putExtra("ui_view", LoadWebView.class.getName());
                        // Title follows mEncOrInfo: "ency" gives the encyclopedia title, "info"
                        // the information title, anything else a generic one.
                        if (mEncOrInfo.equals("ency")) {
                            intent.putExtra("TITLE", "百科详情");
                        } else if (mEncOrInfo.equals("info")) {
                            intent.putExtra("TITLE", "资讯详情");
                        } else
                            intent.putExtra("TITLE", "详情");
                        intent.putExtra("SHARE_TITLE", struct.title);
                        intent.putExtra("SHARE_CONTENT", struct.content);
                        startActivity(intent);
                    }
                }
            }
        });

        ZFrameLog.d("onCreateView mTypeid = " + mTypeId);
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mNoData = view.findViewById(R.id.no_data);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Refresh and load-more share requestNetDatas; the only difference is that refresh resets
        // mPage first.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPage already points past the last page received, so this fetches the next one.
                requestNetDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                requestNetDatas();
            }
        });

        // Clearing the adapter keeps onResume from attaching anything to the freshly inflated list
        // before the first response builds a new adapter.
        mPage = 1;
        mInfoAdapter = null;
        requestNetDatas();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the list adapter on resume; it stays null until the first successful
        // response.
        if (mInfoAdapter != null) {
            mListView.setAdapter(mInfoAdapter);
        }
    }


    /**
     * Example: TYPE "00" with "ency" sends requestId "encycl_1000" and classification "0"; TYPE
     * "05" sends "info_ency_type_1000" with categoryId "05" and urlCode "1054". The requestId
     * comes back as the switch key in receiveMsgPresenter.
     */
    private void requestNetDatas() {
        if (mTypeId.equals("00") && mEncOrInfo.equals("ency")) {
            requestEncyclInfo("encycl_1000", "0", "1050");
        } else if (mTypeId.equals("00") && mEncOrInfo.equals("info")) {
            requestEncyclInfo("info_1000", "1", "1050");
        } else {
            requestEncyclTypeInfo("info_ency_type_1000", mTypeId, "1054");
        }
    }

    /**
     * Filters by classification; the page number is read from mPage at send time.
     */
    private void requestEncyclInfo(String id, String type, String urlCode) {
        ReqEncyclInformOk reqOk = new ReqEncyclInformOk();
        reqOk.requestId = id;
        reqOk.classification = type;
        reqOk.page = mPage;
        reqOk.urlCode = urlCode;
        Message msg = getSendMessage(reqOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * Same as requestEncyclInfo but filters by categoryId instead of classification.
     */
    private void requestEncyclTypeInfo(String id, String type, String urlCode) {
        ReqEncyclInformOk reqOk = new ReqEncyclInformOk();
        reqOk.requestId = id;
        reqOk.categoryId = type;
        reqOk.page = mPage;
        reqOk.urlCode = urlCode;
        Message msg = getSendMessage(reqOk);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    @Override
    public void receiveMsgPresenter(Message msg) {
        Bundle bundle = msg.getData();
        String strReceive = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + strReceive);
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        switch (strReceive) {
            case "info_ency_type_1000":
                ReqEncyclInformOk reqInfoTypeDatas = (ReqEncyclInformOk) msg.obj;
                // A non-200 code leaves the list, the page number and the label untouched.
                if (200 == reqInfoTypeDatas.response.code) {
                    // Page 1, meaning a refresh or the first load, replaces the list; later pages
                    // append. Example: page 1 returns 10 rows and mPage becomes 2; load-more then
                    // fetches page 2 and adds its rows below.
                    if (mInfoAdapter != null && mPage != 1) {
                        mInfoAdapter.addList(reqInfoTypeDatas.response.mDatas);
                    } else {
                        mInfoAdapter = new InfomationAdapter(getContext(), reqInfoTypeDatas.response.mDatas, this);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    // Example: if page 3 comes back empty, mPage stays 3, so the next load-more
                    // asks for page 3 again.
                    if (reqInfoTypeDatas.response.mDatas != null && reqInfoTypeDatas.response.mDatas.size() > 0)
                        mPage++;
                    // The no-data label tracks the adapter's total row count, not just this page.
                    if (null != mInfoAdapter && mInfoAdapter.getCount() != 0)
                        mNoData.setVisibility(View.GONE);
                    else
                        mNoData.setVisibility(View.VISIBLE);
                }
                break;
            // Same handling as the category case, for the general information list.
            case "info_1000":
                ReqEncyclInformOk reqInfoDates = (ReqEncyclInformOk) msg.obj;
                if (200 == reqInfoDates.response.code) {
                    if (mInfoAdapter != null && mPage != 1) {
                        mInfoAdapter.addList(reqInfoDates.response.mDatas);
                    } else {
                        mInfoAdapter = new InfomationAdapter(getContext(), reqInfoDates.response.mDatas, this);
                        mListView.setAdapter(mInfoAdapter);

                    }
                    if (reqInfoDates.response.mDatas != null && reqInfoDates.response.mDatas.size() > 0)
                        mPage++;
                    if (null != mInfoAdapter && mInfoAdapter.getCount() != 0)
                        mNoData.setVisibility(View.GONE);
                    else
                        mNoData.setVisibility(View.VISIBLE);
                }
                break;
            // Same handling again, for the general encyclopedia list.
            case "encycl_1000":
                ReqEncyclInformOk reqEncyclDatas = (ReqEncyclInformOk) msg.obj;
                if (200 == reqEncyclDatas.response.code) {
                    if (mInfoAdapter != null && mPage != 1) {
                        mInfoAdapter.addList(reqEncyclDatas.response.mDatas);
                    } else {
                        mInfoAdapter = new InfomationAdapter(getContext(), reqEncyclDatas.response.mDatas, this);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    if (reqEncyclDatas.response.mDatas != null && reqEncyclDatas.response.mDatas.size() > 0)
                        mPage++;
                    if (null != mInfoAdapter && mInfoAdapter.getCount() != 0)
                        mNoData.setVisibility(View.GONE);
                    else
                        mNoData.setVisibility(View.VISIBLE);
                }
                break;
            // "requestid" names the failed request; rows already shown are kept, and the label
            // only appears if nothing is loaded.
            case "request_net_exception":
                if ("info_1000".equals(bundle.getString("requestid"))) {
                    if (mInfoAdapter == null || mInfoAdapter.getCount() == 0)
                        mNoData.setVisibility(View.VISIBLE);
                    else
                        mNoData.setVisibility(View.GONE);
                } else if ("encycl_1000".equals(bundle.getString("requestid"))) {
                    if (mInfoAdapter == null || mInfoAdapter.getCount() == 0)
                        mNoData.setVisibility(View.VISIBLE);
                    else
                        mNoData.setVisibility(View.GONE);
                } else if ("info_ency_type_1000".equals(bundle.getString("requestid"))) {
                    if (mInfoAdapter == null || mInfoAdapter.getCount() == 0)
                        mNoData.setVisibility(View.VISIBLE);
                    else
                        mNoData.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Not used by this view.
     */
    @Override
    public void receivePresentPro(IPresenter[] presenter, XmlNode[] node) {

    }
}
