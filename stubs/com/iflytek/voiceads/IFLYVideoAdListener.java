package com.iflytek.voiceads;

/**
 * Stand-in for the voice ad SDK's video ad listener (IFLYVideoAd reports its failure here).
 */
public interface IFLYVideoAdListener {
    void onAdFailed(AdError error);
}
