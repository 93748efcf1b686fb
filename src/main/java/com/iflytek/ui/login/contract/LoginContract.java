/*
 * Declares the two sides of phone login: the view that the presenter drives (phone field, code
 * inputs, countdown, progress, closing), the presenter that the view calls, and a callback for
 * success.
 */
package com.iflytek.ui.login.contract;

import android.graphics.Bitmap;

import com.iflytek.stat.StatInfo;

/**
 * 手机号登录：界面与登录处理之间的约定
 */
public interface LoginContract {

    interface LoginView {
        /**
         * The parameter is an Object, so the view must cast it before it can call presenter
         * methods.
         */
        void setPresenter(Object presenter);

        void showPhoneNumber(String phone);

        /** 显示验证码输入行，bitmap 不为空时同时显示图片验证码 */
        void showCheckCodeInput(Bitmap bitmap, boolean focus);

        /**
         * Receives the seconds left; LoginPresenter counts this down to zero.
         */
        void updateCountDown(int leftSeconds);

        void showPicCode(Bitmap bitmap);

        void showProgress();

        void closeView();

        void hideProgress();
    }

    /** 登录处理 */
    interface Presenter {
        void setStatInfo(StatInfo info);

        StatInfo getStatInfo();

        /** 0 已登录且有号码，1 未登录，2 已登录未绑定号码 */
        void setLoginType(int loginType);

        void start();

        void requestCheckCode(String phone);

        void refreshPicCode();

        void submit(String phone, String picCode, String checkCode);

        void cancel();
    }

    /** 与 Presenter 是同一个登录处理，界面以此名称持有 */
    interface LoginPresenter extends Presenter {
    }

    /** 登录结果回调 */
    interface LoginCallback {
        void onLoginSuccess(String phone);
    }
}
