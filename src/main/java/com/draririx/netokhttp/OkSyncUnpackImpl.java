/*
 * Lazily created singleton that lets a request pack parse its own response body.
 * syncNetPerformUnpack passes the body, the pack's id and its getSpareCode value, not the HTTP
 * status, to parseResponseUnpack and returns that same pack. It returns null when the content is
 * null, when the argument is not an IOkNetPack, or when parsing throws.
 */
package com.draririx.netokhttp;

/**
 * 同步协议解析类
 **/
public class OkSyncUnpackImpl implements IOkSyncUnpack {

	private OkSyncUnpackImpl() {
		
	}

	private static OkSyncUnpackImpl mSyncUnpack;

	public static IOkSyncUnpack getInstance() {
		if (mSyncUnpack == null) {
			synchronized (OkSyncUnpackImpl.class) {
				if (mSyncUnpack == null) {
					mSyncUnpack = new OkSyncUnpackImpl();
				}
			}
		}
		return mSyncUnpack;
	}

	@Override
	public Object syncNetPerformUnpack(String content, Object requestPack) {
		if (content != null && requestPack != null && requestPack instanceof IOkNetPack) {
			try {
				IOkNetPack mRequestPack = (IOkNetPack) requestPack;
				mRequestPack.parseResponseUnpack(content, mRequestPack.getRequestId(), mRequestPack.getSpareCode());
				return mRequestPack;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
