/*
 * Base presenter that runs work on one shared background thread and reports results back to its
 * view. The constructor starts AsyncFrameThread if it is not alive and binds an async handler to
 * its looper, so messages sent through sendAsyncMsgPresenter reach the subclass's
 * asyncHandlerUIMsg off the main thread. Any exception thrown there becomes a NETWORK_EXCEPTION
 * message that is handed to the view through sendMessageToUI.
 */
package com.app.frame.cld_appframe.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.frame.cld_appframe.ZFrameLog;
import com.app.frame.cld_appframe.interfaces.IPresenter;
import com.app.frame.cld_appframe.interfaces.IView;
import com.app.frame.utilstool.XmlNode;
import com.app.frame.utilstool.XmlParser;

public abstract class AbsPresenter implements IPresenter {

	protected final String TAG = getClass().getSimpleName();

	public static final String PRESENT_MSG_ID = "presenter to ui";
	public static final String UI_MSG_ID = "ui to presenter";
	public static final String NETWORK_EXCEPTION = "request_net_exception";
	public static final String NETWORK_REQUESTID = "requestid";
	public XmlNode mXmlNodePro = null;
	public int mXmlNodeProId;
	protected Handler mAsyncHandler = null;
	protected Handler mUIHandler = null;
	public IView mIView = null;
	protected Context mContext = null;

	public AbsPresenter(Context context, IView iView) {
		this.mIView = iView;
		// Storing the application context rather than the passed one keeps the presenter from
		// holding on to an activity.
		this.mContext = context.getApplicationContext();
		syncHandlerThread();
		mUIHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					if (mIView != null) {
						mIView.receiveMsgPresenter(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					netWorkException();
				}
			}
		};
	}

	@Override
	public XmlNode getProtocolObject(int protocolRes) {
		mXmlNodePro = XmlParser.parse(mContext.getResources()
				.getXml(protocolRes));
		mXmlNodeProId = protocolRes;
		return mXmlNodePro;

	}



	@Override
	public void sendAsyncMsgPresenter(Message msg) {
		if (mAsyncHandler != null)
			mAsyncHandler.sendMessage(msg);
	}

	@Override
	public abstract Object sendSyncMsgPresenter(Message msg);

	public abstract void asyncHandlerUIMsg(Message msg);

	private void netWorkException() {
		Message msg = getSendMessage(NETWORK_EXCEPTION);
		msg.getData().putString(NETWORK_REQUESTID, NETWORK_EXCEPTION);
		sendMessageToUI(msg);
	}

	/**
	 * The Message comes from the shared pool, and its fresh bundle holds msgId under
	 * PRESENT_MSG_ID.
	 */
	public Message getSendMessage(String msgId) {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		data.putString(AbsPresenter.PRESENT_MSG_ID, msgId);
		msg.setData(data);
		return msg;
	}

	/**
	 * Calls the view directly on the current thread, which for async work is the background
	 * thread, rather than going through mUIHandler.
	 */
	protected void sendMessageToUI(Message msg) {
		try {
			if (mIView != null) {
				mIView.receiveMsgPresenter(msg);
			} else {
				ZFrameLog.d(" mIView  is  null " + getClass().getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Skipped when the failing message is itself the exception notice, so a view that
			// keeps throwing does not recurse endlessly.
			if (!NETWORK_EXCEPTION.equals(msg.getData().getString(PRESENT_MSG_ID)))
				netWorkException();
		}
	}

	private void syncHandlerThread() {
		// The thread is shared by every presenter and is started only while it is not alive; later
		// presenters reuse its looper.
		if (!AsyncFrameThread.getInstance().isAlive())
			AsyncFrameThread.getInstance().start();
		mAsyncHandler = new Handler(AsyncFrameThread.getInstance().getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					asyncHandlerUIMsg(msg);
				} catch (Exception e) {
					netWorkException();
				}
			}
		};
	}

}
