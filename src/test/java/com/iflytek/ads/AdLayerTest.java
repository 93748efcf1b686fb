/*
 * Robolectric tests of the ad layer through its public calls. They cover the provider AdManager
 * picks per slot from server config, channel and membership, and the views each provider builds
 * with the analytics they broadcast. They also cover load retries, the play-ring dialog with its
 * counter in ring_config, AdInsertingAdapter, and the SDK fallback classes. The properties
 * stubs.ad.fail and stubs.ad.empty, set to * or an ad id, make loads fail or come back empty. idle
 * drains replies from the main looper, and events reads and clears the analytics broadcasts.
 */
package com.iflytek.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.iflytek.adapter.AdInsertingAdapter;
import com.iflytek.adapter.IntervalPositionStrategy;
import com.iflytek.adapter.StrategyAdapter;
import com.iflytek.ads.akad.AkadManager;
import com.iflytek.ads.akad.LandingPageView;
import com.iflytek.ads.baidu.BaiduAdManager;
import com.iflytek.ads.dialog.PlayRingShowAdDialog;
import com.iflytek.ads.view.TitleADView;
import com.iflytek.ads.view.TitleSdv3ADView;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.business.model.MemberManager;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.start.AppHost;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.vipexpand.ExpandCallbacks;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYFullScreenAd;
import com.iflytek.voiceads.IFLYVideoAd;
import com.iflytek.voiceads.NativeADDataRef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The ad layer as public calls against the SDK stand-ins: provider choice, views, play-ring ad, list ads, shells. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    private Activity act;
    /**
     * Last listener outcome, ok or fail plus code; tests reset it to null before a request so they
     * can tell whether any answer came.
     */
    private String answer;
    /**
     * The view from the latest successful load.
     */
    private View adView;
    private final AdListener listener = new AdListener() {
        public void onADLoadSuccess(View view) { adView = view; answer = "ok"; }
        public void onADLoadFailed(int code, String reason) { answer = "fail " + code; }
        public void onADClose() { }
    };

    @Before
    public void setUp() throws Exception {
        // The first argument is true here; the membership test restarts with false, which its note
        // calls offline.
        AppHost.prepare(true, null);
        // A created, started and resumed activity that hosts views and dialogs.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The switches are JVM-wide system properties, so they have to be cleared or they reach
        // later tests.
        System.clearProperty("stubs.ad.fail");
        System.clearProperty("stubs.ad.empty");
        AppHost.stop();
    }

    @Test
    public void providerFollowsServerConfigElseSlotDefault() throws Exception {
        // An empty adsOn map installed as the server config; on fills it one slot at a time.
        QueryConfigsResult cfg = new QueryConfigsResult();
        cfg.mAdsOn = new HashMap<>();
        MyApplication.getInstance().setQueryConfigsResult(cfg);
        // Rows pair an mOn value for slot 003 with the provider expected: 0 no-op, 1 Voice, 4
        // Akad, 9 Baidu, and an unknown 7 or an empty value fall back to Akad.
        String[][] table = {{"0", "NoopAdProvider"}, {"1", "VoiceAdManager"}, {"4", "AkadManager"},
                {"9", "BaiduAdManager"}, {"7", "AkadManager"}, {"", "AkadManager"}};
        for (String[] row : table) {
            on(cfg, "003", row[0]);
            assertEquals(row[0], row[1], provider("003").getClass().getSimpleName());
        }
        // An unknown value on 001 falls back to Voice instead, so the fallback depends on the
        // slot.
        on(cfg, "001", "7");
        assertTrue(provider("001") instanceof VoiceAdManager);
        // With source 3 the provider is drawn each call, so it is sampled 20 times a millisecond
        // apart; 003 must never get the no-op provider.
        on(cfg, "001", "3");
        on(cfg, "003", "3");
        for (int i = 0; i < 20; i++, Thread.sleep(1)) {
            assertFalse(provider("001") instanceof AkadManager);   // 001 and 004 pick Voice or Baidu
            assertFalse(provider("003") instanceof NoopAdProvider);
        }
        // Once 008 is created with an empty source, switching it to 9 still returns that same
        // object.
        on(cfg, "008", "");
        BaseAdProvider first = provider("008");
        on(cfg, "008", "9");
        assertSame(first, provider("008"));
        // With no server config at all, 004 gets Voice and 010 gets Akad.
        MyApplication.getInstance().setQueryConfigsResult(null);
        assertTrue(provider("004") instanceof VoiceAdManager);
        assertTrue(provider("010") instanceof AkadManager);
    }

    @Test
    public void noProviderForMembersBlockedChannelSlotsOrNullContext() throws Exception {
        // Stops the default setup so prepare can run again with other arguments.
        AppHost.stop();
        AppHost.prepare(false, null);   // offline: the sign-in below gets no member status from a server
        // A null context gets no provider.
        assertNull(AdManager.createAdProvider(null, "003"));
        // Under this channel, slots 004, 008, 003 and 010 get nothing while 001 still gets a
        // provider.
        AppConfig.setChannel("0500009850MSC");
        for (String slot : new String[]{"004", "008", "003", "010"}) {
            assertNull(slot, provider(slot));
        }
        assertNotNull(provider("001"));
        // The next channel blocks 001 but not 003, so each channel has its own list of blocked
        // slots.
        AppConfig.setChannel("0500009874MSC");
        assertNull(provider("001"));
        assertNotNull(provider("003"));
        // Signing in and caching DIY ring status 1 for the same phone hides 003. The last check
        // runs under the same channel after logout, so the membership status is what decides.
        ConfigManager.getInstance().login("u1001", "13800000001");
        QueryUserRingStatusResultV5 status = new QueryUserRingStatusResultV5();
        status.mDiyRingStatus = "1";
        MemberManager.getInstance().setUserRingStatus("13800000001", status);
        try {
            AppConfig.setChannel("0100009999MSC");
            assertNull(provider("003"));
        } finally {
            ConfigManager.getInstance().login(null, null);
            MemberManager.getInstance().release();
        }
        assertNotNull(provider("003"));
    }

    @Test
    public void splashAdPageOpensOncePerDay() {
        // Two calls, but only one started intent, the splash page, is queued.
        AdManager.showSplashAd(act);
        AdManager.showSplashAd(act);
        assertEquals("com.iflytek.ui.ad.SplashAdActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void nativeAdViewsOfEachSdkShowTheAdAndReportExposureAndClick() {
        // Expected titles and descriptions of each SDK's first ad, in bracketed form.
        String t = "[IFLY-CONTENT 广告1]", ta = "[AK-CONTENT 广告1]", tb = "[BD-CONTENT 广告1]";
        String d = "[IFLY-CONTENT 的推广内容]", da = "[AK-CONTENT 的推广内容]", db = "[BD-CONTENT 的推广内容]";
        // want[p][i] is the bracketed visible text expected from provider p for styles[i]; null
        // means no view is expected.
        int[] styles = {2, 3, 9, 11, 12, 14, 15};
        String[][] want = {
                {"[IFLY|广告]", t + "[IFLY|广告]", t + "[IFLY|广告]", t + "[IFLY|广告]", "[IFLY]" + t + d + "[广告]", t + "[IFLY|广告]", t + "[IFLY|广告]"},
                {"[广告]", ta + "[广告]", ta + "[广告]", ta + "[广告]", ta + da + "[广告]", ta + da + "[广告]", ta + da + "[广告]"},
                {"[BD-CONTENT 广告1|广告]", tb + "[广告]", null, null, tb + db + "[广告]", tb + db + "[广告]", tb + db + "[广告]"}};
        // Providers in the order Voice, Akad, Baidu, and the analytics source types 1, 3 and 6
        // their events carry.
        BaseAdProvider[] providers = {VoiceAdManager.getInstance(act), AkadManager.getInstance(act), BaiduAdManager.getInstance(act)};
        String[] types = {"1", "3", "6"};
        for (int p = 0; p < 3; p++) {
            for (int i = 0; i < styles.length; i++) {
                answer = null;
                // Each style uses its own tag, which destroyAd2 releases at the end of the loop.
                providers[p].requestAd(act, "003", "t" + i, styles[i], listener);
                idle();
                if (want[p][i] == null) {
                    assertNull(answer);   // Baidu builds no view for styles 9 and 11
                    continue;
                }
                // Comparing the visible text checks which fields each style shows and which it
                // hides.
                assertEquals(p + "/" + styles[i], want[p][i], texts(adView));
                // The view is attached to the activity's content and the looper drained before the
                // click.
                FrameLayout host = new FrameLayout(act);
                act.setContentView(host);
                host.addView(adView);
                idle();
                // The click goes to the ad image when it has one that handles clicks, otherwise to
                // the whole view.
                View image = adView.findViewById(AppResources.IdResources.ad_sdv);
                if (image == null || !image.performClick()) {
                    adView.performClick();
                }
                String events = events();
                // Every provider reports the click; only Voice and Akad (p < 2) also report
                // exposure.
                assertTrue(events, events.contains("003:evt_analyse_click:" + types[p]));
                assertEquals(events, p < 2, events.contains("003:evt_analyse_exposure:" + types[p]));
                providers[p].destroyAd2("t" + i);
            }
        }
        answer = null;
        // A request destroyed before the looper runs must never reach the listener.
        providers[1].requestAd(act, "003", "late", 2, listener);
        providers[1].destroyAd2("late");   // releases the AK loader: no late answer
        idle();
        assertNull(answer);
    }

    @Test
    public void failedLoadsAreRetriedAsEachListenerCountsEmptyOnesAnsweredAtOnce() {
        // With every load failing, Voice and Akad each take 7 main-looper tasks before the
        // listener hears failure, with codes 70200 and 40001.
        System.setProperty("stubs.ad.fail", "*");
        assertEquals(7, loadsUntilAnswer(VoiceAdManager.getInstance(act)));
        assertEquals("fail 70200", answer);
        assertEquals(7, loadsUntilAnswer(AkadManager.getInstance(act)));
        assertEquals("fail 40001", answer);
        System.clearProperty("stubs.ad.fail");
        // Empty answers are not retried: the first task already delivers fail -1.
        System.setProperty("stubs.ad.empty", "*");
        assertEquals(1, loadsUntilAnswer(VoiceAdManager.getInstance(act)));
        assertEquals("fail -1", answer);
        assertEquals(1, loadsUntilAnswer(AkadManager.getInstance(act)));
        assertEquals("fail -1", answer);
        // Discards earlier events so the count below sees only Baidu's.
        events();
        BaiduAdManager.getInstance(act).requestAd(act, "003", "t", 2, listener);
        idle();
        // With empty answers still set, one Baidu call sends five request events; split with limit
        // -1 keeps trailing empty pieces, so pieces minus one counts the occurrences.
        assertEquals(5, events().split("003:evt_analyse_request:6", -1).length - 1);   // 1 + 4 retries
    }

    @Test
    public void failingBaiduBannerRetriesInPlaceAndFailingSplashAnswers() {
        System.setProperty("stubs.ad.fail", "*");
        FrameLayout container = new FrameLayout(act);
        BaiduAdManager baidu = BaiduAdManager.getInstance(act);
        events();
        // The banner on slot 002 is shown through a Host context that implements the expand-click
        // callback.
        baidu.showAd2(new Host(act), "002", container, listener);
        idle();
        // Each attempt broadcasts its own fail event for 002.
        assertEquals(5, events().split("002:evt_analyse_fail:6", -1).length - 1);   // 1 + 4 retries
        // Retrying in place leaves a single child in the container.
        assertEquals(1, container.getChildCount());
        List<String> answers = new ArrayList<String>();
        // Loading splash data under failure answers once, with ok false and code 6.
        baidu.loadAdData(act, (ok, data, code) -> answers.add(ok + " " + code));
        idle();
        assertEquals("[false 6]", answers.toString());
    }

    /** The home screen's part for BottomAdView: a context that takes its close callback. */
    private static class Host extends ContextWrapper implements ExpandCallbacks.OnExpandClickListener {
        Host(Context base) { super(base); }

        /**
         * Ignored; the test only needs the interface.
         */
        public void onExpandClick(int expandType) { }
    }

    @Test
    public void reboundAdViewsShowAndReportEachNewAd() {
        FrameLayout host = new FrameLayout(act);
        act.setContentView(host);
        idle();
        // Both views are created and attached before any ad is bound.
        TitleSdv3ADView three = new TitleSdv3ADView(act, "003");
        TitleADView one = new TitleADView(act, "003");
        host.addView(three.createView());
        host.addView(one.createView());
        events();
        // An AK ad whose JSON content has a title and a single image.
        three.bindAd(new NativeAd("AK-ONE") {
            public Object getContent() { return "{\"title\":\"one\",\"contentimg\":\"http://127.0.0.1/one.png\"}"; }
        });
        // createView is called again and must return the attached view, since its second image is
        // checked across binds.
        View second = three.createView().findViewById(AppResources.IdResources.ad_sdv2);
        assertEquals(View.GONE, second.getVisibility());
        // Binding a second ad makes that image visible, so a rebind updates the same views.
        three.bindAd(new NativeAd("AK-THREE"));
        assertEquals(View.VISIBLE, second.getVisibility());
        one.bindAd(new NativeAd("AK-A"));
        one.bindAd(new NativeAd("AK-B"));
        // Four binds on two views give four exposure events on 003 with source 3, one for each new
        // ad.
        assertEquals(4, events().split("003:evt_analyse_exposure:3", -1).length - 1);
    }

    @Test
    public void voiceExitDialogReportsOnTheAdItShowsAndAFailedReloadShowsNone() {
        VoiceAdManager voice = VoiceAdManager.getInstance(act);
        // After the load drains, isAdSupported is true and the latest dialog holds the exit ads.
        voice.isAdAvailable(act);
        idle();
        assertTrue(voice.isAdSupported(act));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = dialog.findViewById(AppResources.IdResources.ad_container);
        // Reads the private exitAds list; three ads are expected, and the dialog shows the first
        // one's title.
        List<NativeADDataRef> ads = ReflectionHelpers.getField(voice, "exitAds");
        assertEquals(3, ads.size());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(ads.get(0).getTitle()));
        assertTrue(ads.get(0).onClicked(image));   // the exposure went to the ad shown
        dialog.dismiss();
        // When loads fail, the next load leaves isAdSupported false.
        System.setProperty("stubs.ad.fail", "*");
        voice.isAdAvailable(act);
        idle();
        assertFalse(voice.isAdSupported(act));
    }

    @Test
    public void playRingAdShowsItsDialogWhoseClickAndCloseReachTheProvider() {
        // Counter 4 is a load point, as the index test lists.
        prefs().edit().putInt("play_ring_index", 4).commit();
        // Returns true, and once the looper runs a PlayRingShowAdDialog is showing.
        assertTrue(VoiceAdManager.getInstance(act).isInitialized(act));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PlayRingShowAdDialog && dialog.isShowing());
        assertEquals("[IFLY|广告]", texts(dialog.getWindow().getDecorView()));
        // Clicking the ad area closes the dialog and reports exposure and click on 007 with
        // Voice's source 1.
        dialog.findViewById(AppResources.IdResources.ad_container).performClick();
        assertFalse(dialog.isShowing());
        String events = events();
        assertTrue(events, events.contains("007:evt_analyse_exposure:1") && events.contains("007:evt_analyse_click:1"));

        // The counter is still 4, so Akad loads as well; its dialog shows only the ad label.
        assertTrue(AkadManager.getInstance(act).isInitialized(act));
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("[广告]", texts(dialog.getWindow().getDecorView()));
        // This time the close button: exposure and close are reported with source 3.
        dialog.findViewById(AppResources.IdResources.ad_close_iv).performClick();
        assertFalse(dialog.isShowing());
        events = events();
        assertTrue(events, events.contains("007:evt_analyse_exposure:3") && events.contains("007:evt_analyse_close:3"));
        // onAdClick answers false once the dialog has closed.
        assertFalse(AkadManager.getInstance(act).playRingAd.onAdClick(act, dialog.getWindow().getDecorView()));   // released
        // Successful shows leave the stored counter unchanged.
        assertEquals(4, prefs().getInt("play_ring_index", -1));
    }

    @Test
    public void playRingIndexRuleAndRollbackOfEmptyOrFailedLoads() {
        StringBuilder loads = new StringBuilder();
        // Scans counters 0 to 50; loads happen at 4 and then every 15, giving 19, 34 and 49.
        for (int i = 0; i <= 50; i++) {
            prefs().edit().putInt("play_ring_index", i).commit();
            if (VoiceAdManager.shouldLoadPlayRing(act)) {
                loads.append(i).append(' ');
            }
        }
        assertEquals("4 19 34 49 ", loads.toString());
        // Each case makes one SDK's play-ring load come back empty or fail.
        String[][] answers = {{"stubs.ad.empty", "IFLY-PLAY-RING"}, {"stubs.ad.fail", "IFLY-PLAY-RING"},
                {"stubs.ad.empty", "AK-PLAY-RING"}, {"stubs.ad.fail", "AK-PLAY-RING"}};
        for (String[] a : answers) {
            System.setProperty(a[0], a[1]);
            BaseAdProvider p = a[1].startsWith("AK") ? AkadManager.getInstance(act) : VoiceAdManager.getInstance(act);
            // 3 is not a load point, so no load starts.
            prefs().edit().putInt("play_ring_index", 3).commit();
            assertFalse(p.isInitialized(act));
            // At 19 a load starts; after the empty or failed answer the counter is rolled back by
            // one, to 18.
            prefs().edit().putInt("play_ring_index", 19).commit();
            assertTrue(p.isInitialized(act));
            idle();
            assertEquals(a[0] + " " + a[1], 18, prefs().getInt("play_ring_index", -1));
            System.clearProperty(a[0]);
        }
        // Rollback never goes below 0.
        prefs().edit().putInt("play_ring_index", 0).commit();
        VoiceAdManager.rollbackPlayRingIndex();
        assertEquals(0, prefs().getInt("play_ring_index", -1));
    }

    @Test
    public void listAdapterShowsLoadedAdsAtTheStrategySlots() {
        // 24 items with ads at 5, 15 and 25 give 27 rows, as in the strategy test.
        Rows rows = new Rows(24);
        AdInsertingAdapter adapter = new AdInsertingAdapter(act, rows);
        assertEquals(27, adapter.getCount());
        // Row 6 is item 5 and row 26 is item 23, shifted by the ads before them.
        assertEquals("item 5", adapter.getItem(6));
        assertEquals("item 23", adapter.getItem(26));
        assertEquals(2, adapter.getItemViewType(15));
        // Before any ad is loaded, an ad row renders as a plain placeholder view rather than a
        // layout.
        assertFalse(adapter.getView(5, null, null) instanceof ViewGroup);   // empty placeholder
        adapter.adProvider = VoiceAdManager.getInstance(act);
        // An inner listener of this adapter for ad row 5, which receives the Voice load on slot
        // 009.
        AdListener loaded = adapter.new AdLoadListener(5);
        adapter.adProvider.requestAd(act, "009", "list", 2, loaded);
        idle();
        assertNotNull(loaded);
        // The loaded ad is counted in the wrapped adapter's adapterADSize.
        assertEquals(1, rows.adapterADSize);
        View row = adapter.getView(5, null, null);
        // Both ad rows show the one loaded ad, with [6] and [16] in front; row 16 gets the ad view
        // as convertView and still renders item 14.
        assertEquals("[6][IFLY|广告]", texts(row));
        assertEquals("[16][IFLY|广告]", texts(adapter.getView(15, row, null)));
        assertEquals("[item 14]", texts(adapter.getView(16, row, null)));
        // clearAds resets the count and turns ad rows back into placeholders.
        adapter.clearAds();
        assertEquals(0, rows.adapterADSize);
        assertFalse(adapter.getView(5, null, null) instanceof ViewGroup);

        // Wrapping a plain ArrayAdapter inserts no rows: six items stay six and position 5 is f.
        List<String> plain = Arrays.asList("a", "b", "c", "d", "e", "f");
        AdInsertingAdapter through = new AdInsertingAdapter(act, new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, plain));
        assertEquals(6, through.getCount());
        assertEquals("f", through.getItem(5));
    }

    @Test
    public void sdkShellsFallBackToFailingShells() {
        // Collects the error codes from the full-screen listener and the video listener.
        final int[] codes = new int[2];
        IFLYFullScreenAd full = IFLYFullScreenAd.createFullScreenAd(act, "IFLY-FULL");
        // The factory returns exactly the base class.
        assertEquals(IFLYFullScreenAd.class, full.getClass());
        full.loadAd(new IFLYAdListener() {
            public void onAdReceive() { }
            public void onAdFailed(AdError error) { codes[0] = error.getErrorCode(); }
            public void onAdClick() { }
            public void onAdClose() { }
            public void onAdExposure() { }
            public void onConfirm() { }
            public void onCancel() { }
        });
        IFLYVideoAd video = IFLYVideoAd.createVideoAd(act, "IFLY-VIDEO", e -> codes[1] = e.getErrorCode(), true);
        assertEquals(IFLYVideoAd.class, video.getClass());
        video.loadAd();
        // A video ad with a null listener must load without throwing.
        IFLYVideoAd.createVideoAd(act, "IFLY-VIDEO", null, true).loadAd();
        // Both listeners get error 71002.
        assertEquals("[71002, 71002]", Arrays.toString(codes));
    }

    @Test
    public void landingPageOpensTheWebPageWithItsLink() {
        // Opened from the application context, so the intent shows up on the application's started
        // list and must carry FLAG_ACTIVITY_NEW_TASK.
        LandingPageView.create().open(act.getApplicationContext(), "http://localhost/landing", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KuRingCordovaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/landing", intent.getStringExtra("link_url"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A list of n text rows that takes ads by IntervalPositionStrategy. */
    private class Rows extends StrategyAdapter {
        private final int n;

        Rows(int n) {
            this.n = n;
            // Installed at construction so AdInsertingAdapter knows where the ads go.
            setWrapperStrategy(new IntervalPositionStrategy());
        }

        public int getCount() { return n; }

        public Object getItem(int i) { return "item " + i; }

        public long getItemId(int i) { return i; }

        /**
         * A new TextView on each call, so text checks see item i.
         */
        public View getView(int i, View convertView, ViewGroup parent) {
            TextView view = new TextView(act);
            view.setText("item " + i);
            return view;
        }
    }

    /**
     * Sets a slot's server source in the shared config map, which the next provider call reads.
     */
    private static void on(QueryConfigsResult cfg, String slot, String source) {
        QueryConfigsResult.AdsOnInfo info = new QueryConfigsResult.AdsOnInfo();
        info.mOn = source;
        cfg.mAdsOn.put(slot, info);
    }

    private BaseAdProvider provider(String slot) {
        return AdManager.createAdProvider(act, slot);
    }

    /**
     * ring_config holds the play-ring counter play_ring_index.
     */
    private SharedPreferences prefs() {
        return act.getSharedPreferences("ring_config", Context.MODE_PRIVATE);
    }

    /**
     * Runs main-looper tasks one at a time until answer is set, at most 20, and returns how many
     * ran; 20 means no answer came.
     */
    private int loadsUntilAnswer(BaseAdProvider provider) {
        answer = null;
        provider.requestAd(act, "003", "t", 3, listener);
        int loads = 0;
        while (answer == null && loads < 20) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            loads++;
        }
        return loads;
    }

    /**
     * Runs every main-looper task that is due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The analytics broadcasts sent since the last call, as "slot:event:source ...". */
    private static String events() {
        // Only broadcasts with the analytics action count; their obj, evt and type extras form
        // each entry.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        StringBuilder sb = new StringBuilder();
        for (Intent i : sent) {
            if ("kyls.action_analyse_data".equals(i.getAction())) {
                sb.append(i.getStringExtra("ext_analyse_obj")).append(':').append(i.getStringExtra("ext_analyse_evt"))
                        .append(':').append(i.getStringExtra("ext_analyse_type")).append(' ');
            }
        }
        // Clearing the live list makes each call see only new events.
        sent.clear();
        return sb.toString();
    }

    /** The visible texts of a view tree, each in brackets. */
    private static String texts(View v) {
        // Hidden subtrees add nothing, so the string reflects what is on screen, depth first in
        // child order.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return "[" + ((TextView) v).getText() + "]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
