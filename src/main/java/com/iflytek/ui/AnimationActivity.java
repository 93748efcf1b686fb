/*
 * Base activity that joins MyApplication's activity stack on create and leaves it on destroy, and
 * adds animated navigation, toasts and login checks read from ConfigManager.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * 页面基类：带切换动画的跳转、提示、登录状态；页面创建时加入应用的页面栈，销毁时移出
 */
public class AnimationActivity extends FragmentActivity {

    /** 统计用的页面位置，由tag_loc传入 */
    protected String mLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addToStack();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** 加入页面栈，首页退出时一并关闭；不需要的页面重写为空 */
    protected void addToStack() {
        MyApplication.getInstance().addActivity(this);
    }

    /** 跳转并使用进入、退出动画，-1表示不用动画 */
    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        // Math.max maps -1 to 0, which overridePendingTransition treats as no animation; the call
        // must follow startActivity to apply to that transition.
        overridePendingTransition(Math.max(enterAnim, 0), Math.max(exitAnim, 0));
    }

    public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(Math.max(enterAnim, 0), Math.max(exitAnim, 0));
    }

    public void toast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public boolean isLogin() {
        ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
        // Logged in only when the config info exists and reports it; login state lives in
        // ConfigManager's cached ConfigInfo.
        return info != null && info.isLogin();
    }

    public String getUserID() {
        return ConfigManager.getInstance().getUserId();
    }
}
