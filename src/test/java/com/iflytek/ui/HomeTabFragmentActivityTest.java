/*
 * Drives the app's home screen under Robolectric against the server that AppHost.prepare starts,
 * through an AppDriver without screenshots. openHome runs the splash's start-up loading and waits
 * for it, then launches home with an optional page id. Each test then checks one job: tab choice
 * and switching, login-dependent syncing and the message dot, start-up dialogs and the exit
 * dialog, the double-back exit, or the upgrade download. Sign-in, member and unread-count state
 * are statics, so tearDown resets them and stops the server after every test.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.control.dialog.UpgradeDialog;
import com.iflytek.push.PushSettings;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.helper.SettingsManager;
import com.iflytek.ui.ringshow.CreateSquareFragment;
import com.iflytek.ui.vipexpand.VipExpandDialog2;
import com.iflytek.upgrade.UpgradeProgressDialog;
import com.iflytek.utility.ChannelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home screen's jobs, opened the way the splash opens it once the start-up data is loaded. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabFragmentActivityTest {

    private AppDriver driver;
    private HomeTabFragmentActivity home;

    @Before
    public void setUp() throws Exception {
        // Server on and no channel override; the primary-channel test sets its own channel.
        AppHost.prepare(true, null);
        driver = new AppDriver(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
        // Clears the ad setting that the primary-channel test sets, so later tests get ads again.
        System.clearProperty("stubs.ad.empty");
        // signed out again: the user and member state are statics that outlive this test
        ConfigManager.getInstance().login(null, null);
        MemberManager.getInstance().release();
        SettingsManager.getInstance().unreadMsgCount = 0;
    }

    /** The splash's start-up work, then home with the page id the splash hands on. */
    private void openHome(String pageId) {
        MyApplication app = MyApplication.getInstance();
        KuRingManagerService.loadStartupData(app);
        // On the primary channel only the config result is awaited; on any other channel the
        // version check must also have answered. The wait is capped at 5 s, and its result is
        // ignored, so home is launched either way.
        driver.settleUntil(() -> app.getQueryConfigsResult() != null
                && (app.checkVersionResult != null || !ChannelUtils.isNotPrimaryChannel()), 5000);
        Intent intent = new Intent(app, HomeTabFragmentActivity.class);
        if (pageId != null) {
            intent.putExtra("key_push_pageid", pageId);
        }
        home = (HomeTabFragmentActivity) driver.launch(intent);
        // Gives home's start-up requests and fragments 1.5 s of looper time before anything is
        // asserted.
        driver.settle(1500);
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private void back() {
        // Sends only the key-down event; the toast and finish assertions after each back() depend
        // on home reacting to it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.settle(100);
    }

    private List<String> texts(Dialog d) {
        List<String> texts = new ArrayList<>();
        // Gathers only the shown, non-empty texts, in tree order.
        AppDriver.collect(d.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void tabsStartTabCouponAndNewIntentSwitch() {
        openHome("30");
        // Tab indices start at 0, so index 3 is the fourth tab: tab_4_tx must carry the selected
        // colour and tab_1_tx must not.
        assertEquals(3, home.currentTab);
        int selected = home.getResources().getColor(R.color.tab_text_color_sel);
        assertEquals(selected, ((TextView) view(R.id.tab_4_tx)).getCurrentTextColor());
        assertTrue(selected != ((TextView) view(R.id.tab_1_tx)).getCurrentTextColor());

        // first start: the coupon sits above the tabs; tapping it opens the show tab, once
        ViewGroup root = (ViewGroup) view(R.id.root_layout);
        // The coupon is expected as the last child of the root, drawn above the tabs.
        View coupon = root.getChildAt(root.getChildCount() - 1);
        assertTrue(coupon instanceof ImageView);
        assertEquals(R.drawable.hongbao_image,
                shadowOf(((ImageView) coupon).getDrawable()).getCreatedFromResId());
        coupon.performClick();
        assertEquals(2, home.currentTab);
        // After the tap the coupon is removed from the root, so it cannot be tapped again.
        assertEquals(-1, root.indexOfChild(coupon));

        view(R.id.tab_2_tx).performClick();
        driver.settle(100);
        // The same mapping holds for the pager: tab_2 gives item 1, after a settle so the page can
        // change.
        assertEquals(1, ((android.support.v4.view.ViewPager) view(R.id.home_tab_viewpager)).getCurrentItem());
        // A long click also switches tabs: tab_5 gives index 4.
        view(R.id.tab_5_tx).performLongClick();
        assertEquals(4, home.currentTab);
        assertEquals(selected, ((TextView) view(R.id.tab_5_tx)).getCurrentTextColor());

        // Delivers a new intent to the running home rather than opening a second one; page id "00"
        // must bring it back to tab 0.
        driver.stack.get(0).newIntent(new Intent(home, HomeTabFragmentActivity.class)
                .putExtra("local_push_pageid", "00"));
        assertEquals(0, home.currentTab);

        CreateSquareFragment square = (CreateSquareFragment) home.fragments.get(2);
        // The show tab's fragment (index 2) loads its columns from the server; wait for them
        // before choosing a column.
        driver.settleUntil(() -> square.columnsResult != null, 5000);
        home.gotoCreateSquare("通知|首页|红包专区");
        assertEquals(2, home.currentTab);
        // The pager must stop on the column whose type is "2".
        assertEquals("2", square.columnsResult.mList.get(square.viewPager.getCurrentItem()).type);
    }

    @Test
    public void syncRequestsAndMessageDotFollowLogin() {
        openHome(null);
        View dot = view(R.id.tab_5_newmsg);
        assertEquals(View.GONE, dot.getVisibility());
        // Waits on the tips only; the keywords from the same sync are expected to be cached by
        // then.
        driver.settleUntil(() -> CacheForEverHelper.getObject("key_search_tips") != null, 5000);
        assertNotNull(CacheForEverHelper.getObject("key_keywords"));
        assertNotNull(CacheForEverHelper.getObject("key_search_tips"));
        // While signed out, the ad banner is shown.
        assertEquals(View.VISIBLE, view(com.iflytek.phoneshow.R.id.ad_layout).getVisibility());

        // a member signs in (as the login presenter does): unread messages show the dot, the banner goes
        ConfigManager.getInstance().login("u1001", "13800000001");
        // Home learns of the sign-in only through this broadcast.
        home.sendBroadcast(new Intent(SettingsActivity.ACTION_LOGIN));
        // Waits until every effect of the login has landed: the ask-ring cache for the user,
        // ad-free membership, the dot, the hidden banner and the push binding.
        driver.settleUntil(() -> CacheForEverHelper.getAskRingAboutMe("u1001") != null && MemberManager.getInstance().isAdFree()
                && dot.getVisibility() == View.VISIBLE && view(com.iflytek.phoneshow.R.id.ad_layout).getVisibility() == View.GONE
                && "u1001".equals(PushSettings.getBoundUserId(home)), 5000);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Six unread messages, the count the server's data yields for this user, also cached under
        // the user id.
        assertEquals(6, SettingsManager.getInstance().unreadMsgCount);
        assertNotNull(CacheForEverHelper.getObject("key_unread_msg_count_u1001"));
        assertNotNull(CacheForEverHelper.getAskRingAboutMe("u1001"));
        assertTrue(MemberManager.getInstance().isAdFree());
        // An ad-free member is not offered the membership dialog.
        assertFalse(driver.dialog() instanceof VipExpandDialog2);
        assertEquals("13800000001", PushSettings.getBoundPhone(home));
        assertEquals(View.GONE, view(com.iflytek.phoneshow.R.id.ad_layout).getVisibility());

        // not on the Mine tab itself
        home.switchTab(4);
        // The dot hides while tab 4 is current and comes back on another tab.
        assertEquals(View.GONE, dot.getVisibility());
        home.switchTab(0);
        assertEquals(View.VISIBLE, dot.getVisibility());

        home.sendBroadcast(new Intent(SettingsActivity.ACTION_LOGOUT));
        driver.settle(100);
        // After logout the unread count is reset to 0.
        assertEquals(0, SettingsManager.getInstance().unreadMsgCount);
    }

    @Test
    public void vipExpandOnFirstFocusAndBannerCloseThenExitAd() {
        openHome(null);
        // This driver has focus off, so the first window focus is given by hand; it brings up the
        // membership dialog.
        driver.stack.get(0).windowFocusChanged(true);
        driver.settle(300);
        Dialog first = driver.dialog();
        assertTrue(first instanceof VipExpandDialog2);
        first.dismiss();
        // the upgrade offer (needUpdate 2) that came up under it is on top now
        assertTrue(driver.dialog() instanceof UpgradeDialog);
        driver.dialog().dismiss();
        // A second focus after both dialogs are gone must not show anything new.
        driver.stack.get(0).windowFocusChanged(true);
        driver.settle(300);
        assertEquals(null, driver.dialog());

        View banner = view(com.iflytek.phoneshow.R.id.ad_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Closing the banner hides it and offers membership in its place.
        banner.findViewById(com.iflytek.phoneshow.R.id.ad_close_iv).performClick();
        driver.settle(300);
        assertEquals(View.GONE, banner.getVisibility());
        Dialog expand = driver.dialog();
        assertTrue(expand instanceof VipExpandDialog2);
        assertTrue(texts(expand).contains("开通会员，免除所有广告"));
        expand.dismiss();

        // Back with no dialog open shows the exit dialog, which carries an ad text.
        back();
        Dialog exit = driver.dialog();
        assertNotNull(exit);
        assertTrue(texts(exit).stream().anyMatch(t -> t.endsWith("-EXIT 广告1")));
        // The exit button is found by its label, climbing to its clickable parent.
        driver.find("退出", true).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void primaryChannelNoUpgradeNoExitAdSecondBackWithinThreeSecondsExits() throws Exception {
        // Set before openHome so the server gives no ads from the first request on; the test
        // expects no exit dialog then.
        System.setProperty("stubs.ad.empty", "*");
        AppConfig.setChannel("0100009960MSC");
        // This page id opens DayRegisterActivity on top of home, while home stays on tab 0 with no
        // dialog shown.
        openHome("60");
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(driver.current() instanceof DayRegisterActivity);
        assertEquals(0, home.currentTab);

        back();
        assertEquals(home.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // three seconds pass: the next back only asks again
        Field last = HomeTabFragmentActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        // Moves the recorded press 3001 ms into the past, so the earlier back looks older than
        // three seconds and the next one only repeats the toast.
        last.setLong(home, last.getLong(home) - 3001);
        // Cleared so the next assertion sees a toast from the second press, not the first.
        ShadowToast.reset();
        back();
        assertEquals(home.getString(R.string.press_back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This back comes within the window after the previous one, so home finishes and stops
        // KuRingManagerService.
        back();
        assertTrue(home.isFinishing());
        assertEquals(KuRingManagerService.class.getName(),
                shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void upgradeShownOnceAndConfirmDownloads() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openHome(null);
        Dialog ask = driver.dialog();
        assertTrue(ask instanceof UpgradeDialog);
        assertTrue(texts(ask).contains("发现新版本5.2.0"));
        // Marked as shown, which is what keeps a later update broadcast from prompting again.
        assertTrue(MyApplication.getInstance().checkVersionResult.hasShow());

        ask.findViewById(R.id.upgrade_confirm).performClick();
        assertTrue(driver.dialog() instanceof UpgradeProgressDialog);
        // The APK's file path is derived from the version result's download URL.
        File apk = new File(com.iflytek.ui.helper.DownloadPathHelper.getApkSavePath(home,
                MyApplication.getInstance().checkVersionResult.getDownloadUrl()));
        // The progress dialog closes when the download ends; a non-empty file shows it was
        // written.
        driver.settleUntil(() -> driver.dialog() == null, 5000);
        assertEquals(null, driver.dialog());
        assertTrue(apk.length() > 0);

        // the update broadcast again (resume): no second prompt
        home.sendBroadcast(new Intent(HomeTabFragmentActivity.broadcastUpdateAction));
        driver.settle(1500);
        assertEquals(null, driver.dialog());
        // Shown dialogs are counted across the whole test, including dismissed ones, so exactly
        // one UpgradeDialog ever appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).count());
    }
}
