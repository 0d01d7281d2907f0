/*
 * Lists rows for the id given in the fragment arguments one page at a time, asking
 * AncestryDetailsPresenter for data and showing it through DogsInformationAdapter. getTfym sends a
 * request for the current pageNum. The reply arrives later in receiveMsgPresenter, which appends
 * to ancestryBeans, advances pageNum and stores the total. Load-more at the bottom then either
 * requests the next page or ends paging by comparing that total with the rows already covered.
 * Whenever the fragment becomes visible again, the rows and paging state are reset and page 1 is
 * fetched anew.
 */
package com.draririx.ancestry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.R;
import com.draririx.ancestry.adapter.DogsInformationAdapter;
import com.draririx.ancestry.bean.AncestryListBean;
import com.draririx.ancestry.beans.SearchAncestryBeans;
import com.draririx.ancestry.presenters.AncestryDetailsPresenter;
import com.draririx.ancestry.widget.ListViewForScrollView;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class TfymFragment extends BaseFragment implements IView {
    private SmartRefreshLayout mRefreshLayout;
    private ListViewForScrollView moreListView;
    private DogsInformationAdapter mAdapter;
    private TextView tv_text;
    /**
     * Id sent with each request. It is reread from the "id" argument when the view is built and on
     * every return to visibility, so the arguments must carry that key.
     */
    private String id_2= "";
    private IPresenter mPresenter = null;
    /**
     * Owned by this fragment and passed to the adapter by reference, so it is only changed in
     * place with clear and addAll, each followed by notifyDataSetChanged.
     */
    private List<AncestryListBean.Rows> ancestryBeans = new ArrayList<>();
    /**
     * Page to request next, starting at 1. It advances only when a reply brings rows, so after k
     * loaded pages it holds k + 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int mTotalCount;    /* 总的item个数*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ancestry_list_fragment, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, AncestryDetailsPresenter.class);
        initView(view);
        return view;
    }

    private void initView(View view) {
        moreListView = view.findViewById(R.id.listView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        tv_text = view.findViewById(R.id.tv_text);
        id_2 = getArguments().getString("id");
        initData();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        mPresenter = PresenterManager.applyProtocolPresenter(this, AncestryDetailsPresenter.class);
        getTfym();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Start over: drop the old rows and redraw the empty list. Clear the no-more-data footer
        // that an earlier finished load may have set, so load-more works again before page 1 is
        // fetched.
        ancestryBeans.clear();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.resetNoMoreData();
        pageNum = 1;
        mPresenter = PresenterManager.applyProtocolPresenter(this, AncestryDetailsPresenter.class);
        id_2 = getArguments().getString("id");
        getTfym();
    }

    /*
     * 按id请求当前页的列表数据
     * */
    private void getTfym() {
        SearchAncestryBeans param = new SearchAncestryBeans();
        // Must match the case label in receiveMsgPresenter; a reply under another tag is ignored
        // there.
        param.requestId = "ftym_1000";
        SearchAncestryBeans.Sorts sorts = new SearchAncestryBeans.Sorts();
        SearchAncestryBeans.Example example = new SearchAncestryBeans.Example();
        param.example = example;
        param.sorts = sorts;
        param.id = id_2;
        param.page = pageNum;
        param.pageSize = pageSize;
        Message msg = getSendMessage(param);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    private void initData() {
        mAdapter = new DogsInformationAdapter(getActivity(), ancestryBeans);
        moreListView.setAdapter(mAdapter);
        moreListView.setFocusable(false);
        mAdapter.disableAllItemChoser();
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pages 1..pageNum-1 are loaded, so (pageNum - 1) * pageSize rows are
                        // covered. With a total of 25, after two pages 25 <= 20 fails and page 3
                        // is requested; after three pages pageNum is 4 and 25 <= 30 ends paging.
                        // Before any reply mTotalCount is still 0, so this branch is taken.
                        if (mTotalCount <= (pageNum - 1) * pageSize) {
                            Toast.makeText(getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            tv_text.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            getTfym();
                            // The footer closes as soon as the request is sent; the rows appear
                            // later when the reply is handled.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void receiveMsgPresenter(Message msg) {
        // The presenter returns the request tag under this key. It must be present, because a
        // switch on a null String throws NullPointerException.
        String responseCode = msg.getData().getString("presenter to ui");
        switch (responseCode) {
            case "ftym_1000": {
                SearchAncestryBeans resultBeans = (SearchAncestryBeans) msg.obj;
                if (resultBeans.response.success) {
                    // A non-empty page is appended and moves paging on. An empty reply changes
                    // nothing, except on page 1, where tv_text replaces the list.
                    if (resultBeans.response.listBean.getRows() != null && resultBeans.response.listBean.getRows().size() > 0) {
                        ancestryBeans.addAll(resultBeans.response.listBean.getRows());
                        mAdapter.notifyDataSetChanged();
                        pageNum++;
                        mTotalCount = resultBeans.response.listBean.getTotal();
                        tv_text.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else if (pageNum == 1) {
                        tv_text.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {

    }
}
