/*
 * Runs protocol requests on a single-thread executor, so submitted requests execute one at a time
 * in the order they were submitted. Each task executes its request synchronously through
 * ProtocolRequester. It reports the result, or an IOException mapped to an error type, to the
 * listener on that executor thread, and passes extra back unchanged. Listeners therefore run off
 * the main thread.
 */
package com.iflytek.utility;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolRequester;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台请求池：请求在一个后台线程上依次执行，结果也在该线程上回调
 */
public class BackgroundRequestPool {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface RequestListener {
        void onBackgroundPoolRequestCompleted(BaseResult result, int requestType, String requestTag, Object extra);

        void onBackgroundPoolRequestError(int errorType, int requestType, String netErrorMessage, Object extra);
    }

    public void submit(final BaseRequest request, final String requestTag, final Object extra,
                       final RequestListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An explicit tag wins; otherwise the request's own tag is reported.
                String tag = requestTag != null ? requestTag : request.getRequestTag();
                try {
                    BaseResult result = ProtocolRequester.execute(request);
                    listener.onBackgroundPoolRequestCompleted(result, request.getRequestType(), tag, extra);
                } catch (IOException e) {
                    // Only IOException is reported here, with its error type taken from
                    // ProtocolRequester.getErrorType.
                    listener.onBackgroundPoolRequestError(ProtocolRequester.getErrorType(e),
                            request.getRequestType(), e.getMessage(), extra);
                }
            }
        });
    }
}
