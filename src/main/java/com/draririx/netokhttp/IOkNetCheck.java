/*
 * Keeps a pending set of request ids so duplicate sends can be refused and later released.
 */
package com.draririx.netokhttp;

/**
 * 网络请求管理类
 */
public interface IOkNetCheck {

	boolean rquestCheckSendpack(IOkNetPack mRequestPack);

	void removeRequestPack(String requestId);

	void cancelAllRequest();

	void cancelRequest(String requestId);
}
