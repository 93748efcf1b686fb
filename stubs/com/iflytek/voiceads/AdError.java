package com.iflytek.voiceads;

/**
 * Stand-in for the voice ad SDK's error value: a code and its description.
 */
public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return "ad error " + errorCode;
    }
}
