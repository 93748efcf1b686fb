/*
 * A singleton that owns one WebView built on the application context with JavaScript turned on.
 * init creates it, preload loads a caller-show page into it, and destroy releases it. Each step
 * records a status code that other code can read. preload has an effect only between init and
 * destroy.
 */
package com.iflytek.business.compat;

import android.content.Context;
import android.webkit.WebView;

import com.iflytek.http.protocol.ProtocolRequester;

/**
 * 前端页面预加载：首页启动后建立WebView，已登录且设置了来电秀的用户预先加载其来电秀页面
 */
public final class JsPreloadManager {

    private static JsPreloadManager instance;

    public final WebViewState webViewState = new WebViewState();
    private WebView webView;

    /**
     * WebView状态：0 未初始化，1 已初始化，2 已预加载，-4 已销毁
     */
    public static final class WebViewState {
        public int status;
    }

    public static synchronized JsPreloadManager getInstance() {
        if (instance == null) {
            instance = new JsPreloadManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (webView == null) {
            // A repeated init call reuses the existing view but still sets status back to 1, even
            // after a preload.
            webView = new WebView(context.getApplicationContext());
            webView.getSettings().setJavaScriptEnabled(true);
        }
        webViewState.status = 1;
    }

    /**
     * 预加载该号码的来电秀页面
     */
    public void preload(String caller) {
        // Before init or after destroy this does nothing, and the status stays as it was.
        if (webView != null) {
            webView.loadUrl(ProtocolRequester.getBaseUrl() + "callershow?caller=" + caller);
            webViewState.status = 2;
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        webViewState.status = -4;
    }
}
