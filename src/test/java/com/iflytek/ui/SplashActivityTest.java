/*
 * Drives SplashActivity's launch paths under Robolectric through AppHost and AppDriver. These
 * cover the splash image list that one start saves and the next shows, the splash ad with its skip
 * and its failure, the time and file rules for saved images, and push and friend launches that put
 * a page above home. They also cover channel badges and a table of push subtypes with the pages
 * each one starts. Every test prepares AppHost itself, and tearDown stops it so no host survives
 * into the next test. The routing cases build the activity directly and read the started intents
 * back from the application shadow.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.helper.SplashManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The launch jobs through SplashActivity, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void tearDown() {
        // Set by failedSplashAdLeadsHomeSoon; clearing it keeps later tests in the same JVM from
        // getting failing ads.
        System.clearProperty("stubs.ad.fail");
        AppHost.stop();
    }

    /** The first start saves the server's splash list, the next one downloads the image and shows it. */
    @Test
    public void launchDownloadsSplashImageThenOpensHome() throws Exception {
        AppHost.prepare(true, "kyls");
        AppDriver driver = new AppDriver(null);
        Activity first = driver.launch(driver.launcherIntent());
        // Right after launch the stub id resolves to no view on this first start.
        assertNull(first.findViewById(R.id.splash_ad_stub));
        driver.settle(2000);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
        // The first run must have started KuRingManagerService, as recorded in the driver's log.
        assertTrue(driver.log.contains("service KuRingManagerService"));
        // Nothing was saved before this start, so the first splash keeps its default view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.splash_default_view).getVisibility());
        final Activity second = driver.launch(driver.launcherIntent());
        // the image is fetched on its own thread: the wait is in real time, as on a device, so the
        // splash does not leave (and stop the download) before the image is shown
        View defaultView = second.findViewById(R.id.splash_default_view);
        // Polls at most 500 times at 10 ms, about 5 s of wall time. It idles the main looper each
        // round so the UI update posted by the download thread can run.
        for (int i = 0; i < 500 && defaultView.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // GONE means the downloaded image took the default view's place.
        assertEquals(View.GONE, defaultView.getVisibility());
        driver.settle(1500);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
        // A plain launcher start passes no page id on to home.
        assertNull(driver.current().getIntent().getStringExtra("key_push_pageid"));
    }

    /** The slot-001 ad is loaded into splash_ad_stub; its skip button leads home. */
    @Test
    public void splashAdSkipLeadsHome() throws Exception {
        AppHost.prepare(true, null);
        AppDriver driver = new AppDriver(null);
        final Activity splash = driver.launch(driver.launcherIntent());
        // settleUntil advances time for up to 6000 ms until the skip button exists, which is when
        // the ad layout is in place. The assert fails if it never appears.
        assertTrue(driver.settleUntil(() -> splash.findViewById(R.id.splash_ad_skip) != null, 6000));
        // The splash must still be on top, so showing the ad did not move on by itself.
        assertTrue(driver.current() == splash);
        splash.findViewById(R.id.splash_ad_skip).performClick();
        driver.settle(100);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
    }

    /** A failing splash ad unit leads home 500 ms after the request, before the 5 s wait ends. */
    @Test
    public void failedSplashAdLeadsHomeSoon() throws Exception {
        // Read by the ad stubs; naming IFLY-SPLASH makes the splash ad request fail.
        System.setProperty("stubs.ad.fail", "IFLY-SPLASH");
        AppHost.prepare(true, null);
        final AppDriver driver = new AppDriver(null);
        Activity splash = driver.launch(driver.launcherIntent());
        // The 4000 ms bound is below the 5 s splash wait, so reaching home in time comes from the
        // failure path, not the timeout.
        assertTrue(driver.settleUntil(() -> driver.current() instanceof HomeTabFragmentActivity, 4000));
        assertNull(splash.findViewById(R.id.splash_ad_skip));
    }

    /**
     * The splash image rule and its link: of the saved list only a downloaded image in its time shows;
     * tapping it opens its link and reports "61"; a timed-out image's file is deleted on leaving.
     */
    @Test
    public void validSplashImageShowsAndOpensItsLink() throws Exception {
        AppHost.prepare(true, "kyls");
        QuerySplashImagesResult list = new QuerySplashImagesResult();
        // Only "cur" qualifies. "old" ended in 2019, "later" starts in 2098, and "missing" is in
        // its time but has no file. "cur" has an empty start, ends in 2099 and has a file, and the
        // link and stat checks below name it.
        list.images = new ArrayList<SplashImageItem>(Arrays.asList(
                item("old", "2019-01-01 00:00:00", "2019-12-31 23:59:59", true),
                item("later", "2098-01-01 00:00:00", "", true),
                item("missing", "2020-01-01 00:00:00", "2099-12-31 23:59:59", false),
                item("cur", "", "2099-12-31 23:59:59", true)));
        AppDriver driver = new AppDriver(null);
        // Saved before the launch, so the splash reads this list instead of one from the server.
        SplashManager.saveSplashImages(driver.app, list);
        Activity splash = driver.launch(driver.launcherIntent());
        // Checked without settling: the file is already on disk, so the image replaces the default
        // view as soon as the splash is created.
        assertEquals(View.GONE, splash.findViewById(R.id.splash_default_view).getVisibility());
        driver.act("tap:splash_imageview");
        assertTrue(driver.current() instanceof KuRingCordovaActivity);
        assertEquals("http://link/cur", driver.current().getIntent().getStringExtra("link_url"));
        // The tap must report event 61 with the splash labels and the item id.
        assertTrue(ShadowLog.getLogsForTag("StatHelper").toString().contains("61: 闪屏|闪屏||cur"));
        driver.settle(1500);
        // After the splash leaves, the expired item's file is gone while the current item's file
        // stays.
        assertFalse(new File(list.images.get(0).getFilePath()).exists());
        assertTrue(new File(list.images.get(3).getFilePath()).exists());
    }

    /**
     * Builds an item whose image and link URLs are derived from its id. With downloaded true it
     * writes a one-byte file at getFilePath(), so that path exists before the splash looks.
     */
    private static SplashImageItem item(String id, String start, String end, boolean downloaded)
            throws Exception {
        SplashImageItem item = new SplashImageItem();
        item.mId = id;
        item.mImageUrl = "http://img/" + id + ".png";
        item.mLinkUrl = "http://link/" + id;
        item.mStartTime = start;
        item.mEndTime = end;
        if (downloaded) {
            File f = new File(item.getFilePath());
            // The image directory may not exist yet in a fresh sandbox.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
        }
        return item;
    }

    /** A push notification opens home and the page it names on top. */
    @Test
    public void pushLaunchOpensHomeThenMessagePage() throws Exception {
        AppHost.prepare(true, null);
        AppDriver driver = new AppDriver(null);
        Intent launch = driver.launcherIntent();
        // A type 1, subtype 4 push whose metadata carries the link URL, passed to the launch
        // through AppHost.putExtra.
        AppHost.putExtra(launch, "push:{\"mID\":\"m1\",\"mMsgType\":\"1\",\"mMsgSubType\":\"4\","
                + "\"mTitle\":\"新活动\",\"mMetaData\":{\"mID\":\"a1\",\"mUrl\":\"http://link/a1\"}}");
        driver.launch(launch);
        driver.settle(2000);
        // Expects home with page id 00 first, then one page whose collected texts are the push
        // title and URL joined by a newline.
        assertEquals("[00, 新活动\nhttp://link/a1]", pages(driver).toString());
    }

    /** The opened pages, whatever the order: home as its page id, others as their texts. */
    private static List<String> pages(AppDriver driver) {
        // Home's page id goes in at index 0, so the list starts with it whatever the stack order.
        // Every other activity adds all texts of its view tree.
        List<String> pages = new ArrayList<String>();
        for (ActivityController<? extends Activity> c : driver.stack) {
            if (c.get() instanceof HomeTabFragmentActivity) {
                pages.add(0, c.get().getIntent().getStringExtra("key_push_pageid"));
            } else {
                AppDriver.collect(c.get().getWindow().getDecorView(), pages);
            }
        }
        return pages;
    }

    /** The friend launch opens home on page "40" and the contacts ring page on top. */
    @Test
    public void friendLaunchOpensContactsRingPage() throws Exception {
        AppHost.prepare(true, null);
        AppDriver driver = new AppDriver(null);
        Intent launch = driver.launcherIntent();
        // The "friend" extra marks this as a friend launch.
        AppHost.putExtra(launch, "friend");
        driver.launch(launch);
        driver.settle(2000);
        // Expects home with page id 40, then the page titled with page_set_ring_contacts.
        assertEquals("[40, " + driver.app.getString(R.string.page_set_ring_contacts) + "]", pages(driver).toString());

        // offline no config comes, so the splash leaves before its 5 s ad timer, which then asks for no ad
        AppHost.stop();
        // Second run, prepared with false, to check the ad timer.
        AppHost.prepare(false, null);
        // Clears the broadcasts from the first run so the loop below sees only those of the second
        // run.
        shadowOf(driver.app).getBroadcastIntents().clear();
        AppDriver offline = new AppDriver(null);
        launch = offline.launcherIntent();
        AppHost.putExtra(launch, "friend");
        offline.launch(launch);
        // Advances 6000 ms, past the 5 s ad timer, so it has fired by the time the broadcasts are
        // checked.
        offline.settle(6000);
        for (Intent sent : shadowOf(offline.app).getBroadcastIntents()) {
            // No broadcast may name 001 as its analysed object.
            assertFalse("001".equals(sent.getStringExtra("ext_analyse_obj")));
        }
    }

    /** Channel badge choice: a first-release channel shows its badge, else a slogan channel its icon. */
    @Test
    public void channelBadgeOrSlogan() throws Exception {
        // Each prepare switches the channel value before a fresh SplashActivity is built. The
        // first and third expect only a badge, the second only a slogan icon, and the last
        // neither.
        AppHost.prepare(false, "0100009988MSC");
        assertBadge(R.drawable.anzhishichang_shoufa, 0);
        AppHost.prepare(false, "0100009855MSC");
        assertBadge(0, R.drawable.huawei_shoufa);
        AppHost.prepare(false, "0500009998MSC");
        assertBadge(R.drawable.xiaomishoujizhushou_shoufa, 0);
        AppHost.prepare(false, "0100009999MSC");
        assertBadge(0, 0);
    }

    private static void assertBadge(int badge, int slogan) {
        // Only created; reading the views does not need start or resume.
        Activity a = Robolectric.buildActivity(SplashActivity.class).create().get();
        ImageView first = a.findViewById(R.id.first_release);
        ImageView icon = a.findViewById(R.id.splash_slogan);
        // An expected badge of 0 means the badge view must be GONE; any other id means VISIBLE.
        assertEquals(badge != 0 ? View.VISIBLE : View.GONE, first.getVisibility());
        // An ImageView without a drawable counts as 0, so a 0 expectation also checks that nothing
        // was set. The slogan icon is checked by drawable only, not by visibility.
        assertEquals(badge, first.getDrawable() == null ? 0 : shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(slogan, icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The push-subtype routing table of MESSAGE_GO_MSG: each message and the pages it starts. */
    @Test
    public void pushSubtypesRouteToTheirPages() throws Exception {
        AppHost.prepare(false, "kyls");
        // n opens a type 1 message with an mBurl; s opens a type 2 message from user u1. Each call
        // appends the subtype and any metadata.
        String n = "{\"mID\":\"m\",\"mMsgType\":\"1\",\"mBurl\":\"b\",\"mMsgSubType\":";
        String s = "{\"mID\":\"m\",\"mMsgType\":\"2\",\"mUserID\":\"u1\",\"mMsgSubType\":";
        assertRoute(n + "\"4\",\"mMetaData\":{\"mUrl\":\"http://x\"}}", "00", "KuRingCordovaActivity:link_url=http://x");
        assertRoute(n + "\"5\",\"mMetaData\":{\"mID\":\"k\"}}", "00", "SeekRingDetailActivity:come_from_seekringtab");
        assertRoute(n + "\"5\"}", "00");
        assertRoute(n + "\"7\",\"mMetaData\":{\"mID\":\"k\"}}", "00", "KuRingDetailActivity:key_item");
        assertRoute(n + "\"9\",\"mMetaData\":{\"mID\":\"w\"}}", "00", "RingDetailActivity:workid=w");
        assertRoute(n + "\"12\"}", "00", "CreateWorkActivity:tts_bundle_param");
        assertRoute(n + "\"14\",\"mMetaData\":{\"mTxt\":\"t\"}}", "00", "SearchResultActivity:msg_key=t");
        assertRoute(n + "\"17\",\"mMetaData\":{\"mID\":\"a\"}}", "00", "RingShowActDetailActivity:res_type=pgc");
        assertRoute(n + "\"18\",\"mMetaData\":{\"mID\":\"p\"}}", "00", "PhoneShowDetailActivity:id=p");
        assertRoute(s + "\"18\",\"mMetaData\":{\"bt\":\"0\",\"mUrl\":\"http://y\"}}", "00",
                "KuRingCordovaActivity:link_url=http://y");
        // With bt 1 the link page starts before home, the reverse of bt 0 above.
        assertRoute(s + "\"18\",\"mMetaData\":{\"bt\":\"1\",\"mUrl\":\"http://y\"}}",
                "KuRingCordovaActivity:link_url=http://y", "00");
        assertRoute(s + "\"23\",\"mMetaData\":{\"mID\":\"w\"}}", "00", "LeaveWordDetailActivity:wordid=w");
        assertRoute(s + "\"28\"}", "00", "MyMessageActivity:msg_category");
        assertRoute(s + "\"30\",\"mMetaData\":{\"mFID\":\"f\"}}", "00", "UserMainPageActivity:bindinfo");
        // Subtype 31 starts home twice: first on page 2, then on page 00.
        assertRoute(s + "\"31\"}", "2", "00");
        // Subtype 27 starts only home, on page 20.
        assertRoute(s + "\"27\"}", "20");
        assertRoute(s + "\"33\"}", "00", "MVMemberCenterActivity");
        assertRoute(s + "\"19\"}", "00", "MyMessageActivity:msg_category");
        assertRoute(s + "\"99\"}", "00", "MessageActivity:userid=u1");
        // Without an mID the message starts home alone, even though its metadata has a URL.
        assertRoute("{\"mMsgType\":\"1\",\"mMsgSubType\":\"4\",\"mMetaData\":{\"mUrl\":\"http://x\"}}", "00");
        // Subtype 99 without an mID or user starts only home, unlike the s version that opens
        // MessageActivity.
        assertRoute("{\"mID\":\"m\",\"mMsgType\":\"2\",\"mMsgSubType\":\"99\"}", "00");
        for (String type : new String[]{"14", "15", "16", "17", "18"}) {
            assertRoute(n + "\"" + type + "\"}", "00");   // no metadata: home alone
        }
    }

    /** @param pages a home page id, or "Activity[:extra[=value]]", in start order */
    private static void assertRoute(String json, String... pages) {
        // Builds a fresh splash for each case, with the push JSON as its extra.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        AppHost.putExtra(launch, "push:" + json);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Idles 1.6 s of virtual time so starts posted with a delay fire before the intents are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        List<String> started = new ArrayList<String>();
        Intent i;
        // getNextStartedActivity removes and returns the most recent intent. Inserting each one at
        // index 0 therefore rebuilds the start order.
        while ((i = shadowOf(c.get().getApplication()).getNextStartedActivity()) != null) {
            started.add(0, describe(i, pages));
        }
        // Tears the splash down so the next case in the same test starts with none left running.
        c.pause().stop().destroy();
        // Uses the JSON as the message so a failure shows which case broke.
        assertEquals(json, Arrays.asList(pages), started);
    }

    /** The started intent in the form the expectation names. */
    private static String describe(Intent i, String[] pages) {
        // The short class name may still hold a package part; keeping the text after the last dot
        // gives the simple name.
        String cls = i.getComponent().getShortClassName();
        cls = cls.substring(cls.lastIndexOf('.') + 1);
        if (cls.equals("HomeTabFragmentActivity")) {
            return i.getStringExtra("key_push_pageid");
        }
        for (String page : pages) {
            // Only an expectation of the form "cls:key" or "cls:key=value" for this class yields a
            // key. Splitting on "=" gives [key] or [key, value].
            String[] kv = page.startsWith(cls + ":") ? page.substring(cls.length() + 1).split("=") : null;
            if (kv != null && i.hasExtra(kv[0])) {
                // Echoes the key and, if the expectation named a value, the intent's actual value,
                // so a wrong value fails the final equals. For example,
                // "RingDetailActivity:workid=w" with extra workid w gives that same string.
                return cls + ":" + kv[0] + (kv.length > 1 ? "=" + i.getExtras().get(kv[0]) : "");
            }
        }
        // With no matching key, only the simple name is returned. That matches a bare expectation
        // such as "MVMemberCenterActivity" and fails against a "cls:key" expectation.
        return cls;
    }
}
