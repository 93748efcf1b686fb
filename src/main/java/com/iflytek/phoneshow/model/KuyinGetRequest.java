/*
 * Builds a GET request through the framework HttpRequest: it passes the action, result class and
 * listener to the parent, runs KuyinReqParamsUtils.setKYCommonParams on itself, and then adds
 * seven common parameters from its own fields.
 */
package com.iflytek.phoneshow.model;

import android.content.Context;

import com.iflytek.framework.http.BaseResult;
import com.iflytek.framework.http.HttpRequest;
import com.iflytek.framework.http.OnHttpResponseListener;

/**
 * 带公共参数(v, cn, pi, di, usid, a, an)的GET请求
 */
public class KuyinGetRequest extends HttpRequest {
    private String v;
    private String cn;
    private String pi;
    private String di;
    private String usid;
    private String a;
    private String an;

    public KuyinGetRequest(Context context, String action, Class<? extends BaseResult> resultClass,
                           OnHttpResponseListener listener) {
        super(action, resultClass, listener);
        KuyinReqParamsUtils.setKYCommonParams(this, context);
        // Each key matches the name of the field it reads.
        addParam("v", v);
        addParam("cn", cn);
        addParam("pi", pi);
        addParam("di", di);
        addParam("usid", usid);
        addParam("a", a);
        addParam("an", an);
    }
}
