/*
 * Sends each protocol request family through the app's own entry points and checks what comes
 * back. send() goes through ProtocolRequester.request with a listener that records each result, or
 * the error type as an Integer, in got and the request type in types; await() sleeps and idles the
 * main looper until the answer is delivered there. Other tests use ProtocolRequest with a
 * ResponseListener, RequestHandle, BackgroundRequestPool, and KuyinGetRequest feeding
 * UpgradeManager. Calling AppHost.stop partway through a test turns the requests that follow into
 * network errors, which is how each entry point's error branch is reached.
 */
package com.iflytek.http.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.iflytek.http.protocol.adduserchannel.AddUserChannelIDRequest;
import com.iflytek.http.protocol.askringaboutme.AskRingAboutMeRequest;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.login.GetCheckCodeRequest;
import com.iflytek.http.protocol.login.GetPicCodeRequest;
import com.iflytek.http.protocol.login.LoginRequest;
import com.iflytek.http.protocol.login.PicCodeResult;
import com.iflytek.http.protocol.openring.OpenRingRequest;
import com.iflytek.http.protocol.ordercharge.OrderChargeRequest;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingParams;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingRequest;
import com.iflytek.http.protocol.q_opinfo.QueryOptInfoRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsRequest;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querysearchtips.QuerySearchTipsRequest;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesRequest;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Request;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.http.protocol.rank.RankTopRequest;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.ringshow.request.QueryRingShowColumnsRequest;
import com.iflytek.http.protocol.ringshow.request.QueryRingShowColumnsResult;
import com.iflytek.http.protocol.setring.SetRingRequest;
import com.iflytek.http.protocol.update.CheckVersionRequest;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.phoneshow.model.KuyinGetRequest;
import com.iflytek.start.AppHost;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.MyApplication;
import com.iflytek.upgrade.UpgradeManager;
import com.iflytek.utility.BackgroundRequestPool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each request family of the protocol layer against the in-process stand-in server, sent as the app
 * sends it (ProtocolRequester, ProtocolRequest, BackgroundRequestPool, KuyinGetRequest): the answer
 * computed for the request reaches the listener with its request type; error answers, a stopped
 * server and cancelling reach the callers' paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolLayerTest {

    /** Results, or the error type as an Integer, in the order they arrived. */
    private final List<Object> got = new ArrayList<>();
    /**
     * Filled in step with got, one request type per callback, so send() can check that exactly one
     * answer came and that it carried the right type.
     */
    private final List<Integer> types = new ArrayList<>();
    /**
     * Completions and errors both go into got, so a test reads either kind from got.get(0) and
     * tells them apart by class.
     */
    private final HttpRequestListener listener = new HttpRequestListener() {
        @Override
        public void onHttpRequestCompleted(BaseResult r, int type, ServerInfo info) {
            types.add(type);
            got.add(r);
        }

        @Override
        public void onHttpRequestError(int errorType, int type, String message, ServerInfo info) {
            types.add(type);
            got.add(errorType);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly prepared server, which tearDown stops; tests that stop it early
        // rely on a second stop being harmless.
        AppHost.prepare(true, null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Lets the worker threads answer and the main looper deliver, until done (or maxMs). */
    private static void await(BooleanSupplier done, int maxMs) {
        // Runs maxMs/10 rounds of a 10 ms sleep, idling the main looper after each so callbacks
        // posted there are delivered; on timeout it returns quietly, leaving the failure to the
        // caller's asserts.
        for (int i = 0; i < maxMs / 10 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends one request as the app does and returns what reached the listener. */
    @SuppressWarnings("unchecked")
    private <T> T send(BaseRequest request) {
        // Cleared so index 0 is this request's answer and not one left from an earlier send.
        got.clear();
        types.clear();
        ProtocolRequester.request(request, listener, request.getRequestTag());
        await(() -> got.size() >= 1, 3000);
        // Exactly one callback is allowed, and it must carry the request's own type; a second
        // delivery fails here.
        assertEquals(Arrays.asList(request.getRequestType()), types);
        // The caller's type argument picks the result class; an error answer comes back as the
        // Integer error type.
        return (T) got.get(0);
    }

    private static void assertFails(String code, BaseResult r) {
        // A failed answer still arrives as a result, with its code and a non-empty description.
        assertFalse(r.requestSuccess());
        assertEquals(code, r.getReturnCode());
        assertFalse(r.getReturnDesc().isEmpty());
    }

    @Test
    public void homeSyncFamilies() {
        QueryKeywordsRequest keywords = new QueryKeywordsRequest();
        keywords.setModule("100");
        assertEquals("抖音热歌", this.<QueryKeywordsResult>send(keywords).keywords.get(0));
        QuerySearchTipsRequest tips = new QuerySearchTipsRequest();
        tips.setModule("100");
        assertEquals(3, this.<SearchTipResult>send(tips).tips.size());
        List<String> all = new Q_unread_msgtype_count_Result().getAllTypeList();
        // u1001 has six unread messages across all types; an empty user id fails with 1001.
        Q_unread_msgtype_count_Result unread = send(new Q_unread_msgtype_count_Request("u1001", all));
        assertEquals(6, unread.getAllTypeUnReadCount());
        assertFails("1001", send(new Q_unread_msgtype_count_Request("", all)));
        AskRingAboutMeRequest ask = new AskRingAboutMeRequest();
        ask.params.addStringParam("userid", "u1001");
        assertEquals("ans-9001", this.<SeekRingAboutMeResult>send(ask).myAsks.get(0).mAnswerInfo.mId);
        assertFails("1001", send(new AskRingAboutMeRequest()));
        AddUserChannelIDRequest bind = new AddUserChannelIDRequest("b1", "c1");
        // The listener gets whatever type was set here, and send() checks it is 111.
        bind.setRequestType(111);
        assertTrue(this.<BaseResult>send(bind).requestSuccess());
        assertFails("1001", send(new AddUserChannelIDRequest("b1", null)));
    }

    @Test
    public void startupFamilies() {
        QueryConfigsResult cfg = send(new QueryConfigsRequest());
        assertEquals("福利", cfg.mTabFuli.text);
        assertTrue(cfg.mAdsOn.containsKey("004"));
        QuerySplashImagesResult splash = send(new QuerySplashImagesRequest());
        // The first splash image is inside its time window and the second is past it.
        assertTrue(splash.getImageList().get(0).isInTime());
        assertTrue(splash.getImageList().get(1).isTimeout());
        CheckVersionResult version = send(new CheckVersionRequest());
        assertEquals("2", version.getNeedUpdate());
        // The download link is built on the same base URL the requester uses.
        assertTrue(version.getDownloadUrl().startsWith(ProtocolRequester.getBaseUrl()));
        assertEquals("话题广场", this.<QueryRingShowColumnsResult>send(new QueryRingShowColumnsRequest()).mList.get(1).name);
    }

    @Test
    public void rankTopPagesThroughProtocolRequest() {
        List<RankTopResult> pages = new ArrayList<>();
        List<Boolean> errors = new ArrayList<>();
        // Every rank page comes back with mark 240; got only counts callbacks so await knows when
        // each one arrived.
        ProtocolCallbacks.ResponseListener l = (r, mark, isError, info) -> {
            assertEquals(240, mark);
            pages.add((RankTopResult) r);
            errors.add(isError);
            got.add(mark);
        };
        RankTopRequest first = new RankTopRequest();
        // A page size of 5 returns five entries and reports that more exist.
        first.setPageSize("5");
        new ProtocolRequest(first, l).start(null);
        await(() -> got.size() >= 1, 3000);
        assertEquals(5, pages.get(0).tops.size());
        assertTrue(pages.get(0).hasMore());
        RankTopRequest next = new RankTopRequest();
        // Page two reuses the first page's id and continues at rt06.
        next.setPageIndex(2);
        next.setPageId(pages.get(0).getPageId());
        new ProtocolRequest(next, l).start(null);
        await(() -> got.size() >= 2, 3000);
        assertEquals("rt06", pages.get(1).tops.get(0).id);
        // A stale page id is a server error code (0002) delivered as a normal result, so isError
        // stays false.
        next.setPageId("stale_1");
        new ProtocolRequest(next, l).start(null);
        await(() -> got.size() >= 3, 3000);
        assertFails("0002", pages.get(2));
        // With the server stopped the listener gets a null result and isError true, the only true
        // in the list asserted below.
        AppHost.stop();
        new ProtocolRequest(first, l).start(null);
        await(() -> got.size() >= 4, 3000);
        assertNull(pages.get(3));
        assertEquals(Arrays.asList(false, false, false, true), errors);
    }

    @Test
    public void colourRingAndSignInFamilies() {
        QueryUserRingStatusResultV5 status = send(new QueryUserRingStatusRequestV5("13800000001"));
        assertTrue(status.hasOpenRing() && status.hasOpenDiy() && status.isCRPayMonthlyUser());
        // An unknown number fails with 1004.
        assertFails("1004", send(new QueryUserRingStatusRequestV5("12345")));
        assertEquals(3, this.<QueryOptInfoRequest.Result>send(new QueryOptInfoRequest("13300000003")).opt.mOptType);
        String phone = "13700000007";
        // Setting before the ring service is opened fails with 3002; the same set succeeds once
        // OpenRingRequest has run.
        assertFails("3002", send(new SetRingRequest(phone, "r1", "cr1")));
        assertTrue(this.<BaseResult>send(new OpenRingRequest(phone)).requestSuccess());
        assertTrue(this.<BaseResult>send(new SetRingRequest(phone, "r1", "cr1")).requestSuccess());
        // Ordering the charge and ordering with set both fail with 3001 for this number.
        assertFails("3001", send(new OrderChargeRequest(phone, 4, "C004", "600001", "4")));
        OrderAndSetRingParams params = new OrderAndSetRingParams();
        params.phone = phone;
        assertFails("3001", send(new OrderAndSetRingRequest(params)));
        byte[] png = this.<PicCodeResult>send(new GetPicCodeRequest(phone)).getImage();
        // The picture code is PNG data, whose second signature byte is 'P'.
        assertEquals('P', png[1]);
        assertTrue(this.<BaseResult>send(new GetCheckCodeRequest(phone)).requestSuccess());
        assertFails("1003", send(new LoginRequest(phone, "0", "0")));
    }

    @Test
    public void stoppedServerAndCancelReachTheErrorPaths() throws Exception {
        // cancelled once the server has answered, before the main thread delivers: nothing arrives
        QueryKeywordsRequest keywords = new QueryKeywordsRequest();
        // The same request object is sent on two paths, the requester and ProtocolRequest.
        RequestHandle handle = ProtocolRequester.request(keywords, listener, null);
        ProtocolRequest request = new ProtocolRequest(keywords, (r, mark, isError, info) -> got.add(r)).start(null);
        // Waits up to 3 s for the requester's future, then 100 ms more for the ProtocolRequest
        // answer, without idling the main looper, so both answers are ready but not yet delivered.
        for (int i = 0; i < 300 && !handle.future.isDone(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        // Both are cancelled before delivery; the 300 ms of idling that follows brings nothing to
        // got.
        handle.cancel();
        request.cancel();
        await(() -> !got.isEmpty(), 300);
        assertTrue(got.isEmpty());
        // an action the server does not know (HTTP 404) and a stopped server are network errors
        assertEquals(ProtocolRequester.ERROR_NETWORK, (int) this.<Integer>send(new BaseRequest("no_such_action", 7, null)));
        AppHost.stop();
        assertEquals(ProtocolRequester.ERROR_NETWORK, (int) this.<Integer>send(keywords));
        // the background pool answers on its own thread
        List<Thread> threads = new ArrayList<>();
        // got still holds the error from the last send, so this pool callback lands at index 1 and
        // carries the keywords request type, 159.
        MyApplication.getInstance().getRequestPool().submit(keywords, null, null,
                new BackgroundRequestPool.RequestListener() {
                    @Override
                    public void onBackgroundPoolRequestCompleted(BaseResult r, int type,
                                                                 String tag, Object extra) {
                    }

                    @Override
                    public void onBackgroundPoolRequestError(int errorType, int type, String msg, Object extra) {
                        threads.add(Thread.currentThread());
                        got.add(type);
                    }
                });
        await(() -> got.size() >= 2, 3000);
        assertEquals(159, got.get(1));
        // The pool's error callback runs off the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    @Test
    public void versionCheckOverGetRequestReachesUpgradeManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KuyinGetRequest cancelled = new KuyinGetRequest(activity, "check_version", CheckVersionResult.class,
                (r, task) -> got.add(r));
        // Started and cancelled at once; its callback never adds to got, as the check below shows.
        cancelled.start();
        cancelled.cancelReq();
        UpgradeManager manager = new UpgradeManager(activity, "/kuyin/", "app", "设置");
        // The manager is the request's own listener; a version answer makes it show a dialog.
        manager.request = new KuyinGetRequest(activity, "check_version", CheckVersionResult.class, manager);
        manager.request.start();
        await(() -> ShadowDialog.getLatestDialog() != null, 3000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(got.isEmpty());
        AppHost.stop();
        // After the stop the same request fails, and the manager shows the network-retry toast
        // from the app's resources.
        manager.request = new KuyinGetRequest(activity, "check_version", CheckVersionResult.class, manager);
        manager.request.start();
        await(() -> ShadowToast.getLatestToast() != null, 3000);
        assertEquals(activity.getString(com.iflytek.ringdiyclient.R.string.network_exception_retry_later),
                ShadowToast.getTextOfLatestToast());
    }
}
