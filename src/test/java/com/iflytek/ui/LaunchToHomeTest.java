/*
 * Runs one full cold start under Robolectric. AppHost is prepared with true and no second value,
 * and AppDriver fires the launcher intent. The test advances 8 s of driver time and then expects
 * the splash to have given way on its own to a lone home activity that shows all five tab labels.
 */
package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.start.AppDriver;
import com.iflytek.start.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app starts from its launcher activity and hands over to the home screen on its own. */
@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {

    @After
    public void tearDown() {
        // Runs after each test so the host prepared inside it does not carry into the next test.
        AppHost.stop();
    }

    @Test
    public void splashHandsOverToHomeWithFiveTabs() throws Exception {
        AppHost.prepare(true, null);
        AppDriver driver = new AppDriver(null);
        driver.launch(driver.launcherIntent());
        assertTrue(driver.current() instanceof SplashActivity);
        driver.settle(8000);
        assertTrue(driver.current() instanceof HomeTabFragmentActivity);
        assertEquals(1, driver.stack.size());
        List<String> texts = driver.reportScreen();
        assertTrue(texts.containsAll(java.util.Arrays.asList("首页", "热门", "秀吧", "发现", "我的")));
    }
}
