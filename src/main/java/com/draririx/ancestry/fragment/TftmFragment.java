/*
 * Lists dogs sharing the father and mother of the record whose id comes in the fragment arguments,
 * loading them page by page. Becoming visible resets the list, pageNum and the no-more-data state,
 * then requests page 1 with a SearchAncestryBeans tagged TFTMREQUESTID. receiveMsgPresenter
 * appends each non-empty page, advances pageNum and stores the server's total in mTotalCount. The
 * load-more listener compares that total with the rows already requested to choose between
 * fetching the next page and marking the list complete.
 */
package com.draririx.ancestry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.draririx.ancestry.ui.AncestryDetailsActivity;
import com.draririx.ancestry.widget.ListViewForScrollView;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * 同父同母
 */
public class TftmFragment extends BaseFragment implements IView {
    AncestryDetailsActivity activity;
    public TftmFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is an AncestryDetailsActivity.
        activity = (AncestryDetailsActivity) context;
    }
    private IPresenter mPresenter = null;
    /**
     * Rows from every loaded page in arrival order; shared with mAdapter and cleared when the
     * fragment becomes visible.
     */
    private List<AncestryListBean.Rows> ancestryBeans = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private String id_2 ="";
    private TextView tv_text;
    private DogsInformationAdapter mAdapter;
    private ListViewForScrollView moreListView;
    /**
     * Number of the next page to request; starts at 1 and rises only when a non-empty page
     * arrives.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Starts at 0, so a load-more before any reply finds 0 <= 0 and reports that everything is
     * loaded.
     */
    private int mTotalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = PresenterManager.applyProtocolPresenter(TftmFragment.this, AncestryDetailsPresenter.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ancestry_list_fragment, container, false);
        initView(view);
        return view;
    }
   private  void initView(View view){
       moreListView = (ListViewForScrollView) view.findViewById(R.id.listView);
       mRefreshLayout =  view.findViewById(R.id.refreshLayout);
       tv_text = view.findViewById(R.id.tv_text);
       id_2 = getArguments().getString("id");
       initData();
   }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint()在fragment状态改变的时候会被调用执行
        Log.d(TAG, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ancestryBeans.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Resetting pageNum along with the list makes the next request fetch page 1 again.
            pageNum = 1;
            if (mRefreshLayout != null) {
                // Clears a no-more-data state left from an earlier visit so load-more works again;
                // null-checked because the hint can come before initView.
                mRefreshLayout.resetNoMoreData();
            }
            mPresenter = PresenterManager.applyProtocolPresenter(TftmFragment.this, AncestryDetailsPresenter.class);
            id_2 = getArguments().getString("id");
            getTftm();
        }
    }
    private void getTftm() {
        SearchAncestryBeans searchBean = new SearchAncestryBeans();
        // Must equal the case label in receiveMsgPresenter.
        searchBean.requestId = SearchAncestryBeans.TFTMREQUESTID;
        SearchAncestryBeans.Sorts pageParams1 = new SearchAncestryBeans.Sorts();
        // Empty example and sorts satisfy getRequestPack, which dereferences both, and serialize
        // as empty objects, so the body carries no filters or sort keys.
        searchBean.example = new SearchAncestryBeans.Example();
        searchBean.sorts = pageParams1;
        // Set on the pack, though getRequestPack does not copy id into the JSON body it builds.
        searchBean.id = id_2;
        searchBean.pageSize = pageSize;
        // Uses the current pageNum, so successive loads request pages 1, 2, 3 and so on.
        searchBean.page = pageNum;
        Message message = getSendMessage(searchBean);
        mPresenter.sendAsyncMsgPresenter(message);
    }
   //刷新 和 上拉
   private void initData(){
       mAdapter = new DogsInformationAdapter(getActivity(), ancestryBeans);
       moreListView.setAdapter(mAdapter);
       moreListView.setFocusable(false);
       mAdapter.disableAllItemChoser();

       mRefreshLayout.setEnableRefresh(false);
       mRefreshLayout.setEnableLoadMore(true);
       mRefreshLayout.setEnableAutoLoadMore(true);
       mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
           @Override
           public void onLoadMore(RefreshLayout refreshlayout) {
               // The check runs 2000 ms after the gesture, posted on the layout view.
               refreshlayout.getLayout().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       // The threshold counts 10 rows per loaded page. With two pages loaded
                       // pageNum is 3: a mTotalCount of 15 is not above 20, so loading stops; 25 asks
                       // for a third page.
                       if (mTotalCount <= (pageNum -1) * pageSize) {
                           Toast.makeText(TftmFragment.this.getActivity(), "数据全部加载完毕", Toast.LENGTH_SHORT).show();
                           refreshlayout.finishLoadMoreWithNoMoreData();
                           tv_text.setVisibility(View.GONE);
                           mRefreshLayout.setVisibility(View.VISIBLE);
                       } else {
                           getTftm();
                           // The footer closes at once, before the asynchronous reply has arrived.
                           refreshlayout.finishLoadMore();
                       }
                   }
               }, 2000);
           }
       });
   }
    @Override
    public void receiveMsgPresenter(Message msg) {
        String action = msg.getData().getString("presenter to ui");
        switch (action) {
            case SearchAncestryBeans.TFTMREQUESTID://同父同母
                SearchAncestryBeans threBeans  = (SearchAncestryBeans) msg.obj;
                if(threBeans.response.success){
                    if ((threBeans.response.listBean.getRows() != null) && (threBeans.response.listBean.getRows().size() > 0)  ){
                        ancestryBeans.addAll(threBeans.response.listBean.getRows());
                        mAdapter.notifyDataSetChanged();
                        // Advancing after the rows are added leaves pageNum on the next page: once
                        // page 1 is in it is 2, and the load-more check compares mTotalCount with
                        // 10.
                        pageNum++;
                        mTotalCount = threBeans.response.listBean.getTotal();
                        tv_text.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page after the first keeps the list visible and leaves
                        // mTotalCount as it was; only an empty first page shows the placeholder.
                        if(pageNum ==1 ){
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
