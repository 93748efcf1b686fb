/*
 * Fetches the client configuration, sending the channel and version from KuyinReqParamsUtils, read
 * when the request is constructed.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;

/**
 * 查询客户端配置
 */
public class QueryConfigsRequest extends BaseRequest {
    public QueryConfigsRequest() {
        super("q_configs", 41, QueryConfigsResult.class);
        params.addStringParam("cn", KuyinReqParamsUtils.getChannel());
        params.addStringParam("v", KuyinReqParamsUtils.getVersion());
    }
}
