/*
 * Defines the two halves of the ring-setting flow. The Presenter runs the business checks and
 * holds the ring, phone number and stats info. The BizPresentable shows the dialogs and tips. The
 * presentable keeps a reference back to its presenter, set once when the presenter is built, and
 * its confirm dialogs call the presenter's retrySetRing when the user presses OK.
 */
package com.iflytek.business.contract;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iflytek.http.protocol.q_opinfo.OptNodeV5;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.stat.StatInfo;

/**
 * 彩铃设置流程：业务处理（Presenter）与提示框（BizPresentable）之间的约定
 */
public interface SetCRContract {

    interface BizPresentable {
        /** 业务处理对象创建时把自己交给提示框 */
        void setPresenter(Presenter presenter);

        Presenter getPresenter();

        void showOptAsDiyOffTip();

        /** 确认设置彩铃，确定后执行等待中的任务 */
        void showSetRingConfirm(String optType, String fee, int carrierType);

        void showDiyOrderPage();

        void showOpenRingTip(int carrierType, String optType);

        void showOrderDiyTip(int carrierType);

        /** 资费确认页，确定后执行等待中的任务 */
        void showChargeConfirmPage(boolean openRing, String diyFee, String ringFee, int carrierType,
                                   String orderDiyConfirm, String optName, boolean enableConfirm);

        void showNotSupportTip(int carrierType);

        void showAskSetAgain(String phoneNum, int orderType);

        void showRingDatabaseFull(Fragment fragment, Context context, String phone);

        void showOrderSuccess(int type, String subTip, int carrierType);

        void showWaitDialog();

        void dismissWaitDialog();
    }

    interface Presenter {
        void checkUserBizStatus(OptNodeV5 opt, QueryUserRingStatusResultV5 userRingStatusResult,
                                boolean fromConfirmPage);

        /**
         * BaseBizPresentable calls this from its confirm dialogs when the user presses OK, to run
         * the task that is waiting.
         */
        void retrySetRing();

        void notifySetRingResult();

        boolean isSetRingOrder(int type);

        void onActivityResult(int requestCode, Intent data);

        /**
         * In BaseCRPresenter this can return null when no context was given and the fragment is
         * not attached, and every dialog built from it depends on it.
         */
        Context getContext();

        StatInfo getAnalyseParam();

        RingResItem getRingItem();

        String getPhoneNumber();
    }
}
