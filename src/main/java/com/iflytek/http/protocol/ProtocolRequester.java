/*
 * Sends protocol requests as JSON POSTs over HttpURLConnection to the base URL plus the request's
 * tag. It can do this synchronously through execute, or on a shared cached thread pool through
 * request. execute writes the body, reads the reply with readResponse and hands the text to the
 * request's parse, turning HTTP, I/O and parse failures into IOException. request wraps execute,
 * maps the exception to a timeout or network code, and posts at most one listener callback to the
 * main looper unless the returned handle was cancelled.
 */
package com.iflytek.http.protocol;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 协议请求的发送者：在工作线程上通过HTTP发送请求，结果投递到主线程
 */
public final class ProtocolRequester {
    /** 网络错误 */
    public static final int ERROR_NETWORK = 1;
    /** 超时 */
    public static final int ERROR_TIMEOUT = 2;
    /**
     * Used for both connect and read timeouts, in milliseconds; a SocketTimeoutException from
     * either maps to ERROR_TIMEOUT.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Cached pool: each asynchronous request runs on an idle or new thread, so concurrent requests
     * do not queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * 服务器地址：系统属性kyls.server.url（启动器与测试指向本机的替身服务器），否则字符串资源protocol_base_url
     */
    public static String getBaseUrl() {
        String url = System.getProperty("kyls.server.url");
        if (url == null) {
            url = MyApplication.getInstance().getString(R.string.protocol_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public static int getErrorType(IOException e) {
        // Only timeouts are told apart; every other IOException, including HTTP status and parse
        // failures, reports ERROR_NETWORK.
        return e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_NETWORK;
    }

    /**
     * 同步发送请求，网络错误、非200应答或无法解析的应答抛出IOException
     */
    public static BaseResult execute(BaseRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl() + request.getRequestTag()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            // Encoded as UTF-8 to match the charset declared in Content-Type.
            os.write(request.getBody().getBytes("UTF-8"));
            os.close();
            // getResponseCode inside readResponse completes the exchange; a non-200 status throws
            // before any parsing.
            String text = readResponse(conn);
            try {
                // Parse failures arrive as unchecked exceptions and are rewrapped, so both the
                // sync and async paths handle only IOException.
                return request.parse(text);
            } catch (RuntimeException e) {
                throw new IOException("应答无法解析: " + e.getMessage());
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * 读取应答正文，非200应答抛出IOException
     */
    public static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Copies the body in 4 KB chunks until read reports end of stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * 异步发送请求，结果在主线程回调listener；取消后不再回调
     */
    public static RequestHandle request(final BaseRequest request, final HttpRequestListener listener, final String tag) {
        final RequestHandle handle = new RequestHandle();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The future is kept on the handle so cancel can interrupt this worker.
        handle.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Read once before executing, so both the success and the error callback report
                // the same type.
                final int type = request.getRequestType();
                Runnable callback;
                try {
                    final BaseResult result = execute(request);
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the main thread, because cancel may happen between
                            // posting and running.
                            if (!handle.cancelled && listener != null) {
                                listener.onHttpRequestCompleted(result, type, null);
                            }
                        }
                    };
                } catch (final IOException e) {
                    // The tag only labels this log line.
                    Log.w("ProtocolRequester", tag + " failed: " + e);
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            if (!handle.cancelled && listener != null) {
                                listener.onHttpRequestError(getErrorType(e), type, e.getMessage(), null);
                            }
                        }
                    };
                }
                // Skips posting if cancelled while the request ran; the check inside the callback
                // covers later cancels.
                if (!handle.cancelled) {
                    mainHandler.post(callback);
                }
            }
        });
        return handle;
    }
}
