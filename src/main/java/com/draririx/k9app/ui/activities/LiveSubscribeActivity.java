/*
 * Shows the user's booked live sessions as a paged list with pull-to-refresh and load-more, and
 * from each row lets them play a preview, cancel or add a booking, or join a live room. Every
 * request is a bean tagged with a requestId and sent through the presenter's
 * sendAsyncMsgPresenter. Replies come back in receiveMsgPresenter, which branches on that same id.
 * Joining a row whose getIsBuy() is nonzero runs a chain of steps: room info request, then token
 * request, then RongIMClient connect, then chat-room join, then PlayerActivity. The fields roomid,
 * upid, roomName, roomDest and rtmpUrl carry state between those steps. onResume reads static
 * AllType flags, set before leaving this screen, to resume a join or open the preview dialog.
 */
package com.draririx.k9app.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.frame.cld_appframe.core.PresenterManager;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.draririx.k9app.R;
import com.draririx.k9app.adapter.LiveSubscribeAdapter;
import com.draririx.k9app.appframe.AllType;
import com.draririx.k9app.appframe.cachedata.SharedCache;
import com.draririx.k9app.appframe.utils.DialogUtils;
import com.draririx.k9app.beans.LiveListTopRoomIdBean;
import com.draririx.k9app.beans.LiveRongBean;
import com.draririx.k9app.beans.MyNoticeBean;
import com.draririx.k9app.beans.MyPlayLive;
import com.draririx.k9app.beans.ReqMakeCancelBean;
import com.draririx.k9app.livestreaming.activity.LivePlayActivity;
import com.draririx.k9app.livestreaming.activity.PlayerActivity;
import com.draririx.k9app.livestreaming.activity.RoomEndActivity;
import com.draririx.k9app.presenters.LiveListPresenter;
import com.draririx.k9app.ui.EspBaseActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * 我预约的直播页面
 * 
 */
public class LiveSubscribeActivity extends EspBaseActivity implements IView, OnRefreshLoadMoreListener, LiveSubscribeAdapter.MyLiveMakeListener {
	LinearLayout tvTitleLeft;//标题栏返回
	private IPresenter mPresenter = null;
	private RecyclerView homemore_rv;
	private SmartRefreshLayout refreshLayout;
	private LiveSubscribeAdapter liveSubscribeAdapter;
	private LinearLayout bottom_no_data;
	/**
	 * Page numbering starts at 1. Refresh resets it to 1 and load-more raises it before sending. A
	 * failed list reply lowers it again, so a failed page 3 leaves page at 2 and the next
	 * load-more asks for 3 again.
	 */
	private int page = 1;
	private int position;
	private String cover;
	private String noticeVideoId;
	private String roomid;
	private String rtmpUrl,upid,roomName,roomDest;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_subscribe);
		// The presenter must exist before initView runs, because initView ends by sending the
		// first list request through it.
		mPresenter =  PresenterManager.applyProtocolPresenter(this, LiveListPresenter.class);
		initView();
	}

	private void initView() {
		bottom_no_data = findViewById(R.id.bottom_no_data);
		tvTitleLeft = findViewById(R.id.title_goback);
		tvTitleLeft.setOnClickListener(this::onClick);
		homemore_rv = findViewById(R.id.homemore_rv);
		refreshLayout = findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshLoadMoreListener(this);
		homemore_rv.setLayoutManager(new LinearLayoutManager(this));
		liveSubscribeAdapter = new LiveSubscribeAdapter(this,this);
		homemore_rv.setAdapter(liveSubscribeAdapter);
		liveSubscribeAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Cover is kept in a field because the play-address reply reads it later for
				// AdvanceDialogActivity. A second tap before that reply arrives overwrites it.
				cover=liveSubscribeAdapter.getItem(position).getCover();
				noticeVideoId = liveSubscribeAdapter.getItem(position).getNoticeVideoId();
				requestPlayLive(noticeVideoId);
			}
		});
		requestMyNotice();
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_goback:
				finish();
				break;
		}
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		page = 1;
		requestMyNotice();
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		page++;
		requestMyNotice();
	}

	/**
	 * 获取我的预告列表
	 */
	public void requestMyNotice(){
		// The requestId set here must match a case label in receiveMsgPresenter, or the reply is
		// never handled.
		MyNoticeBean myNoticeBean=new MyNoticeBean();
		myNoticeBean.requestId = "my_notice_bean";
		myNoticeBean.urlCode = "6050";
		myNoticeBean.page = page;
		Message msg = getSendMessage(myNoticeBean);
		mPresenter.sendAsyncMsgPresenter(msg);
	}

	/**
	 * 获取视频播放地址
	 */
	public void requestPlayLive(String id){
		MyPlayLive myPlayLive=new MyPlayLive();
		myPlayLive.requestId = "my_play_live_bean";
		myPlayLive.urlCode = "6051";
		myPlayLive.id = id;
		Message msg = getSendMessage(myPlayLive);
		mPresenter.sendAsyncMsgPresenter(msg);
	}

	/**
	 * 获取房间信息
	 */
	private void requestTopRoomId() {
		// The dialog shown here stays up until a join callback fires, the connect or token request
		// fails, the network fails, or the room reply carries a code other than 200.
		DialogUtils.ShowProgressDialog("加载中...",this);
		LiveListTopRoomIdBean liveListTopRoomIdBean =new LiveListTopRoomIdBean();
		liveListTopRoomIdBean.requestId="live_top_room_id";
		liveListTopRoomIdBean.id = roomid;

		Message sendMessage = getSendMessage(liveListTopRoomIdBean);
		mPresenter.sendAsyncMsgPresenter(sendMessage);
	}

	/**
	 * 我的预约取消或者添加
	 */
	public void  requestMakeAndCancel(int id){
		ReqMakeCancelBean reqMakeCancelBean=new ReqMakeCancelBean();
		reqMakeCancelBean.requestId = "req_make_cancel_bean";
		reqMakeCancelBean.id =id;
		Message msg = getSendMessage(reqMakeCancelBean);
		mPresenter.sendAsyncMsgPresenter(msg);
	}

	@Override
	public void receiveMsgPresenter(Message msg) {
		// The presenter stores the originating bean's requestId, or "request_net_exception", under
		// this key. The switch below matches it against the ids set by the request methods.
		String requestID = msg.getData().getString("presenter to ui");
		switch (requestID) {
			case "my_notice_bean":
				MyNoticeBean myNoticeBean= (MyNoticeBean) msg.obj;
				if (200 == (myNoticeBean.response.getCode())) {
					List<MyNoticeBean.Response.ContentBean.RowsBean> contentList = myNoticeBean.response.getContent().getRows();
					// Page 1 replaces the whole list and is the only case that toggles the
					// empty-data view. Later pages just append, so an empty later page leaves the
					// view as it was.
					if(page==1){
						liveSubscribeAdapter.clear();
						liveSubscribeAdapter.addAll(contentList);
						bottom_no_data.setVisibility(contentList.size()==0?View.VISIBLE:View.GONE);
					}else{
						liveSubscribeAdapter.addAll(contentList);
					}
				} else {
					if (page > 1) {
						page--;
					}
					showToast(myNoticeBean.response.getMessage());
				}
				// Both finish calls run because this reply may answer either a refresh or a
				// load-more.
				refreshLayout.finishRefresh();//传入false表示刷新失败
				refreshLayout.finishLoadMore();//传入false表示加载失败
				break;
			case "my_play_live_bean":
				MyPlayLive myPlayLiveBean= (MyPlayLive) msg.obj;
				if (200 == (myPlayLiveBean.response.getCode())) {
					Intent intent = new Intent(LiveSubscribeActivity.this, AdvanceDialogActivity.class);
					// Only the first entry of the play info list is used as the play URL.
					intent.putExtra("playUrl",myPlayLiveBean.response.getContent().getPlayInfoList().get(0).getPlayUrl());
					intent.putExtra("cover",cover);
					startActivity(intent);
				} else {
					showToast(myPlayLiveBean.response.getMessage());
				}
				break;
			case "live_rong_token":
				LiveRongBean rongBean = (LiveRongBean) msg.obj;
				if (200 == (rongBean.response.getCode())) {
					String rongToken = rongBean.response.getContent().getToken();
					Log.d("aaaaaaaa", "onSuccess: 用户端Token");
					// The join runs only after a successful connect, and it uses the roomid field
					// as it stands at that moment.
					RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
						@Override
						public void onSuccess(String s) {
							jojn(roomid);
						}

						@Override
						public void onError(RongIMClient.ConnectionErrorCode errorCode) {
							showToast("数据库连接失败");
							DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
						}
						@Override
						public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
						}
					});
				} else {
					DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
					showToast(rongBean.response.getMessage());
				}
				break;
			case "live_top_room_id":
				LiveListTopRoomIdBean liveListTopRoomIdBean= (LiveListTopRoomIdBean) msg.obj;
				// Code 200 stores the stream URL and moves on to the token step, so the progress
				// dialog stays up. Code 2000 opens RoomEndActivity with the host id, and any other
				// code shows the message. Both of those paths close the dialog.
				if (200 == (liveListTopRoomIdBean.response.getCode())) {
					rtmpUrl = liveListTopRoomIdBean.response.getContent().getRtmpUrl();
					requestToken();
				}else if (liveListTopRoomIdBean.response.getCode() == 2000) {
					DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
					Intent intent = new Intent(LiveSubscribeActivity.this, RoomEndActivity.class);
					intent.putExtra("upid", upid);
					startActivity(intent);
				} else {
					DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
					showToast(liveListTopRoomIdBean.response.getMessage());
				}
				break;
			case "request_net_exception":
				// On a network failure, only a failed list request rolls the page back. The
				// refresh indicators and the dialog are closed whatever request failed.
				if ("my_notice_bean".equals(msg.getData().getString("requestid")) && page > 1) page--;
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
				DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
				break;
			case "req_make_cancel_bean":
				ReqMakeCancelBean reqMakeCancelBean= (ReqMakeCancelBean) msg.obj;
				if (200 == (reqMakeCancelBean.response.getCode())) {
					// Scans the list for the first row whose id equals the id sent in the request
					// and removes that row. Cancel and add share this handler, so any successful
					// reply removes the matching row.
					List<MyNoticeBean.Response.ContentBean.RowsBean> rows = liveSubscribeAdapter.getAllData();
					for (int i = 0; i < rows.size(); i++) {
						if (rows.get(i).getId() == reqMakeCancelBean.id) {
							liveSubscribeAdapter.remove(i);
							break;
						}
					}
				} else {
					showToast(reqMakeCancelBean.response.getMessage());
				}
				break;
		}
	}

	@Override
	public void receivePresentPro(IPresenter[] pPresenters, XmlNode[] pPXmlNode) {

	}

	@Override
	public void cancelMake(int position) {
		// This field refers to the most recent cancel or add request; the reply handler picks the
		// row to drop by its id.
		this.position=position;
		requestMakeAndCancel(liveSubscribeAdapter.getItem(position).getId());
	}

	@Override
	public void hatMake(int position) {
		this.position=position;
		requestMakeAndCancel(liveSubscribeAdapter.getItem(position).getId());
	}

	@Override
	public void joinLive(int position) {
		// Rows with getIsBuy() equal to 0 open LivePlayActivity with the row attached. The AllType
		// values set here are read by onResume on return, which also needs AllType.playTyep to be
		// 1 before it acts.
		MyNoticeBean.Response.ContentBean.RowsBean mData=liveSubscribeAdapter.getItem(position);
		if(mData.getIsBuy()==0){
			Intent intent = new Intent(LiveSubscribeActivity.this, LivePlayActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("RowsBean",mData);
			startActivity(intent);
			AllType.liveTyep = 1;
			AllType.PageType = 3;
		}else {
			// These fields are saved for the later steps of the join chain: roomid for the room
			// request and the join, upid for RoomEndActivity and PlayerActivity, and title and
			// description for PlayerActivity.
			roomid = String.valueOf(mData.getId());
			upid = String.valueOf(mData.getMemberId());
			roomName = mData.getTitle();
			roomDest = mData.getDesc();
			requestTopRoomId();
		}
	}

	private void requestToken() {
		LiveRongBean liveRongBean =new LiveRongBean();
		liveRongBean.requestId="live_rong_token";

		Message sendMessage = getSendMessage(liveRongBean);
		mPresenter.sendAsyncMsgPresenter(sendMessage);
	}

	public void jojn(final String roomid) {
		// On success it closes the dialog and starts PlayerActivity with the room fields, plus the
		// extras added by intentArgs.
		RongIMClient.getInstance().joinChatRoom(roomid, -1, new RongIMClient.OperationCallback() {

			@Override
			public void onSuccess() {
				DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
				Log.d("aaaaaaaa", "onSuccess: 用户端加入聊天室成功" + "    房间id" + roomid + "   用户端id" +SharedCache.getInstance(null).getCacheString("memberId"));
				Intent intent = new Intent(LiveSubscribeActivity.this, PlayerActivity.class);
				intent.putExtra("roomid", roomid);
				intent.putExtra("upid", upid);
				intent.putExtra("roomName", roomName);
				intent.putExtra("roomDest", roomDest);
				intentArgs(intent,rtmpUrl);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

				DialogUtils.DismissProgressDialog(LiveSubscribeActivity.this);
				// Two error codes show a toast. For any other code, only the dialog is closed.
				if (errorCode.getValue() == 23410) {
					showToast("聊天室不存");
				} else if (errorCode.getValue() == 23411) {

					showToast("人数超限");
				}

			}
		});
	}

	/**
	 * Adds the stream URL, the room id, the member id and nickname read from SharedCache, and
	 * allowMic set to false, then starts the activity.
	 */
	private void intentArgs(Intent intent, String rtmpUrl) {
		intent.putExtra("roomIp", rtmpUrl);
		intent.putExtra("roomId", roomid);
		intent.putExtra("userId", SharedCache.getInstance(null).getCacheString("memberId"));
		intent.putExtra("userName", SharedCache.getInstance(null).getCacheString("nick_name"));
		intent.putExtra("allowMic",false);
		startActivity(intent);
	}
	/**
	 * 其他页面跳转过来
	 */
	@Override
	public void onResume() {
		super.onResume();
		// When both flags match, the list is refreshed first. liveTyep 1 takes the room id from
		// AllType, starts the join chain and clears the flags. liveTyep 2 opens
		// AdvanceDialogActivity with no extras.
		if(AllType.PageType==3&&AllType.playTyep==1){
			refreshLayout.autoRefresh();
			if(AllType.liveTyep==1){
				roomid = AllType.roomId;
				requestTopRoomId();
				AllType.cler();
			}else if(AllType.liveTyep==2){
				Intent intent = new Intent(LiveSubscribeActivity.this, AdvanceDialogActivity.class);
				startActivity(intent);
			}
		}else {
			AllType.cler();
		}
	}
}
