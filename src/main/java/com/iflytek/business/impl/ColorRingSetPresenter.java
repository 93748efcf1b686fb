/*
 * Decides, from the operator node and the user's queried ring status, how the current ring is set
 * or ordered, then builds and runs the matching chain of tasks. checkUserBizStatus first screens
 * out DIY modes that rule out setting. It then picks one of four branches by whether the ring
 * service (hasOpenRing) and the DIY service (hasOpenDiy) are open. In each branch it shows a tip
 * or confirm page through mBizPresentable and keeps any task in mPendingTask. A task flagged
 * mExecuteNow runs at once; others wait for retrySetRing or onActivityResult with code 2001. As
 * the task listener, the presenter receives onExecuteSuccess and onExecuteFailed, shows the
 * outcome, sends stat reports and keeps the ring ID for notifySetRingResult.
 */
package com.iflytek.business.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.business.model.MemberManager;
import com.iflytek.business.task.BaseTask;
import com.iflytek.business.task.OpenRingTask;
import com.iflytek.business.task.OrderAndSetRingTask;
import com.iflytek.business.task.OrderChargeTask;
import com.iflytek.business.task.SetRingTask;
import com.iflytek.business.task.TaskExecuteListener;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingParams;
import com.iflytek.http.protocol.q_opinfo.OptNodeV5;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.phoneshow.model.KuyinReqParamsUtils;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.UserManager;
import com.iflytek.ui.VIPPrivilegeActivity;
import com.iflytek.ui.fragment.recommend.RecommendHelper;
import com.iflytek.utility.Logger;

/**
 * 彩铃设置流程的业务处理
 */
public final class ColorRingSetPresenter extends BaseCRPresenter<SetCRContract.BizPresentable>
        implements TaskExecuteListener {
    /**
     * Task chain prepared by checkUserBizStatus and kept so it can run later. retrySetRing and
     * onActivityResult(2001) execute it with this presenter as listener. Many branches that end
     * with only a tip or a page change set it to null.
     */
    private BaseTask mPendingTask;

    /**
     * Set to true in the two branches where the DIY service is not yet open. onExecuteSuccess then
     * sends an extra "211" report before the "204" one, for order type 1 and for the fallback
     * order type.
     */
    private boolean mNeedStatReport = false;

    /**
     * Passed unchanged as the last argument of every showChargeConfirmPage call in
     * checkUserBizStatus.
     */
    private boolean mEnableConfirm;

    public ColorRingSetPresenter(Context context, Fragment fragment, SetCRContract.BizPresentable contract,
                                 boolean enableConfirm) {
        // The base presenter holds the context, fragment and view contract; only the confirm flag
        // is kept here.
        super(context, fragment, contract);
        this.mEnableConfirm = enableConfirm;
    }

    /**
     * Entry point of the flow, given the operator node and the user's ring status. fromConfirmPage
     * only matters when both services are open and the order type is 1: it decides whether the
     * built task waits or runs at once. The method either returns early after a tip or page
     * launch, or ends by running mPendingTask if that task is flagged mExecuteNow.
     */
    @Override
    public final void checkUserBizStatus(OptNodeV5 opt, QueryUserRingStatusResultV5 userRingStatusResult,
                                         boolean fromConfirmPage) {
        boolean enableDiyOpt = false;
        QueryConfigsResult configsResult = MyApplication.getInstance().getConfigsResult();
        // The DIY precheck applies only to a normal colour ring while the config flag
        // mIsClientSetOptRingAsDiy is off. Any other ring item, including none, passes straight
        // through.
        if (this.mRingItem != null && this.mRingItem.isNormalCR() && !configsResult.mIsClientSetOptRingAsDiy) {
            // A user whose DIY service is already open may continue only as a monthly-paying user.
            if (userRingStatusResult.hasOpenDiy()) {
                enableDiyOpt = userRingStatusResult.isCRPayMonthlyUser();
            } else {
                String optDiyMode = opt.mDiyOn;
                String userDiyMode = userRingStatusResult.mChargeType;
                // Otherwise only a crossed mode blocks: operator DIY mode "1" with user charge
                // type "4", or "4" with "1". For example, mDiyOn "1" with mChargeType "1" is
                // allowed, while "1" with "4" shows the DIY-off tip.
                if (TextUtils.equals(optDiyMode, "1") && TextUtils.equals(userDiyMode, "4")
                        || TextUtils.equals(optDiyMode, "4") && TextUtils.equals(userDiyMode, "1")) {
                    enableDiyOpt = false;
                } else {
                    enableDiyOpt = true;
                }
            }
        } else {
            enableDiyOpt = true;
        }
        // This early return leaves mPendingTask as it was and skips the execution step at the end.
        if (!enableDiyOpt) {
            mBizPresentable.showOptAsDiyOffTip();
            return;
        }

        // mChargeType is a bit set built with |= below. Bit 1 marks a ring-service order
        // (opt.mRingOn "2"), bit 4 a user charge type of "1" and bit 2 a charge type of "8".
        // Resetting it here keeps bits from an earlier call out of the new OrderChargeTask.
        mChargeType = 0;
        if (userRingStatusResult.hasOpenRing() && userRingStatusResult.hasOpenDiy()) {
            // 用户的彩铃服务和炫铃服务都是开通状态
            if (mOrderType == 1) {
                // Coming from the confirm page, the set confirm is shown and the task is built
                // with mExecuteNow false. It therefore does not run at the end of this method and
                // waits in mPendingTask.
                if (fromConfirmPage) {
                    mBizPresentable.showSetRingConfirm(mOptType, mOptFee, opt.mOptType);
                    mPendingTask = buildTask(false, null, userRingStatusResult.isCRPayMonthlyUser());
                    mPendingTask.mExecuteNow = !fromConfirmPage;
                } else {
                    boolean canSetRing;
                    // Outside the confirm page, a ring that RecommendHelper reports as not
                    // settable gets the DIY-off tip instead of a task. With no ring item, the ring
                    // counts as settable and the task runs at once.
                    if (mRingItem != null) {
                        RecommendHelper.getInstance();
                        canSetRing = RecommendHelper.isRingSettable(mRingItem);
                    } else {
                        canSetRing = true;
                    }
                    if (!canSetRing) {
                        mBizPresentable.showOptAsDiyOffTip();
                        mPendingTask = null;
                    } else {
                        mPendingTask = buildTask(false, null, userRingStatusResult.isCRPayMonthlyUser());
                        mPendingTask.mExecuteNow = !fromConfirmPage;
                    }
                }
            } else if (mOrderType == 2) {
                // 开通VIP
                Context ctx = getContext();
                // Order type 2 leaves for the VIP page, passing the analytics location or an empty
                // string. The cast requires the presenter's context to be an AnimationActivity.
                Intent intent = new Intent(ctx, VIPPrivilegeActivity.class);
                intent.putExtra("tag_loc", getAnalyseParam() == null ? "" : getAnalyseParam().loc);
                ((AnimationActivity) ctx)
                        .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                mPendingTask = null;
                return;
            } else if (mOrderType == 3) {
                // Order type 3 hands over to the DIY order page without any task.
                mBizPresentable.showDiyOrderPage();
                mPendingTask = null;
                return;
            } else {
                // Any other order type is only logged; nothing is shown to the user.
                Logger.log("MobileSetCRPresenter", "checkUserBizStatus: order type error...");
                mPendingTask = null;
                return;
            }
        } else if (!userRingStatusResult.hasOpenRing() && userRingStatusResult.hasOpenDiy()) {
            // 彩铃服务是未开通, 炫铃服务是开通状态
            if (mOrderType == 2) {
                // 开通VIP
                Context ctx = getContext();
                // Ring service closed, DIY open: a VIP order leaves for the VIP page exactly as in
                // the branch above.
                Intent intent = new Intent(ctx, VIPPrivilegeActivity.class);
                intent.putExtra("tag_loc", getAnalyseParam() == null ? "" : getAnalyseParam().loc);
                ((AnimationActivity) ctx)
                        .startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                mPendingTask = null;
                return;
            }

            // opt.mRingOn decides how the missing ring service is obtained. "1" opens it with an
            // OpenRingTask, which is chained into the set task after a confirm showing the ring
            // fee. "2" orders it by charge. Anything else only tells the user to open it.
            switch (opt.mRingOn) {
                case "1":
                    mBizPresentable.showSetRingConfirm(mOptType, opt.getRingFee(), opt.mOptType);
                    mPendingTask = buildTask(false,
                            new OpenRingTask(mContext, mBizPresentable, mPhoneNumber),
                            userRingStatusResult.isCRPayMonthlyUser());
                    break;
                case "2":
                    // An empty charge type means the status query gave too little to build an
                    // order, so a toast reports the failure and no task is kept.
                    if (TextUtils.isEmpty(userRingStatusResult.mChargeType)) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                                R.string.quert_charge_type_failed, Toast.LENGTH_SHORT).show();
                        mPendingTask = null;
                        break;
                    }
                    // Assigned rather than or-ed, because only the ring-order bit applies here.
                    // buildChargeTip(true, false, ...) yields the base tip showing the ring fee.
                    mChargeType = 1;
                    OrderChargeTask orderRingTask = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                            mChargeType, userRingStatusResult.mChargeCode, userRingStatusResult.mChargeID,
                            userRingStatusResult.mChargeType, mPhoneNumber, buildChargeTip(true, false,
                                    userRingStatusResult.mChargeType, opt.mDiyFee, opt.mRingFee));
                    orderRingTask.setAnalyseParam(getAnalyseParam());
                    // For a set-ring order, the charge task is wrapped by buildTask and run at
                    // once. For other order types, the charge task itself is kept.
                    if (mOrderType == 1) {
                        mPendingTask = buildTask(false, orderRingTask,
                                userRingStatusResult.isCRPayMonthlyUser());
                        mPendingTask.mExecuteNow = true;
                    } else {
                        mPendingTask = orderRingTask;
                    }
                    break;
                case "0":
                default:
                    mBizPresentable.showOpenRingTip(opt.mOptType, mOptType);
                    mPendingTask = null;
                    break;
            }
        } else if (userRingStatusResult.hasOpenRing() && !userRingStatusResult.hasOpenDiy()) {
            // 彩铃服务是开通状态
            // 炫铃服务是未开通状态
            if (TextUtils.isEmpty(userRingStatusResult.mChargeType)
                    || TextUtils.isEmpty(userRingStatusResult.mDiyRingStatus)) {
                // Ring open, DIY closed: both the charge type and the DIY status must be present,
                // or the query counts as failed.
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), R.string.quert_charge_type_failed,
                        Toast.LENGTH_SHORT).show();
                mPendingTask = null;
            } else {
                // opt.mDiyOn selects the DIY ordering mode. "1" suits only users whose charge type
                // is neither "1" nor "8", and "4" suits only "1" or "8". "0" and any other value
                // are unsupported.
                switch (opt.mDiyOn) {
                    case "1":
                        if (!TextUtils.equals(userRingStatusResult.mChargeType, "1")
                                && !TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                            // With a monthly order cached, a set-ring order shows the set confirm
                            // and waits. Other order types show the DIY order tip and run the task
                            // straight away, skipping confirmation. Without a cached monthly
                            // order, the charge confirm page is shown and the task waits.
                            boolean isMonth = CacheForEverHelper.isMonthlyOrdered();
                            mPendingTask = buildTask(true, null, false);
                            if (isMonth) {
                                if (mOrderType == 1) {
                                    mBizPresentable.showSetRingConfirm(mOptType, mOptFee, opt.mOptType);
                                } else {
                                    mBizPresentable.showOrderDiyTip(opt.mOptType);
                                    mPendingTask.mNeedConfirm = false;
                                    mPendingTask.mExecuteNow = true;
                                }
                            } else {
                                mBizPresentable
                                        .showChargeConfirmPage(false, opt.getDiyFee(userRingStatusResult.mChargeType),
                                                opt.getRingFee(), opt.mOptType, opt.mOrderDiyConfirm, opt.mOptName,
                                                mEnableConfirm);
                            }
                        } else {
                            mBizPresentable.showNotSupportTip(opt.mOptType);
                            mPendingTask = null;
                        }
                        break;
                    case "4":
                        // Charge type "1" adds bit 4 and "8" adds bit 2. Since mChargeType starts
                        // at 0, the OrderChargeTask gets 4 or 2. Only the "8" path passes isMonth
                        // true to buildTask, which can turn the set step into an
                        // OrderAndSetRingTask.
                        if (TextUtils.equals("1", userRingStatusResult.mChargeType)) {
                            mChargeType |= 4;
                            OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                                    mChargeType, userRingStatusResult.mChargeCode,
                                    userRingStatusResult.mChargeID, userRingStatusResult.mChargeType, mPhoneNumber,
                                    buildChargeTip(false, true, userRingStatusResult.mChargeType,
                                            opt.mDiyFee, opt.mRingFee));
                            task.setAnalyseParam(getAnalyseParam());
                            if (mOrderType == 1) {
                                mPendingTask = buildTask(false, task, false);
                                mPendingTask.mExecuteNow = true;
                            } else {
                                mPendingTask = task;
                            }
                        } else if (TextUtils.equals("8", userRingStatusResult.mChargeType)) {
                            mChargeType |= 2;
                            OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                                    mChargeType, userRingStatusResult.mChargeCode,
                                    userRingStatusResult.mChargeID, userRingStatusResult.mChargeType, mPhoneNumber,
                                    buildChargeTip(false, true, userRingStatusResult.mChargeType,
                                            opt.mDiyFee, opt.mRingFee));
                            task.setAnalyseParam(getAnalyseParam());
                            if (mOrderType == 1) {
                                mPendingTask = buildTask(false, task, true);
                                mPendingTask.mExecuteNow = true;
                            } else {
                                mPendingTask = task;
                            }
                        } else {
                            mBizPresentable.showNotSupportTip(opt.mOptType);
                            mPendingTask = null;
                        }
                        break;
                    case "0":
                    default:
                        mBizPresentable.showNotSupportTip(opt.mOptType);
                        mPendingTask = null;
                }
            }
            // Marks this flow for the extra "211" success report.
            mNeedStatReport = true;
        } else {
            // 炫铃服务和彩铃服务都是未开通状态
            if (TextUtils.isEmpty(userRingStatusResult.mChargeType)
                    || TextUtils.isEmpty(userRingStatusResult.mDiyRingStatus)) {
                // Both services closed: the same check on charge type and DIY status applies
                // before any order is built.
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), R.string.quert_charge_type_failed,
                        Toast.LENGTH_SHORT).show();
                mPendingTask = null;
            } else {
                // opt.mRingOn "1" opens the ring service with an OpenRingTask, and "2" orders it
                // by charge with bit 1. Any other value leaves the user with a tip only.
                if (TextUtils.equals(opt.mRingOn, "1")) {
                    switch (opt.mDiyOn) {
                        case "1":
                            if (!TextUtils.equals(userRingStatusResult.mChargeType, "1")
                                    && !TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                // Here the OpenRingTask is always chained into the set task. With
                                // a cached monthly order, only the set confirm with the ring fee
                                // is shown. Otherwise the charge confirm page is shown with its
                                // ring-opening flag true.
                                boolean isMonth = CacheForEverHelper.isMonthlyOrdered();
                                OpenRingTask orderTask = new OpenRingTask(mContext, mBizPresentable, mPhoneNumber);
                                mPendingTask = buildTask(true, orderTask, false);
                                if (isMonth) {
                                    mBizPresentable.showSetRingConfirm(mOptType, opt.getRingFee(), opt.mOptType);
                                } else {
                                    mBizPresentable.showChargeConfirmPage(true,
                                            opt.getDiyFee(userRingStatusResult.mChargeType),
                                            opt.getRingFee(), opt.mOptType, opt.mOrderDiyConfirm, opt.mOptName,
                                            mEnableConfirm);
                                }
                            } else {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                                mPendingTask = null;
                            }
                            break;
                        case "4":
                            if (TextUtils.equals(userRingStatusResult.mChargeType, "1")) {
                                mChargeType |= 4;
                                // The charge confirm page is shown first, and the OpenRingTask is
                                // chained inside an OrderChargeTask that gets no tip text. For
                                // order type 1, the wrapping set task gets no mExecuteNow flag
                                // here. For other order types, the charge task is explicitly held
                                // back with mExecuteNow false.
                                mBizPresentable
                                        .showChargeConfirmPage(true, opt.getDiyFee(userRingStatusResult.mChargeType),
                                                opt.getRingFee(), opt.mOptType, opt.mOrderDiyConfirm, opt.mOptName,
                                                mEnableConfirm);
                                OpenRingTask orderTask = new OpenRingTask(mContext, mBizPresentable, mPhoneNumber);
                                OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable,
                                        orderTask, mChargeType, userRingStatusResult.mChargeCode,
                                        userRingStatusResult.mChargeID, userRingStatusResult.mChargeType,
                                        mPhoneNumber, null);
                                task.setAnalyseParam(getAnalyseParam());
                                if (mOrderType == 1) {
                                    mPendingTask = buildTask(false, task, false);
                                } else {
                                    task.mExecuteNow = false;
                                    mPendingTask = task;
                                }
                            } else if (TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                // Same as the charge type "1" case, but with bit 2 and isMonth
                                // true for the wrapping set task.
                                mChargeType |= 2;
                                mBizPresentable
                                        .showChargeConfirmPage(true, opt.getDiyFee(userRingStatusResult.mChargeType),
                                                opt.getRingFee(), opt.mOptType, opt.mOrderDiyConfirm, opt.mOptName,
                                                mEnableConfirm);
                                OpenRingTask orderTask = new OpenRingTask(mContext, mBizPresentable, mPhoneNumber);
                                OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable,
                                        orderTask, mChargeType, userRingStatusResult.mChargeCode,
                                        userRingStatusResult.mChargeID, userRingStatusResult.mChargeType,
                                        mPhoneNumber, null);
                                task.setAnalyseParam(getAnalyseParam());
                                if (mOrderType == 1) {
                                    mPendingTask = buildTask(false, task, true);
                                } else {
                                    task.mExecuteNow = false;
                                    mPendingTask = task;
                                }
                            } else {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                                mPendingTask = null;
                            }
                            break;
                        case "0":
                        default:
                            mBizPresentable.showNotSupportTip(opt.mOptType);
                            mPendingTask = null;
                    }
                } else if (TextUtils.equals(opt.mRingOn, "2")) {
                    switch (opt.mDiyOn) {
                        case "1":
                            if (!TextUtils.equals(userRingStatusResult.mChargeType, "1")
                                    && !TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                // Ordering the ring service and DIY together uses bit 1 and the
                                // combined fee tip. This path wraps the charge task with the tip
                                // flag and runs it at once, whatever the order type.
                                mChargeType |= 1;
                                OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                                        mChargeType, userRingStatusResult.mChargeCode,
                                        userRingStatusResult.mChargeID, userRingStatusResult.mChargeType, mPhoneNumber,
                                        buildChargeTip(true, true, userRingStatusResult.mChargeType,
                                                opt.mDiyFee, opt.mRingFee));
                                task.setAnalyseParam(getAnalyseParam());
                                mPendingTask = buildTask(true, task, false);
                                mPendingTask.mExecuteNow = true;
                            } else {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                                mPendingTask = null;
                            }
                            break;
                        case "4":
                            if (TextUtils.equals(userRingStatusResult.mChargeType, "1")) {
                                // Worked values: charge type "1" gives mChargeType 1|4 = 5, and
                                // charge type "8" below gives 1|2 = 3.
                                mChargeType |= 1;
                                mChargeType |= 4;
                                OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                                        mChargeType, userRingStatusResult.mChargeCode,
                                        userRingStatusResult.mChargeID, userRingStatusResult.mChargeType, mPhoneNumber,
                                        buildChargeTip(true, true, userRingStatusResult.mChargeType,
                                                opt.mDiyFee, opt.mRingFee));
                                task.setAnalyseParam(getAnalyseParam());
                                if (mOrderType == 1) {
                                    mPendingTask = buildTask(false, task, false);
                                    mPendingTask.mExecuteNow = true;
                                } else {
                                    mPendingTask = task;
                                }
                            } else if (TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                mChargeType |= 1;
                                mChargeType |= 2;
                                OrderChargeTask task = new OrderChargeTask(mContext, mFragment, mBizPresentable, null,
                                        mChargeType, userRingStatusResult.mChargeCode,
                                        userRingStatusResult.mChargeID, userRingStatusResult.mChargeType, mPhoneNumber,
                                        buildChargeTip(true, true, userRingStatusResult.mChargeType,
                                                opt.mDiyFee, opt.mRingFee));
                                task.setAnalyseParam(getAnalyseParam());
                                if (mOrderType == 1) {
                                    mPendingTask = buildTask(false, task, true);
                                    mPendingTask.mExecuteNow = true;
                                } else {
                                    mPendingTask = task;
                                }
                            } else {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                                mPendingTask = null;
                            }
                            break;
                        case "0":
                        default:
                            mBizPresentable.showNotSupportTip(opt.mOptType);
                            mPendingTask = null;
                    }
                } else {
                    // With no way to obtain the ring service, only tips are shown and no task is
                    // kept. The open-ring tip appears when the DIY mode fits the user's charge
                    // type: mode "1" with a type other than "1"/"8", or mode "4" with "1" or "8".
                    // The not-supported tip appears otherwise.
                    switch (opt.mDiyOn) {
                        case "1":
                            if (!TextUtils.equals(userRingStatusResult.mChargeType, "1")
                                    && !TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                mBizPresentable.showOpenRingTip(opt.mOptType, mOptType);
                            } else {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                            }
                            mPendingTask = null;
                            break;
                        case "4":
                            if (!TextUtils.equals(userRingStatusResult.mChargeType, "1")
                                    && !TextUtils.equals(userRingStatusResult.mChargeType, "8")) {
                                mBizPresentable.showNotSupportTip(opt.mOptType);
                            } else {
                                mBizPresentable.showOpenRingTip(opt.mOptType, mOptType);
                            }
                            mPendingTask = null;
                            break;
                        case "0":
                        default:
                            mBizPresentable.showNotSupportTip(opt.mOptType);
                            mPendingTask = null;
                    }
                }
            }
            mNeedStatReport = true;
        }
        // Only a task flagged mExecuteNow runs now; others stay in mPendingTask. The listener is
        // set before execute so the outcome reaches onExecuteSuccess or onExecuteFailed.
        if (mPendingTask != null && mPendingTask.mExecuteNow) {
            mPendingTask.setListener(this);
            mPendingTask.execute();
        }
    }

    /**
     * Re-runs the stored task with this presenter as listener, for example from the OK button of
     * CrDialogPresenter.showAskSetAgain. With no stored task it does nothing.
     */
    @Override
    public final void retrySetRing() {
        if (mPendingTask != null) {
            mPendingTask.setListener(this);
            mPendingTask.execute();
        }
    }

    /**
     * One-shot: the listener is cleared after the call, so a second call does nothing.
     * mSetRingId is the ring ID stored by onExecuteSuccess.
     */
    @Override
    public final void notifySetRingResult() {
        if (mListener != null) {
            mListener.execute(mSetRingId);
        }
        mListener = null;
    }

    /**
     * Order type 1 is the set-ring order, the same value the other methods compare mOrderType
     * against. 2 (VIP) and 3 (DIY order page) return false.
     */
    @Override
    public final boolean isSetRingOrder(int type) {
        return type == 1;
    }

    @Override
    public final void onActivityResult(int requestCode, Intent data) {
        // Code 2001 hands the result to the stored task, reattaching this presenter as listener so
        // its outcome still arrives here. Code 2002 is the request code CrDialogPresenter uses to
        // open the ring manager; on return the user is asked to set the ring again, with the
        // node's opt type or 0.
        switch (requestCode) {
            case 2001:
                if (mPendingTask != null) {
                    mPendingTask.setListener(this);
                    mPendingTask.onActivityResult(requestCode, data);
                }
                break;
            case 2002:
                Logger.log("MobileSetCRPresenter", "onActivityResult: 彩铃管理页面返回了");
                mBizPresentable.showAskSetAgain(mPhoneNumber, mOptNode == null ? 0 : mOptNode.mOptType);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the wait dialog and stores the ring ID for notifySetRingResult, then reacts by order
     * type. Order type 1 shows the splash tip and sends "204" with result "1", preceded by "211"
     * when mNeedStatReport is set.
     */
    @Override
    public final void onExecuteSuccess(String ringID, String mainTip, String subTip,
                                       String orderServq) {
        mBizPresentable.dismissWaitDialog();
        Logger.log("MobileSetCRPresenter", "onExecuteSuccess: 任务执行成功...");
        mSetRingId = ringID;
        if (mOrderType == 1) {
            Logger.log("MobileSetCRPresenter", "onExecuteSuccess: 显示彩铃设置成功提示...");
            showSplashTip(mainTip, subTip);
            if (mNeedStatReport) {
                reportStat("211", "1", orderServq, "");
            }
            reportStat("204", "1", orderServq, "");
        } else if (mOrderType == 2) {
            Logger.log("MobileSetCRPresenter", "onExecuteSuccess: 显示vip开通成功提示");
            // For VIP orders the success message type is 2, or 1 when MemberManager's status for
            // this number shows DIY open. With no status it stays 2, and with no operator node the
            // opt type passed on is 1.
            int type = 2;
            QueryUserRingStatusResultV5 userRingStatusResult =
                    MemberManager.getInstance().getUserRingStatus(mPhoneNumber);
            if (userRingStatusResult != null) {
                if (userRingStatusResult.hasOpenDiy()) {
                    // 炫铃服务已开通时使用不同的提示语
                    type = 1;
                }
            }
            mBizPresentable.showOrderSuccess(type, subTip, mOptNode == null ? 1 : mOptNode.mOptType);
            reportStat("211", "1", orderServq, "");
        } else if (mOrderType == 3) {
            // 检查用户的炫铃开通状态
            int type = 4;
            // DIY orders use type 4, or 3 when DIY is reported open.
            QueryUserRingStatusResultV5 userRingStatusResult =
                    MemberManager.getInstance().getUserRingStatus(mPhoneNumber);
            if (userRingStatusResult != null) {
                if (userRingStatusResult.hasOpenDiy()) {
                    // 炫铃服务已开通时使用不同的提示语
                    type = 3;
                }
            }
            mBizPresentable.showOrderSuccess(type, subTip, mOptNode == null ? 1 : mOptNode.mOptType);
            reportStat("211", "1", orderServq, "");
        } else {
            // Other order types get the same reports as order type 1 but no success tip.
            if (mNeedStatReport) {
                reportStat("211", "1", orderServq, "");
            }
            reportStat("204", "1", orderServq, "");
        }
    }

    @Override
    public final void onExecuteFailed(final String errorCode, String errorDesc, boolean networkError,
                                      String orderServq) {
        // Closes the wait dialog, tells the user why the task failed, then sends a failure report.
        // A network error shows only the generic network toast.
        mBizPresentable.dismissWaitDialog();
        Logger.log("MobileSetCRPresenter", "onExecuteFailed: 任务执行失败...");
        if (networkError) {
            Toast.makeText(getContext(), R.string.player_controller_network_tip, Toast.LENGTH_SHORT).show();
        } else {
            if (mOrderType == 2) {
                // For VIP orders, the waiting listener is told with a null ring ID. Unlike
                // notifySetRingResult, this does not clear the listener.
                if (mListener != null) {
                    mListener.execute(null);
                }
                if (!TextUtils.isEmpty(errorDesc)) {
                    Toast.makeText(getContext(), errorDesc, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Error code "6001" opens the ring-database-full dialog, which may lead to the
                // ring manager page and back through request code 2002.
                if ("6001".equals(errorCode)) {
                    mBizPresentable.showRingDatabaseFull(mFragment, mContext, mPhoneNumber);
                } else {
                    if (!TextUtils.isEmpty(errorDesc)) {
                        Toast.makeText(getContext(), errorDesc, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Failure is reported with result "0" under "211" for order types 2 and 3 and "204"
        // otherwise, mirroring the success reports.
        if (mOrderType == 2 || mOrderType == 3) {
            reportStat("211", "0", orderServq, "");
        } else {
            reportStat("204", "0", orderServq, "");
        }
    }

    /**
     * 创建设置彩铃灵音的任务
     *
     * @param doRingTask
     *            设置彩铃之后继续执行的任务
     * @param isMonth
     *            是否是包月
     */
    private BaseTask buildTask(boolean showTip, BaseTask doRingTask, boolean isMonth) {
        // Only a normal colour ring with isMonth true and a mobile music ID uses
        // OrderAndSetRingTask, which carries buildOrderParams. With showTip, that task first wraps
        // doRingTask in a SetRingTask with a tip. All other cases, including a null ring item, get
        // a plain SetRingTask, so the result is never null. For example, isMonth true with an
        // empty mMobileMusicID falls back to SetRingTask.
        BaseTask setRingTask = null;
        if (mRingItem != null && mRingItem.isNormalCR()) {
            if (isMonth && !TextUtils.isEmpty(mRingItem.mMobileMusicID)) {
                if (showTip) {
                    BaseTask preTask = new SetRingTask(mContext, mBizPresentable,
                            doRingTask, getSetRingTip(false, showTip, false));
                    setRingTask = new OrderAndSetRingTask(mContext, mBizPresentable, preTask,
                            buildOrderParams());
                } else {
                    setRingTask = new OrderAndSetRingTask(mContext, mBizPresentable, doRingTask,
                            buildOrderParams());
                }
            } else {
                setRingTask = new SetRingTask(mContext, mBizPresentable, doRingTask,
                        getSetRingTip(false, showTip, true));
            }
        } else {
            setRingTask = new SetRingTask(mContext, mBizPresentable, doRingTask,
                    getSetRingTip(false, showTip, true));
        }
        return setRingTask;
    }

    private String buildChargeTip(boolean showCrChargeTip, boolean showQueryChargeTip, String chargeType,
                                  String diyFee, String ringFee) {
        // Blank fees fall back to defaults: the DIY fee becomes "6" for charge type "8" and "5"
        // otherwise, and the ring fee becomes "5". Both flags give the combined tip with both
        // fees, showQueryChargeTip alone gives the fee-free monthly tip, and showCrChargeTip alone
        // gives the ring-fee tip. Neither flag returns null. For example, (true, false, "8", "",
        // "") yields charge_tip_base_cr formatted with "5".
        String finalTipStr = null;
        String realDiyFee = diyFee;
        if (TextUtils.isEmpty(realDiyFee)) {
            realDiyFee = "8".equals(chargeType) ? "6" : "5";
        }
        String realRingFee = ringFee;
        if (TextUtils.isEmpty(realRingFee)) {
            realRingFee = "5";
        }
        if (showCrChargeTip && showQueryChargeTip) {
            finalTipStr = getContext().getString(R.string.charge_tip_monthly_ring_and_cr, realDiyFee, realRingFee);
        } else if (showQueryChargeTip) {
            finalTipStr = getContext().getString(R.string.charge_tip_monthly_ring_only);
        } else if (showCrChargeTip) {
            finalTipStr = getContext().getString(R.string.charge_tip_base_cr, realRingFee);
        }
        return finalTipStr;
    }

    /**
     * 彩铃包月订购并设置请求的参数
     */
    private OrderAndSetRingParams buildOrderParams() {
        // Returns null without a ring item; buildTask only calls this once mRingItem is non-null.
        if (mRingItem == null) {
            return null;
        }
        OrderAndSetRingParams params = new OrderAndSetRingParams();
        // Common request fields are filled first, then the phone number, ring IDs, user ID, title
        // and singer of the current ring item.
        KuyinReqParamsUtils.setKYCommonParams(params, mContext);
        params.phone = mPhoneNumber;
        params.wno = mRingItem.getId();
        params.userid = UserManager.getInstance().getUser().getUserId();
        params.crno = mRingItem.mMobileMusicID;
        params.wnm = mRingItem.getTitle();
        params.un = mRingItem.mSinger;
        // ct and province stay unset when there is no operator node.
        if (mOptNode != null) {
            params.ct = String.valueOf(mOptNode.mOptType);
            params.province = mOptNode.mProvince;
        }
        return params;
    }
}
