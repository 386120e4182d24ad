package com.tradplus.ads.base.common;

/**
 * Stand-in for the mediation host's error: a message and a code.
 */
public class TPError {
    private final String mErrorMsg;
    private String mErrorCode = "";

    public TPError(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }
}
