package com.iflytek.start;

import android.content.Intent;

import com.iflytek.ui.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;

/**
 * The start (README): builds nothing itself; run as
 * {@code mvn test -Dtest=AppStart [-Dstart.channel=ID] [-Dstart.extra=friend|mine|push:JSON]
 * [-Dstart.taps=launch,back,tap:ID,long:ID,text:LABEL,wait:MS,type:ID=TEXT,pull:ID,scroll:ID,at:XxY]
 * [-Dstart.server=off] [-Dstart.data=FILE] [-Dstart.user=UID:PHONE]}.
 * It starts the stand-in server on a free port, points the app at it, opens the manifest's launcher
 * activity under Robolectric, lets the app hand over to its next screens, then performs the taps.
 * Frames come as the clock moves, as on a device (an animation takes its time).
 * Every screen and dialog prints its visible texts; PNGs go to target/screens/ where the machine
 * has native graphics (robolectric.properties of this package, set by the build).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.prepare(System.getProperty("start.server", "on").equals("on"),
                System.getProperty("start.channel"));
        String user = System.getProperty("start.user", "");
        if (user.contains(":")) {
            // a sign-in kept from an earlier session: user id and phone as the server knows them
            ConfigManager.getInstance().login(user.split(":")[0], user.split(":")[1]);
        }
        ShadowChoreographer.setPaused(true);
        boolean pictures = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        AppDriver driver = new AppDriver(pictures ? new File("target/screens") : null);
        driver.focus = true;
        Intent intent = driver.launcherIntent();
        AppHost.putExtra(intent, System.getProperty("start.extra", ""));
        driver.launch(intent);
        driver.settle(Long.getLong("start.wait", 7000L));
        String taps = System.getProperty("start.taps", "");
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                driver.act(tap.trim());
            }
        }
        AppHost.stop();
    }
}
