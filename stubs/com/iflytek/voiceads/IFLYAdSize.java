package com.iflytek.voiceads;

/**
 * Stand-in for the voice ad SDK's ad size values.
 */
public enum IFLYAdSize {
    BANNER, INTERSTITIAL
}
