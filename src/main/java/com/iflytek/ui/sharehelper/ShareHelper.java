/*
 * Receiver for forwarded activity results whose one method ignores every request code, result code
 * and intent.
 */
package com.iflytek.ui.sharehelper;

import android.content.Intent;

/**
 * 分享授权管理：宿主页面创建一个实例交给各tab页面，并把onActivityResult转给它。
 * 第三方分享SDK的授权回调经由这里返回；应用未集成任何分享SDK，因此没有待处理的授权。
 */
public class ShareHelper {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
