package com.app.frame.cld_appframe.interfaces;

import android.os.Message;

import com.app.frame.utilstool.XmlNode;

/**
 * Plugin均衡器基类，用于运算相关的操作  不允许直接操作
 * 
 */
public interface IPresenter {


	/**
	 * 获得当前的协议信息
	 */
	XmlNode getProtocolObject(int type);

	/**
	 * 回到View发送异步消息给
	 */
	void sendAsyncMsgPresenter(Message msg);

	/**
	 * 发送同步消息
	 */
	Object sendSyncMsgPresenter(Message msg);


}
