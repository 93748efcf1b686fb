/*
 * Requests the splash image list, sending only the channel from KuyinReqParamsUtils, read when the
 * request is constructed.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;

/**
 * 查询闪屏图片列表
 */
public class QuerySplashImagesRequest extends BaseRequest {
    public QuerySplashImagesRequest() {
        super("q_splashimages", 42, QuerySplashImagesResult.class);
        params.addStringParam("cn", KuyinReqParamsUtils.getChannel());
    }
}
