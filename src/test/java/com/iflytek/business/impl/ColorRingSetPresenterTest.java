/*
 * Drives ColorRingSetPresenter through checkUserBizStatus with hand-built operator info
 * (OptNodeV5) and user status (QueryUserRingStatusResultV5), then reads what the presenter shows
 * on the hosting activity. A ProgressDialog counts as a task that is already running, any other
 * dialog is reduced to its joined texts, and toasts carry the server's answers. Answers arrive
 * asynchronously, so toast() lets the driver settle until a new toast or a non-wait dialog appears
 * before a test asserts. setUp and tearDown start and stop the host and clear the phone number and
 * cached status that one test plants, so one case does not steer the next.
 */
package com.iflytek.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.iflytek.business.model.MemberManager;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.q_opinfo.OptNodeV5;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.VIPPrivilegeActivity;
import com.iflytek.ui.fragment.crmanager.CRManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The colour-ring setting flow, driven as a caller does, against the stand-in server. A task that
 * runs at once shows the wait dialog, or first its own charge question (订购确认 with the charge tip);
 * a held task shows only the confirm page and waits for its OK, retrySetRing or the 2001 result.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorRingSetPresenterTest {

    /**
     * The number most cases set rings for; in fullRingDatabaseRetryAndHeldTasks three sets on it
     * succeed and the fourth reports a full ring library.
     */
    private static final String BOTH_OPEN = "13800000001";
    private AppDriver driver;
    private BaseTitleFragmentActivity host;
    /**
     * One shared object is installed on MyApplication in setUp; tests change its fields
     * (mIsClientSetOptRingAsDiy, mCallerList) and the presenter's later choices follow, because
     * the same object stays installed.
     */
    private QueryConfigsResult config = new QueryConfigsResult();
    /**
     * Pre-incremented in presenter(), so the first ring of a test is r1 with music id M1; JUnit
     * builds a new test instance per test, so the count restarts each time.
     */
    private int ringNo;
    /**
     * Last id handed to a presenter's listener; tests reset it to null or a preset value to see
     * whether, and with what, the listener was called again.
     */
    private String ringId;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare(true, null);
        driver = new AppDriver(null);
        // Every dialog and started activity the presenter produces lands on this activity, where
        // driver.dialog() and shadowOf(host) read them.
        host = (BaseTitleFragmentActivity) driver.launch(new Intent(driver.app, BaseTitleFragmentActivity.class));
        // Installed before any presenter is built, since the presenter reads its config from the
        // application.
        MyApplication.getInstance().setQueryConfigsResult(config);
    }

    @After
    public void tearDown() {
        AppHost.stop();
        // Reset, together with the cached status below, because
        // aCachedMonthlyOrderRunsNonSetOrdersAtOnce plants both for 13900000002 and they must not
        // carry into other tests.
        ConfigManager.getInstance().phoneNumber = null;
        MemberManager.getInstance().setUserRingStatus("13900000002", null);
    }

    /** A caller's presenter for one ring: a DIY ring, or an operator colour ring when normalCr. */
    private ColorRingSetPresenter presenter(int orderType, String phone, boolean normalCr) {
        ColorRingSetPresenter p = new ColorRingSetPresenter(host, null, new CrDialogPresenter(), false);
        p.mOrderType = orderType;
        p.mPhoneNumber = phone;
        // mOptType becomes the confirm dialog's title; the fee text can come from here, as the
        // "信息费2元" of orderTypesWhenBothServicesAreOpen shows, but other paths show 5元 instead.
        p.mOptType = "设为彩铃";
        p.mOptFee = "2";
        p.mRingItem = new RingResItem();
        p.mRingItem.mId = "r" + ++ringNo;
        // "1" marks an operator colour ring and "2" a DIY ring; the operator-ring checks also need
        // mMobileMusicID, which a test clears to see the refusal.
        p.mRingItem.mType = normalCr ? "1" : "2";
        p.mRingItem.mMobileMusicID = "M" + ringNo;
        // Keeps whatever id notifySetRingResult reports, including null after a failed order.
        p.mListener = id -> ringId = id;
        return p;
    }

    private static OptNodeV5 opt(String ringOn, String diyOn) {
        OptNodeV5 o = new OptNodeV5();
        // The opt type is fixed; tests vary only the ring and DIY switches, and the fees on one
        // node, to choose the presenter's branch.
        o.mOptType = 1;
        o.mRingOn = ringOn;
        o.mDiyOn = diyOn;
        return o;
    }

    /**
     * Arguments run ring status, DIY status, charge type, monthly flag; an empty charge type or
     * DIY status makes the presenter toast that the charge-type query failed.
     */
    private static QueryUserRingStatusResultV5 status(String ring, String diy, String chargeType, String monthly) {
        QueryUserRingStatusResultV5 s = new QueryUserRingStatusResultV5();
        s.mRingStatus = ring;
        s.mDiyRingStatus = diy;
        s.mChargeType = chargeType;
        s.mCRPayMonthly = monthly;
        return s;
    }

    /** Runs the check and returns what it shows at once: the dialog on top ("" for none). */
    private String check(ColorRingSetPresenter p, OptNodeV5 o, QueryUserRingStatusResultV5 s, boolean fromConfirm) {
        // The previous check's dialog is dismissed first, so shown() reports only what this call
        // opens and "" means it opened nothing.
        Dialog old = driver.dialog();
        if (old != null) {
            old.dismiss();
        }
        // With fromConfirm true a set that would otherwise run at once waits behind the confirm
        // dialog.
        p.checkUserBizStatus(o, s, fromConfirm);
        return shown();
    }

    /** Texts of the shown dialog; a task that runs shows the wait dialog at once. */
    private String shown() {
        Dialog d = driver.dialog();
        // Any running task shows the wait dialog, so it reads as "RUNS" whatever its message.
        if (d instanceof ProgressDialog) {
            return "RUNS";
        }
        List<String> texts = new ArrayList<>();
        if (d != null) {
            // Texts are joined in view order, so a question reads title|message|negative|positive,
            // e.g. "订购确认|开通炫铃包月5元/月|取消|设置".
            AppDriver.collect(d.getWindow().getDecorView(), texts);
        }
        return String.join("|", texts);
    }

    private void ok() {
        // Presses the positive button of whatever dialog is up: confirm, dial, ring management or
        // retry.
        driver.find("ask_ok", false).performClick();
    }

    /** Lets the server answer (a new toast or dialog); returns the latest toast. */
    private String toast() {
        // Settles in 50 ms steps for at most 100 rounds, about 5 seconds, stopping once a new
        // toast appears or a dialog other than the wait dialog shows; on timeout it still returns
        // the latest toast, or "null" if none was ever shown.
        int count = ShadowToast.shownToastCount();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == count
                && (driver.dialog() == null || driver.dialog() instanceof ProgressDialog); i++) {
            driver.settle(50);
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothServicesOpenSetsTheRingAtOnce() {
        ColorRingSetPresenter p = presenter(1, BOTH_OPEN, false);
        // Both switches and both statuses open, charge type "4", not monthly: a DIY set runs
        // without any question.
        assertEquals("RUNS", check(p, opt("1", "1"), status("1", "1", "4", "0"), false));
        assertEquals("设置成功\n彩铃将在10分钟内生效", toast());
        // The first notify hands r1 to the listener; the second passes nothing, so a result is
        // reported once per set.
        p.notifySetRingResult();
        assertEquals("r1", ringId);
        ringId = null;
        p.notifySetRingResult();
        assertNull(ringId);
    }

    @Test
    public void operatorRingsNeedAMonthlyUserOrAMatchingChargeType() {
        String off = "当前号码暂时无法设置该铃声|我知道了";
        // Refused operator rings: the first three are not monthly users, in several switch and
        // status mixes; the fourth is monthly but has no music id.
        assertEquals(off, check(presenter(1, BOTH_OPEN, true), opt("1", "1"), status("1", "1", "4", "0"), false));
        assertEquals(off, check(presenter(1, BOTH_OPEN, true), opt("1", "4"), status("1", "0", "1", "0"), false));
        assertEquals(off, check(presenter(1, BOTH_OPEN, true), opt("4", "1"), status("0", "0", "4", "0"), false));
        ColorRingSetPresenter noMusicId = presenter(1, BOTH_OPEN, true);
        noMusicId.mRingItem.mMobileMusicID = null;
        assertEquals(off, check(noMusicId, opt("1", "1"), status("1", "1", "4", "1"), false));
        // a monthly user with the operator's ring id orders and sets in one step: unpaid here
        assertEquals("RUNS", check(presenter(1, BOTH_OPEN, true), opt("1", "1"), status("1", "1", "4", "1"), false));
        assertEquals("订单未支付", toast());
        // With this switch the operator ring takes the DIY route, so the non-monthly case refused
        // above now runs.
        config.mIsClientSetOptRingAsDiy = true;
        assertEquals("RUNS", check(presenter(1, BOTH_OPEN, true), opt("1", "1"), status("1", "1", "4", "0"), false));
    }

    @Test
    public void orderTypesWhenBothServicesAreOpen() {
        check(presenter(2, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), false);
        // Order type 2 with everything open starts VIPPrivilegeActivity instead of showing a
        // question.
        Intent vip = shadowOf(host).getNextStartedActivity();
        assertEquals(VIPPrivilegeActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("您已开通炫铃业务|我知道了",
                check(presenter(3, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), false));
        // Order type 7 opens no dialog and starts no task.
        assertEquals("", check(presenter(7, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), false));
        // from the confirm page the set waits for the confirm dialog's OK
        assertEquals("设为彩铃|设为彩铃，信息费2元，确定设置吗？|取消|设置",
                check(presenter(1, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), true));
        // OK on the held confirm dialog starts the set.
        ok();
        assertEquals("RUNS", shown());
    }

    @Test
    public void ringClosedDiyOpenFollowsTheOptRingSwitch() {
        ColorRingSetPresenter p = presenter(1, "13700000001", false);
        // Ring closed, DIY open and ring switch "1": a set question whose fee reads 5元, not the
        // presenter's 2.
        assertEquals("设为彩铃|设为彩铃，信息费5元，确定设置吗？|取消|设置",
                check(p, opt("1", "1"), status("0", "1", "4", "0"), false));
        ok();
        // the ring service is opened before the set, else the server refuses the set
        assertEquals("设置成功\n彩铃将在10分钟内生效", toast());
        p = presenter(1, "13700000002", false);
        // Ring switch "2" turns the question into an order for the ring service, and charge type
        // "4" yields mChargeType 1.
        assertEquals("订购确认|将开通彩铃功能（5元/月），确定订购吗？|取消|设置",
                check(p, opt("2", "1"), status("0", "1", "4", "0"), false));
        assertEquals(1, p.mChargeType);
        check(presenter(1, "13700000002", false), opt("2", "1"), status("0", "1", "", "0"), false);
        assertEquals("查询计费类型失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Ring switch "0" offers no order, only a prompt to open the ring service first.
        assertEquals("请先开通彩铃功能再设置|我知道了",
                check(presenter(1, "13700000002", false), opt("0", "1"), status("0", "1", "4", "0"), false));
    }

    @Test
    public void diyClosedFollowsTheChargeType() {
        String notSupported = "您的号码暂不支持开通炫铃业务|我知道了";
        ColorRingSetPresenter p = presenter(1, "13900000002", false);
        // DIY closed: charge types "1" and "8" are refused with both switches "1", while "4" is
        // offered the monthly order.
        assertEquals(notSupported, check(p, opt("1", "1"), status("1", "0", "1", "0"), false));
        assertEquals(notSupported, check(p, opt("1", "1"), status("1", "0", "8", "0"), false));
        assertEquals("订购确认|开通炫铃包月5元/月|取消|设置", check(p, opt("1", "1"), status("1", "0", "4", "0"), false));
        String monthlyTip = "订购确认|将开通炫铃包月业务，确定订购吗？|取消|设置";
        // DIY switch "4" maps charge type 1 to mChargeType 4 and 8 to 2; charge type 4, or DIY
        // switch "0", is refused.
        assertEquals(monthlyTip, check(p, opt("1", "4"), status("1", "0", "1", "0"), false));
        assertEquals(4, p.mChargeType);
        assertEquals(monthlyTip, check(p, opt("1", "4"), status("1", "0", "8", "0"), false));
        assertEquals(2, p.mChargeType);
        assertEquals(notSupported, check(p, opt("1", "4"), status("1", "0", "4", "0"), false));
        assertEquals(notSupported, check(p, opt("1", "0"), status("1", "0", "1", "0"), false));
        check(p, opt("1", "1"), status("1", "", "4", "0"), false);
        assertEquals("查询计费类型失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCachedMonthlyOrderRunsNonSetOrdersAtOnce() {
        ConfigManager.getInstance().phoneNumber = "13900000002";
        // The cached status is stored for the same number ConfigManager reports and the presenter
        // uses.
        MemberManager.getInstance().setUserRingStatus("13900000002", status("1", "0", "4", "1"));
        // A set (order type 1) still asks first, even though the cached status says monthly.
        assertEquals("设为彩铃|设为彩铃，信息费2元，确定设置吗？|取消|设置",
                check(presenter(1, "13900000002", false), opt("1", "1"), status("1", "0", "4", "0"), false));
        // Order type 3 runs at once, with a toast that the monthly package is already ordered.
        assertEquals("RUNS", check(presenter(3, "13900000002", false), opt("1", "1"), status("1", "0", "4", "0"), false));
        assertEquals("您已订购炫铃包月，正在为您设置", ShadowToast.getTextOfLatestToast());
        // Waits for the server's answer, which arrives as a success dialog rather than a toast.
        toast();
        assertEquals("炫铃开通成功|彩铃业务已开通，彩铃将在10分钟内生效|我知道了", shown());
    }

    @Test
    public void bothClosedChargeBitsAndTips() {
        ColorRingSetPresenter p = presenter(1, "13700000003", false);
        // Both closed, DIY switch "4", charge type "1": one tip covers both orders and mChargeType
        // becomes 4.
        assertEquals("订购确认|开通炫铃包月5元/月，同时开通彩铃功能5元/月|取消|设置",
                check(p, opt("1", "4"), status("0", "0", "1", "0"), false));
        assertEquals(4, p.mChargeType);
        ok();
        // open ring, then the charge, which the server leaves unpaid
        assertEquals("订单未支付", toast());
        // Ring switch "2" switches to the tip that names both monthly fees; charge type "8" gives
        // mChargeType 3, and "1" gives 5.
        assertEquals("订购确认|将开通炫铃包月（6元/月）及彩铃功能（5元/月），确定订购吗？|取消|设置",
                check(p, opt("2", "4"), status("0", "0", "8", "0"), false));
        assertEquals(3, p.mChargeType);
        check(p, opt("2", "4"), status("0", "0", "1", "0"), false);
        assertEquals(5, p.mChargeType);
        OptNodeV5 fees = opt("2", "1");
        // Fees set on the node replace the defaults in the tip, e.g. 9元 and 7元 here; charge type
        // "4" gives mChargeType 1.
        fees.mDiyFee = "9";
        fees.mRingFee = "7";
        assertEquals("订购确认|将开通炫铃包月（9元/月）及彩铃功能（7元/月），确定订购吗？|取消|设置",
                check(p, fees, status("0", "0", "4", "0"), false));
        assertEquals(1, p.mChargeType);
        assertEquals("请先开通彩铃功能再设置|我知道了", check(p, opt("0", "1"), status("0", "0", "4", "0"), false));
    }

    @Test
    public void fullRingDatabaseRetryAndHeldTasks() {
        // Numbers offered in the full-library dialog; only the first two appear in its text,
        // joined as "10086、10010".
        config.mCallerList = new ArrayList<>(Arrays.asList("10086", "10010", "10000"));
        // Three sets on the same number fill its ring library, so the fourth check hits the
        // full-library answer.
        for (int i = 0; i < 3; i++) {
            check(presenter(1, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), false);
            toast();
        }
        ColorRingSetPresenter p = presenter(1, BOTH_OPEN, false);
        check(p, opt("1", "1"), status("1", "1", "4", "0"), false);
        toast();
        assertEquals("您的铃音库已满，请拨打10086、10010删除部分铃音后再设置|取消|拨打", shown());
        ok();
        // The dial button calls the first listed number.
        assertEquals("tel:10086", shadowOf(host).getNextStartedActivity().getData().toString());
        // With this channel the full-library dialog offers ring management instead of numbers;
        // retrySetRing repeats the same presenter's set.
        AppConfig.setChannel("0100009994MSC");
        p.retrySetRing();
        toast();
        assertEquals("铃音库已满|您的铃音库已满，请到彩铃管理中删除部分铃音后再设置|取消|彩铃管理", shown());
        ok();
        // Ring management is started for a result with request code 2002 and hosts
        // CRManagerFragment.
        ShadowActivity.IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2002, page.requestCode);
        assertEquals(CRManagerFragment.class.getName(), page.intent.getStringExtra("fragment_class_name"));
        shadowOf(host).getNextStartedActivity();
        // Coming back with 2002 asks whether to set again for the presenter's phone number, and OK
        // runs it.
        p.onActivityResult(2002, null);
        assertEquals("重新设置|是否继续为13800000001设置彩铃？|取消|设置", shown());
        ok();
        assertEquals("RUNS", shown());
        toast();
        // a task held for the 2001 result runs when it comes
        ColorRingSetPresenter held = presenter(1, "13700000004", false);
        // The confirm dialog stays up; the 2001 result alone runs the held set, with no OK
        // pressed.
        check(held, opt("1", "1"), status("0", "1", "4", "0"), false);
        held.onActivityResult(2001, null);
        assertEquals("RUNS", shown());
        assertEquals("设置成功\n彩铃将在10分钟内生效", toast());
        held.notifySetRingResult();
        assertEquals(held.mRingItem.mId, ringId);
    }

    @Test
    public void failedOrdersAndNetworkErrors() {
        ColorRingSetPresenter vip = presenter(2, "13900000002", false);
        // Preset so the assert below proves a failed order reports null to the listener.
        ringId = "none";
        check(vip, opt("1", "4"), status("1", "0", "1", "0"), false);
        ok();
        assertEquals("订单未支付", toast());
        assertNull(ringId);
        // With the host stopped and the server URL pointed at an address where nothing listens, a
        // set ends in the network-failure toast.
        AppHost.stop();
        System.setProperty("kyls.server.url", "http://127.0.0.1:1/");
        check(presenter(1, BOTH_OPEN, false), opt("1", "1"), status("1", "1", "4", "0"), false);
        assertEquals("网络连接失败，请检查网络", toast());
    }
}
