/*
 * Checks for a new client version, sending the version and channel from KuyinReqParamsUtils, read
 * when the request is constructed.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;

/**
 * 检查新版本
 */
public class CheckVersionRequest extends BaseRequest {
    public CheckVersionRequest() {
        super("check_version", 43, CheckVersionResult.class);
        params.addStringParam("v", KuyinReqParamsUtils.getVersion());
        params.addStringParam("cn", KuyinReqParamsUtils.getChannel());
    }
}
