package com.iflytek.voiceads;

/**
 * Stand-in for the voice ad SDK's banner/interstitial listener.
 */
public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClose();

    void onAdExposure();

    void onConfirm();

    void onCancel();
}
