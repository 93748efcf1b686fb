/*
 * Builds a GET URL from the protocol base address, the action and the non-null parameters in
 * insertion order, then reads the response through ProtocolRequester and parses it with fastjson.
 * execute does this synchronously and turns parse errors or a null result into IOException. start
 * runs execute on a new thread and posts the outcome to the main thread. There, a failure becomes
 * an empty result carrying this request, with requestTask 2 for a socket timeout and 1 otherwise.
 * cancelReq only suppresses the callback.
 */
package com.iflytek.framework.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.iflytek.http.protocol.ProtocolRequester;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET请求：基础地址 + 接口名 + 查询参数，应答JSON解析为结果类。
 * 失败时回调一个只带请求的空结果，requestTask为1或2；取消后不再回调
 */
public class HttpRequest {
    private final String mAction;
    private final Class<? extends BaseResult> mResultClass;
    private final OnHttpResponseListener mListener;
    /**
     * Keeps parameters in the order added; adding a key again replaces its value but keeps its
     * first position.
     */
    protected final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private volatile boolean mCancelled;

    public HttpRequest(String action, Class<? extends BaseResult> resultClass, OnHttpResponseListener listener) {
        mAction = action;
        mResultClass = resultClass;
        mListener = listener;
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * 同步执行，网络错误、非200应答或无法解析的应答抛出IOException
     */
    public BaseResult execute() throws IOException {
        Uri.Builder builder = Uri.parse(ProtocolRequester.getBaseUrl() + mAction).buildUpon();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            // Null values are left out of the URL entirely rather than sent empty.
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            String text = ProtocolRequester.readResponse(conn);
            BaseResult result;
            try {
                result = JSON.parseObject(text, mResultClass);
            } catch (RuntimeException e) {
                // Parse errors become IOException so start's single catch reports them as a type 1
                // failure.
                throw new IOException("应答无法解析: " + e.getMessage());
            }
            if (result == null) {
                throw new IOException("应答为空");
            }
            // Lets the listener tell which request produced the result.
            result.setHttpRequest(this);
            return result;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 在工作线程上执行，结果在主线程回调
     */
    public void start() {
        // Created on the calling thread but bound to the main looper, so start may be called from
        // any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseResult result;
                int task = 0;
                try {
                    result = execute();
                } catch (IOException e) {
                    // Only SocketTimeoutException maps to 2, as when a connect or read exceeds 15
                    // seconds; any other IOException, including unparsable JSON, maps to 1.
                    task = e instanceof SocketTimeoutException ? 2 : 1;
                    result = new BaseResult();
                    result.setHttpRequest(HttpRequest.this);
                }
                final BaseResult r = result;
                final int t = task;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery, so a cancel made before this
                        // runnable runs still drops the result; the network work itself is not
                        // stopped.
                        if (!mCancelled && mListener != null) {
                            mListener.onRequestResponse(r, t);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancelReq() {
        mCancelled = true;
    }
}
