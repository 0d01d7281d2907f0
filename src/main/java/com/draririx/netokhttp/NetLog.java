/*
 * Logging gate for the networking code: isInput starts false, so URLs, parameters and response
 * bodies are only logged after it is set.
 */
package com.draririx.netokhttp;

import android.util.Log;

public class NetLog {

	private static final String TAG = "sync-network-";
	
	static public boolean isInput;

	public static void logI(String mStringBuffer) {
		if(isInput){
			Log.i(TAG, mStringBuffer);
		}
	}

	public static void logE(String mStringBuffer) {
		if(isInput){
			Log.e(TAG, mStringBuffer);
		}
	}

}
