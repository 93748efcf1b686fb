package com.baidu.mobad.feeds;

/**
 * Stand-in for the Baidu feed SDK's load error codes.
 */
public enum NativeErrorCode {
    LOAD_AD_FAILED
}
