/*
 * Holds an ad's text and image fields; getImgList creates the image list on first use, so callers
 * can append to it without a null check.
 */
package com.iflytek.ads.akad;

import java.util.ArrayList;
import java.util.List;

/**
 * AK 原生广告内容（NativeAd.getContent() 的 JSON）：标题、描述、主图和多图列表。
 */
public final class AkAdInfo {
    public String title;
    public String ext_text;
    public String contentimg;
    public List<String> imgs;

    /**
     * 多图列表，没有时为空列表（调用方可向其中补入主图）。
     */
    public List<String> getImgList() {
        if (imgs == null) {
            imgs = new ArrayList<String>();
        }
        return imgs;
    }
}
