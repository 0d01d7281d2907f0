/*
 * Contract for sending a request pack to a URL and installing the unpacker that parses its
 * response.
 */
package com.draririx.netokhttp;

/**
 * 父类网络接口  查询数据
 * Http请求基础服务接口
 */
public interface IOkBaseNet {

	void requestNetworkData(IOkNetPack pack, String url);

	void setmSyncUnpack(IOkSyncUnpack syncUnpack);

}
