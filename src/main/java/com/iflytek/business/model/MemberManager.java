/*
 * Caches each phone number's ring status in one synchronized map and derives the VIP, member and
 * ad-free flags from the entry for the logged-in number. refresh asks the server about that
 * number, stores a successful reply and then broadcasts the change within this app's package. Any
 * check made before the reply arrives sees the older entry or null.
 */
package com.iflytek.business.model;

import android.content.Context;
import android.content.Intent;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员状态：按号码保存查到的用户彩铃状态，登录用户开通了炫铃（VIP）即为会员，会员免广告
 */
public final class MemberManager {

    private static MemberManager instance;

    /**
     * Keyed by phone number, and read or written only inside this object's synchronized methods.
     */
    private final Map<String, QueryUserRingStatusResultV5> ringStatus = new HashMap<String, QueryUserRingStatusResultV5>();

    public static synchronized MemberManager getInstance() {
        if (instance == null) {
            instance = new MemberManager();
        }
        return instance;
    }

    /** 保存一个号码查到的彩铃状态 */
    public synchronized void setUserRingStatus(String phone, QueryUserRingStatusResultV5 status) {
        // A null phone is ignored. A null status is stored as it is, and getUserRingStatus cannot
        // tell it apart from a number never queried.
        if (phone != null) {
            ringStatus.put(phone, status);
        }
    }

    /**
     * 向服务器查询登录用户号码的彩铃状态，查到后保存并广播会员状态变化
     */
    public void refresh(Context context) {
        final String phone = ConfigManager.getInstance().phoneNumber;
        // Does nothing for a user who is logged out or has no number. Request errors are ignored,
        // so the old entry stays.
        if (!ConfigManager.getInstance().getConfigInfo().isLogin() || phone == null) {
            return;
        }
        // Keeping the application context means the callback does not hold the caller's context.
        final Context app = context.getApplicationContext();
        QueryUserRingStatusRequestV5 request = new QueryUserRingStatusRequestV5(phone);
        ProtocolRequester.request(request, new HttpRequestListener() {
            @Override
            public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo serverInfo) {
                if (result instanceof QueryUserRingStatusResultV5 && result.requestSuccess()) {
                    setUserRingStatus(phone, (QueryUserRingStatusResultV5) result);
                    Intent intent = new Intent("mv_member_state_changed");
                    // Naming the package limits delivery to receivers inside this app.
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                }
            }

            @Override
            public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo serverInfo) {
            }
        }, request.getRequestTag());
    }

    /** 号码的彩铃状态，没有查过时为null */
    public synchronized QueryUserRingStatusResultV5 getUserRingStatus(String phone) {
        return phone != null ? ringStatus.get(phone) : null;
    }

    /** 登录用户已开通炫铃（VIP） */
    public boolean isVip() {
        ConfigInfo user = ConfigManager.getInstance().getConfigInfo();
        // isMember and isAdFree both come down to this check, so a logged-out user is never
        // ad-free.
        if (!user.isLogin()) {
            return false;
        }
        QueryUserRingStatusResultV5 status = getUserRingStatus(ConfigManager.getInstance().phoneNumber);
        return status != null && status.hasOpenDiy();
    }

    public boolean isMember() {
        return isVip();
    }

    public boolean isAdFree() {
        return isMember();
    }

    /** 退出时清除保存的状态 */
    public synchronized void release() {
        ringStatus.clear();
    }
}
