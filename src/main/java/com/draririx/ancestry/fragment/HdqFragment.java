/*
 * Shows the progeny dogs of the record whose id comes in the fragment arguments. Each time the
 * fragment becomes visible it empties the list, applies a fresh AncestryDetailsPresenter and sends
 * a ProgenyDogsInfoBeans request tagged hdq_1000. The presenter hands the filled bean back through
 * receiveMsgPresenter, which appends its content and switches between the list and the tv_text
 * placeholder. Refresh and load-more are both off, so the list holds one request's results.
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

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.ancestry.R;
import com.draririx.ancestry.adapter.ProgenyDogsInformationAdapter;
import com.draririx.ancestry.bean.ProgenyDogsInfoListBean;
import com.draririx.ancestry.beans.ProgenyDogsInfoBeans;
import com.draririx.ancestry.presenters.AncestryDetailsPresenter;
import com.draririx.ancestry.ui.AncestryDetailsActivity;
import com.draririx.ancestry.widget.ListViewForScrollView;
import com.draririx.k9app.appframe.ui.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import static android.content.ContentValues.TAG;

/**
 * 后代犬信息
 */
public class HdqFragment extends BaseFragment implements IView {
    AncestryDetailsActivity activity;
    public HdqFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AncestryDetailsActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (AncestryDetailsActivity) context;
    }
    private IPresenter mPresenter = null;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter must
     * be notified after each change.
     */
    private List<ProgenyDogsInfoListBean> ancestryBeans = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private String id_2 ="";
    private TextView tv_text;
    private ProgenyDogsInformationAdapter mAdapter;
    private ListViewForScrollView moreListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = PresenterManager.applyProtocolPresenter(HdqFragment.this, AncestryDetailsPresenter.class);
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
       // Needs an arguments bundle holding id; it is read again on each visibility change.
       id_2 = getArguments().getString("id");
       initData();
   }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint()在fragment状态改变的时候会被调用执行
        Log.d(TAG, "setUserVisibleHint, isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // mAdapter is null-checked because this hint can arrive before onCreateView has run
        // initData.
        if (isVisibleToUser) {
            // Clearing first makes each visit show one fresh set of results instead of adding to
            // the last set.
            ancestryBeans.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mPresenter = PresenterManager.applyProtocolPresenter(HdqFragment.this, AncestryDetailsPresenter.class);
            id_2 = getArguments().getString("id");
            getHdq();
        }
    }
    private void getHdq() {
        ProgenyDogsInfoBeans findProgenyDogsInfoBeans = new ProgenyDogsInfoBeans();
        // Must equal the case label in receiveMsgPresenter, or the reply is ignored.
        findProgenyDogsInfoBeans.requestId = "hdq_1000";
        findProgenyDogsInfoBeans.id = id_2;
        Message message = getSendMessage(findProgenyDogsInfoBeans);
        mPresenter.sendAsyncMsgPresenter(message);
    }
   //刷新 和 上拉
   private void initData(){
       mAdapter = new ProgenyDogsInformationAdapter(getActivity(), ancestryBeans);
       moreListView.setAdapter(mAdapter);
       moreListView.setFocusable(false);
       mAdapter.disableAllItemChoser();

       // With both gestures off, getHdq runs only from setUserVisibleHint.
       mRefreshLayout.setEnableRefresh(false);
       mRefreshLayout.setEnableLoadMore(false);
       mRefreshLayout.setEnableAutoLoadMore(true);
   }
    @Override
    public void receiveMsgPresenter(Message msg) {
        // A message without this bundle key gives a null string, and a switch on a null String
        // throws NullPointerException.
        String action = msg.getData().getString("presenter to ui");
        switch (action) {
            case "hdq_1000"://后代犬信息
                ProgenyDogsInfoBeans infoBeans  = (ProgenyDogsInfoBeans) msg.obj;
                // A failed reply changes no view, so the list stays as setUserVisibleHint cleared
                // it.
                if(infoBeans.response.isSuccess()){
                    if ((infoBeans.response.getContent() != null) && (infoBeans.response.getContent().size() > 0)  ){
                        ancestryBeans.addAll(infoBeans.response.getContent());
                        mAdapter.notifyDataSetChanged();
                        tv_text.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Null or empty content shows the tv_text placeholder and hides the list.
                        tv_text.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                }
            break;
        }
    }

    @Override
    public void receivePresentPro(IPresenter[] iPresenters, XmlNode[] xmlNodes) {
    }
}
