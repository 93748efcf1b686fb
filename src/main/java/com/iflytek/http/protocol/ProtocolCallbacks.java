package com.iflytek.http.protocol;

import com.iflytek.stat.ServerInfo;

/**
 * ProtocolRequest的回调
 */
public final class ProtocolCallbacks {
    public interface ResponseListener {
        /**
         * @param mark 请求的类型号
         * @param isError 网络错误、超时或数据无法解析
         */
        void onVolleyResponse(BaseResult result, int mark, boolean isError, ServerInfo info);
    }
}
