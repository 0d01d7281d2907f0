package com.app.frame.cld_appframe.interfaces;

import android.os.Message;

import com.app.frame.utilstool.XmlNode;

/**
 * 
 * View回调
 * 
 */
public interface IView {

	/**
	 * 
	 * 设置Present对象和协议对象
	 */
	void receivePresentPro(IPresenter[] present, XmlNode[] mProtocolArr);

	/**
	 * 接收消息
	 */
	void receiveMsgPresenter(Message msg);

}
