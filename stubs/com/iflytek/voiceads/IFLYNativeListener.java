package com.iflytek.voiceads;

import java.util.List;

/**
 * Stand-in for the voice ad SDK's native ad listener.
 */
public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> ads);

    void onAdFailed(AdError error);

    void onConfirm();

    void onCancel();
}
