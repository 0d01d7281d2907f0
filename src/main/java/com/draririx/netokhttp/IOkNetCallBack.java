/*
 * Splits response handling into unpacking on the network thread and delivery on the UI thread.
 */
package com.draririx.netokhttp;

public interface IOkNetCallBack {

	void responseNetResultUI(OkNetResponse response);

	Object syncNetPerformUnpack(String content, Object requestPack);

}
