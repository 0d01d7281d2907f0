/*
 * Shows a paged, pull-to-refresh list of encyclopedia or news items for one category tab and opens
 * a detail web page when an item is tapped. onCreateView reads the "TYPE" and "ENCORINFO"
 * arguments, wires up the list and refresh layout, and asks for page 1. requestNetDatas turns
 * those two arguments into one of three request ids and sends the request through the presenter.
 * The asynchronous reply comes back in receiveMsgPresenter, which replaces or extends the adapter.
 * mPage is the state shared by the send and receive sides: it is the page the next request will
 * ask for.
 */
package com.draririx.k9app.scrolltopbar;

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
import com.draririx.k9app.ui.BaseViews.LoadWeb2View;
import com.draririx.k9app.ui.activities.AdminStructAcivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TopFragment extends BaseFragment implements IView {

    private IPresenter		mPresenter			= null;
    /**
     * Category id from the "TYPE" argument; "00" selects the classification requests in
     * requestNetDatas, and any other value is sent as the category id.
     */
    private String			mTypeId				= "";
    private String          mEncOrInfo          = ""; //百科类型、资讯类型  : ency/info
    private ListView		mListView;
    
    /**
     * Next page to request, starting at 1. It is incremented only after a successful reply with at
     * least one item, so after an empty page a load-more asks for the same page again.
     */
    private int				mPage				= 1;
    /**
     * Null until the first successful reply builds it; onResume reattaches it to the list once it
     * exists.
     */
    private InfomationAdapter 	mInfoAdapter		= null;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView        mNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_fragement_layout, container, false);
        mPresenter = PresenterManager.applyProtocolPresenter(this, FunctionPresenter.class);
        // Both keys must be set: requestNetDatas and the click handler call equals on these
        // values, so a missing key throws NullPointerException.
        mTypeId = getArguments().getString("TYPE");
        mEncOrInfo = getArguments().getString("ENCORINFO");
        mListView     = (ListView)view.findViewById(R.id.frag_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only EncyclInfoStruct items open a page; the detail URL is the base URL from
                // ConfigFile with memberId appended, and +"" turns the sum into string
                // concatenation.
                Object o = mInfoAdapter.getItem(position);
                if(o!=null){
                    if(o instanceof EncyclInfoStruct){
                        EncyclInfoStruct encytemp = (EncyclInfoStruct)o;
                        Intent mIntent = new Intent(getActivity(), AdminStructAcivity.class);
                        mIntent.putExtra("url",ConfigFile.getInstance().getInfoEncH5Url()+encytemp.memberId+"");
                        mIntent.putExtra("ui_view", LoadWeb2View.class.getName());
                        // "ency" gives the encyclopedia title, "info" gives the news title, and
                        // any other value falls back to the plain detail title.
                        if(mEncOrInfo.equals("ency")){
                            mIntent.putExtra("TITLE", "百科详情");
                        }else if(mEncOrInfo.equals("info")){
                            mIntent.putExtra("TITLE", "资讯详情");
                        } else{
                            mIntent.putExtra("TITLE", "详情");
                        }
                        mIntent.putExtra("essay_id",encytemp.memberId);
                        mIntent.putExtra("SHARE_TITLE",encytemp.title);
                        mIntent.putExtra("SHARE_CONTENT",encytemp.content);
                        startActivity(mIntent);
                    }
                }
            }
        });
        
        
        ZFrameLog.d("onCreateView mTypeid = " + mTypeId);
        mSmartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refreshLayout);
        mNoData = (TextView)view.findViewById(R.id.no_data);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the current mPage, which already points one past the last
                // non-empty page received.
                requestNetDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the reply handler builds a new adapter instead of
                // appending to the old one.
                mPage = 1;
                requestNetDatas();
            }
        });
        
        /*首次刷新*/
        mPage = 1;
        // Cleared so that the first reply for this view creates and attaches a fresh adapter
        // rather than appending to an old one.
        mInfoAdapter = null;
        requestNetDatas();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once a reply has created the adapter; before that, the list keeps no adapter.
        if(mInfoAdapter!=null){
            mListView.setAdapter(mInfoAdapter);
        }
    }

    /*资讯
    * 百科
    * */
    private void requestNetDatas(){
        // Type "00" with "ency" sends encycl_1000 with classification "0", and "00" with "info"
        // sends info_1000 with classification "1". Every other case, including "00" with any other
        // mEncOrInfo, sends the category request with mTypeId.
        if(mTypeId.equals("00") && mEncOrInfo.equals("ency")){
            requestEncyclInfo("encycl_1000","0","1050");
        }
        else if(mTypeId.equals("00") && mEncOrInfo.equals("info")){
            requestEncyclInfo("info_1000","1","1050");
        }
        else{
            requestEncyclTypeInfo("info_ency_type_1000",mTypeId,"1054");
        }
    }

    /**
     * 通过分类请求资讯、百科
     * classification 内容分类   0:百科  1:资讯
     *
     * 接口类型：
     *         info_1000
     *         encycl_1000
     */
    private void requestEncyclInfo(String requestid,String classification,String urlCode) {
        // The request carries the current mPage; receiveMsgPresenter compares the page of the
        // returned ReqEncyclInformOk with mPage to drop stale replies.
        ReqEncyclInformOk mReq= new ReqEncyclInformOk();;
        mReq.requestId  = requestid;
        mReq.classification   = classification;
        mReq.page       = mPage;
        mReq.urlCode    = urlCode;
        Message msg = getSendMessage(mReq);
        mPresenter.sendAsyncMsgPresenter(msg);
    }

    /**
     * 通过分类ID请求列表
     * name 分类ID
     *
     * 接口类型：
     *            info_ency_type_1000
     */
    private void requestEncyclTypeInfo(String requestid, String name,String urlCode){
        // Same shape as requestEncyclInfo, but it fills categoryId instead of classification.
        ReqEncyclInformOk mReq= new ReqEncyclInformOk();;
        mReq.requestId  = requestid;
        mReq.categoryId = name;
        mReq.page       = mPage;
        mReq.urlCode    = urlCode;
        Message msg = getSendMessage(mReq);
        mPresenter.sendAsyncMsgPresenter(msg);
    }
    
    @Override
    public void receiveMsgPresenter(Message message) {
        ReqEncyclInformOk reply = null;
        Bundle bundle = message.getData();
        String value = bundle.getString("presenter to ui");
        ZFrameLog.d("receiveMsgPresenter value == " + value);
        /**
         * 设置刷新成功状态
         */
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        // The page is made again when the tabs arrive; the reply to the request it sent before is
        // then a page already shown, and is dropped.
        if (message.obj instanceof ReqEncyclInformOk && ((ReqEncyclInformOk) message.obj).page != mPage) {
            return;
        }

        // A switch on a String throws on null, so every message must carry the "presenter to ui"
        // key.
        switch (value) {
            case "info_1000":  /*资讯*/
            {
                reply = (ReqEncyclInformOk) message.obj;
                if(200 == reply.response.code){
                    // Append only when an adapter exists and mPage is past 1. Trace: the first
                    // reply with 10 items builds the adapter and mPage becomes 2; the page-2 reply
                    // is appended and mPage becomes 3; a refresh sets mPage to 1, its reply
                    // replaces the list, and mPage becomes 2.
                    if(mInfoAdapter!=null&&mPage!=1){
                        mInfoAdapter.addList(reply.response.mDatas);
                    }
                    else {
                        mInfoAdapter = new InfomationAdapter(getActivity(), reply.response.mDatas,null);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    if(reply.response.mDatas!=null&&reply.response.mDatas.size()>0){
                        mPage++;
                    }
                    // The empty-state text shows when there is no adapter or the adapter has no
                    // items.
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
                break;
            case "encycl_1000":  /*百科*/
            {
                reply = (ReqEncyclInformOk) message.obj;
                // Handled exactly like info_1000; only the request id differs.
                if(200 == reply.response.code){
                    if(mInfoAdapter!=null&&mPage!=1){
                        mInfoAdapter.addList(reply.response.mDatas);
                    }
                    else {
                        mInfoAdapter = new InfomationAdapter(getActivity(), reply.response.mDatas,null);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    if(reply.response.mDatas!=null&&reply.response.mDatas.size()>0){
                        mPage++;
                    }
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
                break;

            case "info_ency_type_1000":   /*按分类*/
            {
                reply = (ReqEncyclInformOk) message.obj;
                // Handled exactly like the other two list replies, for the category request.
                if(200 == reply.response.code){
                    if(mInfoAdapter!=null&&mPage!=1){
                        mInfoAdapter.addList(reply.response.mDatas);
                    }
                    else {
                        mInfoAdapter = new InfomationAdapter(getActivity(), reply.response.mDatas,null);
                        mListView.setAdapter(mInfoAdapter);
                    }
                    if(reply.response.mDatas!=null&&reply.response.mDatas.size()>0){
                        mPage++;
                    }
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
               break;

            // A failure only updates the empty-state text. The list and mPage stay as they were,
            // so the next pull asks for the same page.
            case "request_net_exception":
                /*failed*/
                if("info_1000".equals(bundle.getString("requestid"))){
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                if("encycl_1000".equals(bundle.getString("requestid"))){
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                if("info_ency_type_1000".equals(bundle.getString("requestid"))){
                    if(mInfoAdapter!=null&&mInfoAdapter.getCount()!=0){
                        mNoData.setVisibility(View.GONE);
                    }else {
                        mNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * No presenter properties are used by this fragment.
     */
    @Override
    public void receivePresentPro(IPresenter[] presenters, XmlNode[] xmlNodes) {

    }
}
