/*
 * Tracks the request ids of packs that are in flight so that POST, PUT and DELETE requests whose
 * id is already pending are refused. It also holds the one OkHttpClient used for every call.
 * IOkBaseNetImpl registers a pack through rquestCheckSendpack before sending and releases it with
 * removeRequestPack when the call fails or answers.
 */
package com.draririx.netokhttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;

/**
 * 网络请求管理类
 */
public final class IOkCheckImpl implements IOkNetCheck {

	private IOkCheckImpl() {
		
	}

	/**
	 * Double-checked singleton; volatile makes a fully built instance visible to other threads.
	 */
	static volatile IOkNetCheck mNetManager;

	public static IOkNetCheck getInstance() {
		if (mNetManager == null) {
			synchronized (IOkNetCheck.class) {
				if (mNetManager == null) {
					mNetManager = new IOkCheckImpl();
				}
			}
		}
		return mNetManager;
	}

	private final List<IOkNetPack> mRequestList = Collections.synchronizedList(new ArrayList<IOkNetPack>());

	/**
	 * The lock makes the scan and then add in checkRequestUniqueness one step; the synchronized
	 * list only guards single operations.
	 */
	private ReentrantLock mLock = new ReentrantLock();// 锁

	static OkHttpClient mOkHttpClient;
	static {
		mOkHttpClient = new OkHttpClient.Builder().build();
	}

	/**
	 * 检测请求去重
	 */
	private boolean checkRequestUniqueness(IOkNetPack mRequestPack) {
		// Example: while id "a" is pending, a second pack "a" gets false and is not added. If
		// waiting for the lock is interrupted, the method returns true and the pack is sent
		// unregistered.
		boolean isNeeSend = true;
		try {
			mLock.lockInterruptibly();
			for (IOkNetPack request : mRequestList) {
				if (request.getRequestId().equals(mRequestPack.getRequestId())) {
					isNeeSend = false;
					break;
				}
			}
			if (isNeeSend) {
				mRequestList.add(mRequestPack);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			if (mLock.isHeldByCurrentThread()) {
				mLock.unlock();
			}
		}
		return isNeeSend;
	}

	@Override
	public boolean rquestCheckSendpack(IOkNetPack mRequestPack) {
		boolean isNeedRequest = true;
		boolean isCheckUniqueness = mRequestPack.getCheck();
		if (isCheckUniqueness) {
			/** 查询自己定义的请求种类是否需要检测唯一性 */
			isNeedRequest = checkRequestUniqueness(mRequestPack);
		}
		return isNeedRequest;
	}

	public void removeRequestPack(String requestId) {
		try {
			mLock.lockInterruptibly();
			for (int i = 0; i < mRequestList.size(); i++) {
				// Removes only the first entry with that id; an unknown id changes nothing.
				if (requestId.equals(mRequestList.get(i).getRequestId())) {
					mRequestList.remove(i);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mLock.isHeldByCurrentThread()) {
				mLock.unlock();
			}
		}
	}

	@Override
	public void cancelAllRequest() {
		mRequestList.clear();
	}

	@Override
	public void cancelRequest(String requestId) {
		removeRequestPack(requestId);
	}

}
