/*
 * Covers channel handling. apk writes a zip of empty named entries, and startWith points the
 * application's sourceDir at it and reruns onCreate. startWith then requires AppConfig.channel,
 * AppConfig.channelId and ChannelConfig.channelId to agree. The second test sets channels with
 * AppConfig.setChannel and checks ChannelUtils' primary, secondary and special predicates and its
 * badge resource.
 */
package com.iflytek.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.config.AppConfig;
import com.iflytek.config.ChannelConfig;
import com.iflytek.ringdiyclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The channel comes from the APK's c_ entry, start-up sets it (or the default), and its checks. */
@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Entries hold no data because only their names matter, and TemporaryFolder deletes the file
     * after the test.
     */
    private String apk(String... entries) throws Exception {
        File f = dir.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String e : entries) {
                zip.putNextEntry(new ZipEntry(e));
                zip.closeEntry();
            }
        }
        return f.getPath();
    }

    private String startWith(String apkPath) {
        // This changes the shared application info, so the caller restores the original sourceDir
        // in finally.
        app.getApplicationInfo().sourceDir = apkPath;
        app.onCreate();
        assertEquals(AppConfig.channel, AppConfig.channelId);
        assertEquals(AppConfig.channel, ChannelConfig.channelId);
        return AppConfig.channel;
    }

    @Test
    public void startUpTakesTheChannelFromTheApkOrTheDefault() throws Exception {
        String source = app.getApplicationInfo().sourceDir;
        try {
            // res/c_no.png is ignored, and c_xyz wins over the later c_second with its prefix
            // removed, giving xyz.
            assertEquals("xyz", startWith(apk("res/c_no.png", "c_xyz", "c_second")));
            // A c_ entry under META-INF is read as well, giving abc.
            assertEquals("abc", startWith(apk("META-INF/MANIFEST.MF", "META-INF/c_abc")));
            // With no c_ entry at all, start-up falls back to DEFAULT_CHANNEL.
            assertEquals(ChannelConfig.DEFAULT_CHANNEL, startWith(apk("classes.dex")));
            app.getApplicationInfo().sourceDir = dir.getRoot() + "/missing.apk";
            // For a file that does not exist, the read returns null instead of throwing.
            assertNull(ChannelUtils.readChannelFromApk(app));
        } finally {
            app.getApplicationInfo().sourceDir = source;
        }
    }

    @Test
    public void channelChecksAndBadgesFollowTheListedChannels() {
        // This channel counts as primary, and isNotSecondaryChannel holds for it.
        AppConfig.setChannel("0100009960MSC");
        assertTrue(ChannelUtils.isPrimaryChannel() && !ChannelUtils.isNotPrimaryChannel());
        assertTrue(ChannelUtils.isNotSecondaryChannel());
        // This channel is secondary and not primary, has no badge (0), and is not special.
        AppConfig.setChannel("0500009874MSC");
        assertFalse(ChannelUtils.isPrimaryChannel() || !ChannelUtils.isNotPrimaryChannel());
        assertFalse(ChannelUtils.isNotSecondaryChannel());
        assertEquals(0, ChannelUtils.getChannelIconRes());
        assertFalse(ChannelUtils.isSpecialChannel());
        AppConfig.setChannel("0100009994MSC");
        assertTrue(ChannelUtils.isSpecialChannel());
        // Both channels map to the same huawei_shoufa badge.
        for (String c : new String[] {"0100009855MSC", "0100009716MSC"}) {
            AppConfig.setChannel(c);
            assertEquals(R.drawable.huawei_shoufa, ChannelUtils.getChannelIconRes());
        }
        AppConfig.setChannel("0500009998MSC");
        // Only the fact that this channel's badge resolves to a drawable is checked.
        assertNotNull(app.getDrawable(ChannelUtils.getChannelIconRes()));
        // A null channel is not special, and the check must not throw.
        AppConfig.setChannel(null);
        assertFalse(ChannelUtils.isSpecialChannel());
    }
}
