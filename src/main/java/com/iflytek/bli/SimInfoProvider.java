/*
 * A lazily created singleton that exposes the current channel and reads the SIM operator code from
 * the telephony service.
 */
package com.iflytek.bli;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.config.AppConfig;
import com.iflytek.ui.MyApplication;

/**
 * SIM卡信息及渠道的提供者
 */
public final class SimInfoProvider {
    private static SimInfoProvider instance;

    /** 名称，用于拼接广播action */
    public final String name = "siminfo";
    /** 当前渠道，与AppConfig.channel一致 */
    public String channel;

    public static synchronized SimInfoProvider getInstance() {
        if (instance == null) {
            instance = new SimInfoProvider();
        }
        // Every call copies AppConfig.channel into the shared instance, so channel reflects the
        // config as of the latest getInstance call.
        instance.channel = AppConfig.channel;
        return instance;
    }

    /**
     * 读取SIM卡的运营商信息
     */
    public SimInfo getSimInfo() {
        SimInfo info = new SimInfo();
        // Any failure is swallowed, so callers always get a SimInfo object and must handle an
        // operator that stays null.
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            info.operator = tm.getSimOperator();
        } catch (Exception e) {
            // 无权限或无SIM卡
        }
        return info;
    }

    public static class SimInfo {
        /** MCC+MNC，例如46000 */
        public String operator;
    }
}
