package com.baidu.mobad.feeds;

import android.content.Context;

import com.iflytek.stubads.StubAds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu feed SDK's request: makeRequest answers on the main looper with one ad
 * built from the ad place id, or an empty list or a failure as StubAds' settings say.
 */
public class BaiduNative {
    private final String placeId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(placeId)) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> list = new ArrayList<NativeResponse>();
                if (!StubAds.empty(placeId)) {
                    list.add(new NativeResponse(placeId));
                }
                listener.onNativeLoad(list);
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
