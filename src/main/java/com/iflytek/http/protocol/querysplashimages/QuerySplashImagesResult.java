/*
 * Reply listing the splash images.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;

/**
 * 闪屏图片列表
 */
public class QuerySplashImagesResult extends BaseResult {
    public ArrayList<SplashImageItem> images;

    public ArrayList<SplashImageItem> getImageList() {
        return images;
    }

    public boolean isEmpty() {
        // A missing list and an empty list count the same, so callers need no separate null check.
        return images == null || images.isEmpty();
    }
}
