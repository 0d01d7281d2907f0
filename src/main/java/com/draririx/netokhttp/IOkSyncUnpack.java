/*
 * Hook that parses a raw response body into the request pack.
 */
package com.draririx.netokhttp;

public interface IOkSyncUnpack {

	/** 同步解析协议 并且放入协议的组装点位 */
	Object syncNetPerformUnpack(String content, Object requestPack);

}
