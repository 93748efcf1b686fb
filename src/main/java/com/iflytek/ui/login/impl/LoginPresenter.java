/*
 * Drives phone login in three network steps that are told apart by the request type returned in
 * callbacks: send an SMS code, fetch a picture code, then log in. A successful SMS step starts a
 * 60-second countdown on a main-thread handler and chains the picture request. The first picture
 * reply opens the code input, and later replies only swap the image. submit falls back to the SMS
 * step when no code has been sent for the entered number. cancel stops the countdown and the
 * latest request, and callbacks are ignored until start runs again.
 */
package com.iflytek.ui.login.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.RequestHandle;
import com.iflytek.http.protocol.login.GetCheckCodeRequest;
import com.iflytek.http.protocol.login.GetPicCodeRequest;
import com.iflytek.http.protocol.login.LoginRequest;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.login.PicCodeResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.SettingsActivity;
import com.iflytek.ui.login.contract.LoginContract;

/**
 * 手机号登录：获取短信验证码（带倒计时）和图片验证码，提交后登录并通知回调
 */
public final class LoginPresenter implements LoginContract.LoginPresenter, HttpRequestListener {
    /**
     * Each request carries one of these types, and the callbacks use it to tell the three steps
     * apart.
     */
    private static final int TYPE_CHECK_CODE = 1;
    private static final int TYPE_PIC_CODE = 2;
    private static final int TYPE_LOGIN = 3;
    private static final int COUNT_DOWN_SECONDS = 60;

    private final Context mContext;
    private final LoginContract.LoginView mView;
    private final LoginContract.LoginCallback mCallback;
    /**
     * Bound to the main looper so the countdown runs on the UI thread, whichever thread creates
     * the presenter.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private StatInfo mStatInfo;
    private int mLoginType;
    private String mPhone;
    /**
     * Set only after an SMS request succeeds, and never reset. A later change of number is caught
     * by submit, which compares the number against mPhone.
     */
    private boolean mCheckCodeRequested;
    private boolean mCancelled;
    /** 短信已发出、验证码输入行尚未显示 */
    private boolean mShowCodeInput;
    private int mLeftSeconds;
    /**
     * Holds only the most recent request. An earlier request still in flight is not cancelled, but
     * cancel makes its callback return early.
     */
    private RequestHandle mRequest;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // Decrements first, updates the view, and reschedules only while the count is above
            // zero. From 60 the view sees 59, 58, and so on down to 0, one second apart, and the
            // runnable stops after showing 0.
            mLeftSeconds--;
            mView.updateCountDown(mLeftSeconds);
            if (mLeftSeconds > 0) {
                mHandler.postDelayed(this, 1000L);
            }
        }
    };

    public LoginPresenter(Context context, LoginContract.LoginView view, LoginContract.LoginCallback callback) {
        mContext = context;
        mView = view;
        mCallback = callback;
        // The presenter registers itself during construction, so the view has its presenter before
        // start is called.
        view.setPresenter(this);
    }

    @Override
    public void setStatInfo(StatInfo info) {
        mStatInfo = info;
    }

    @Override
    public StatInfo getStatInfo() {
        return mStatInfo;
    }

    @Override
    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    @Override
    public void start() {
        // Clears an earlier cancel so that replies are handled again.
        mCancelled = false;
        // Login type 0 pre-fills the stored phone number; every other type shows an empty field.
        mView.showPhoneNumber(mLoginType == 0 ? ConfigManager.getInstance().phoneNumber : "");
    }

    /** 11位、以1开头的数字 */
    static boolean isPhoneNumber(String phone) {
        // Trims before matching. A 1 followed by ten digits passes even with surrounding spaces;
        // ten digits, or eleven digits starting with 2, fail.
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    @Override
    public void requestCheckCode(String phone) {
        if (!isPhoneNumber(phone)) {
            toast(mContext.getString(R.string.login_phone_invalid));
            return;
        }
        // The trimmed number becomes mPhone, which the later picture and login requests use.
        mPhone = phone.trim();
        send(new GetCheckCodeRequest(mPhone), TYPE_CHECK_CODE);
    }

    @Override
    public void refreshPicCode() {
        // No picture request is sent before a phone number has been accepted.
        if (mPhone != null) {
            send(new GetPicCodeRequest(mPhone), TYPE_PIC_CODE);
        }
    }

    @Override
    public void submit(String phone, String picCode, String checkCode) {
        if (!isPhoneNumber(phone)) {
            toast(mContext.getString(R.string.login_phone_invalid));
        } else if (!mCheckCodeRequested || !phone.trim().equals(mPhone)) {
            requestCheckCode(phone);
        } else if (checkCode == null || checkCode.trim().length() == 0) {
            toast(mContext.getString(R.string.login_code_empty));
        } else {
            mView.showProgress();
            // picCode is passed as given, untrimmed and possibly null.
            send(new LoginRequest(mPhone, picCode, checkCode.trim()), TYPE_LOGIN);
        }
    }

    @Override
    public void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mCountDown);
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    private void send(BaseRequest request, int type) {
        request.setRequestType(type);
        mRequest = ProtocolRequester.request(request, this, request.getRequestTag());
    }

    private void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    private static Bitmap decode(BaseResult result) {
        // A non-picture result or a missing image gives null, which the view receives as having no
        // picture. decodeByteArray also returns null for bytes it cannot decode.
        byte[] image = result instanceof PicCodeResult ? ((PicCodeResult) result).getImage() : null;
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo serverInfo) {
        // Replies that arrive after cancel are dropped, so a closed view is not updated.
        if (mCancelled) {
            return;
        }
        // On failure the server's description is shown when present, otherwise a generic message;
        // a failed login also hides the progress and fetches a fresh picture code.
        if (result == null || !result.requestSuccess()) {
            if (requestType == TYPE_LOGIN) {
                mView.hideProgress();
            }
            String desc = result == null ? null : result.getReturnDesc();
            toast(desc == null ? mContext.getString(R.string.login_failed) : desc);
            if (requestType == TYPE_LOGIN) {
                refreshPicCode();
            }
            return;
        }
        switch (requestType) {
            case TYPE_CHECK_CODE:
                // 短信已发出：取图片验证码，开始倒计时
                mCheckCodeRequested = true;
                mLeftSeconds = COUNT_DOWN_SECONDS;
                mView.updateCountDown(mLeftSeconds);
                // Removing the runnable first keeps only one countdown running if the SMS step
                // succeeds twice.
                mHandler.removeCallbacks(mCountDown);
                mHandler.postDelayed(mCountDown, 1000L);
                // Set before the picture request is sent, so the first picture reply, success or
                // error, opens the code input.
                mShowCodeInput = true;
                send(new GetPicCodeRequest(mPhone), TYPE_PIC_CODE);
                break;
            case TYPE_PIC_CODE:
                // 短信发出后显示验证码输入行，之后只刷新图片
                if (mShowCodeInput) {
                    mShowCodeInput = false;
                    mView.showCheckCodeInput(decode(result), true);
                } else {
                    mView.showPicCode(decode(result));
                }
                break;
            case TYPE_LOGIN:
                mView.hideProgress();
                mHandler.removeCallbacks(mCountDown);
                // The cast relies on a successful login reply being a LoginResult.
                ConfigManager.getInstance().login(((LoginResult) result).mUserId, mPhone);
                // Login state is saved and broadcast before the view closes and the callback runs.
                mContext.sendBroadcast(new Intent(SettingsActivity.ACTION_LOGIN));
                toast(mContext.getString(R.string.login_success));
                mView.closeView();
                if (mCallback != null) {
                    mCallback.onLoginSuccess(mPhone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo serverInfo) {
        if (mCancelled) {
            return;
        }
        if (requestType == TYPE_LOGIN) {
            mView.hideProgress();
        }
        // Only the pending first picture reply opens the input here; a later failed refresh just
        // shows the network toast.
        if (requestType == TYPE_PIC_CODE && mShowCodeInput) {
            // 取不到图片验证码时仍显示短信验证码输入行
            mShowCodeInput = false;
            mView.showCheckCodeInput(null, true);
        }
        toast(mContext.getString(R.string.player_controller_network_tip));
    }
}
