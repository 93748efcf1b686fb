/*
 * Adapts the HttpRequestListener callbacks from ProtocolRequester to one ResponseListener. A
 * success passes the result with isError false. An error passes a null result with isError true,
 * and the error type and message are dropped.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.ServerInfo;

/**
 * 以ResponseListener回调的协议请求，mark为请求类型
 */
public class ProtocolRequest implements HttpRequestListener {
    private final BaseRequest mRequest;
    private ProtocolCallbacks.ResponseListener mListener;
    private RequestHandle mHandle;

    public ProtocolRequest(BaseRequest request, ProtocolCallbacks.ResponseListener listener) {
        mRequest = request;
        mListener = listener;
    }

    public ProtocolRequest start(String tag) {
        // A null tag falls back to the request's action name.
        mHandle = ProtocolRequester.request(mRequest, this, tag != null ? tag : mRequest.getRequestTag());
        return this;
    }

    public void cancel() {
        // Clearing the listener first turns any callback that still arrives into a no-op.
        mListener = null;
        if (mHandle != null) {
            mHandle.cancel();
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo serverInfo) {
        if (mListener != null) {
            mListener.onVolleyResponse(result, requestType, false, serverInfo);
        }
    }

    @Override
    public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo serverInfo) {
        if (mListener != null) {
            mListener.onVolleyResponse(null, requestType, true, serverInfo);
        }
    }
}
