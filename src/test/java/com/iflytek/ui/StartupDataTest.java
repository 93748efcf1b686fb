package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;
import com.iflytek.ui.helper.SettingsManager;
import com.iflytek.ui.helper.SplashManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start-up work and the home sync against the stand-in server, and the next starts of the same
 * install (one sandbox; in-memory state cleared as a new process would have it): the second start
 * downloads the image of the cached splash list, a start without the server restores the cached
 * config, shows that image and still reaches home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDataTest {

    @After
    public void tearDown() {
        // signed out again: the user and member state are statics that outlive this test
        ConfigManager.getInstance().login(null, null);
        MemberManager.getInstance().release();
        AppHost.stop();
    }

    @Test
    public void startupDataIsLoadedAndCachedForTheNextStarts() throws Exception {
        AppHost.prepare(true, null);
        ConfigManager.getInstance().login("u1001", "13800000001");
        MyApplication app = MyApplication.getInstance();
        AppDriver driver = new AppDriver(null);
        driver.launch(driver.launcherIntent());
        driver.settle(8000);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
        assertEquals("00", app.getQueryConfigsResult().mFirstPageId);
        assertEquals("2", app.checkVersionResult.getNeedUpdate());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> KuRingManagerService.ACTION_CONFIG_CHANGED.equals(i.getAction())));
        assertEquals(6, SettingsManager.getInstance().unreadMsgCount);
        assertEquals("ask-301", CacheForEverHelper.getAskRingAboutMe("u1001").myAsks.get(0).mAskRingItem.mId);
        SplashImageItem item = new SplashManager(app).splashImages.getImageList().get(0);
        assertFalse(item.isValid());
        driver.current().finish();

        // second start: the splash reads the list saved last time and fetches its image on its own
        // thread; the wait is in real time, as on a device, so the splash does not leave (and stop
        // the download) before the file is in place
        System.setProperty("stubs.ad.empty", "IFLY-SPLASH");
        driver.launch(driver.launcherIntent());
        for (int i = 0; i < 500 && !item.isValid(); i++) {
            Thread.sleep(10);
        }
        assertTrue(item.isValid());
        System.clearProperty("stubs.ad.empty");
        driver.current().finish();

        // a start without the server: cached config and splash image, then home
        AppHost.stop();
        app.setQueryConfigsResult(null);
        driver.launch(driver.launcherIntent());
        assertEquals(View.GONE, driver.current().findViewById(R.id.splash_default_view).getVisibility());
        for (int i = 0; i < 200 && app.getQueryConfigsResult() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("00", app.getQueryConfigsResult().mFirstPageId);
        driver.settle(11000);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
    }
}
