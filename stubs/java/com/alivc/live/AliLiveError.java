// Stand-in for the AliLive push SDK (a device and service that can't be had here): an error the
// engine reports through StatusCallback.onLiveSdkError.
package com.alivc.live;

public class AliLiveError {

    public static final int AliLiveSdkErrorCodePushError = 1;

    public int errorCode;
    public String errorDescription;

    public AliLiveError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
