/*
 * Receives each final result on the main thread, together with the request id of its pack.
 */
package com.draririx.netokhttp;

public interface IOkCallBack extends IOkBaseNet {
	
	void responseResultUI(OkNetResponse response, String requestId);
	
}
