// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
