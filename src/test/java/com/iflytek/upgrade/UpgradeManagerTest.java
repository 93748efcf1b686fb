/*
 * Exercises UpgradeManager against a plain activity with mounted external storage. onCheckResult
 * and showUpdateResult open dialogs, clicks and ACTION_UPGRADE_FAILED broadcasts drive them, and
 * ShadowProcess, ShadowToast and ShadowDialog record the outcomes. needUpdate 0 only toasts. With
 * 1, the process is killed when the user cancels or the download fails; with 2 or 3, the app
 * stays. The second test shows that one manager asks only once and later results download
 * directly.
 */
package com.iflytek.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.iflytek.control.dialog.TipDialog;
import com.iflytek.control.dialog.UpgradeDialog;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.start.AppDriver;
import com.iflytek.ui.KuRingManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Which handler a result gets (forced exits, optional stays), the one prompt, and the toasts. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        // External storage is reported as mounted before every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // ShadowProcess keeps killed pids statically, so they are cleared to stop one test's exit
        // from leaking into the next.
        ShadowProcess.clearKilledProcesses();
    }

    private UpgradeManager manager() {
        // Each call returns a fresh manager, so the ask-once state never carries over; the test
        // that relies on it keeps one instance in m.
        return new UpgradeManager(activity, "/kuyin/", "app", "设置");
    }

    /**
     * Only needUpdate and the URL vary, and the version and empty info stay fixed.
     */
    private static CheckVersionResult result(String needUpdate, String url) {
        CheckVersionResult r = new CheckVersionResult();
        r.setNeedUpdate(needUpdate);
        r.setUpdateVersion("6.0.0");
        r.setUpdateInfo("");
        r.setDownloadUrl(url);
        return r;
    }

    /**
     * The main looper is idled first so that posted dialogs and dismissals take effect. The latest
     * dialog is returned only while it shows, so null means it was dismissed or never shown.
     */
    private static Dialog shown() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static List<String> texts(Dialog d) {
        List<String> texts = new ArrayList<>();
        AppDriver.collect(d.getWindow().getDecorView(), texts);
        return texts;
    }

    @Test
    public void forcedCancelOrFailureExitsOptionalCancelStays() {
        // The forced prompt turns the <br> in the info into a newline, puts the version in its
        // title and labels cancel as exiting the app.
        manager().onCheckResult(true, true, "6.0.0", "a<br>b");
        Dialog forced = shown();
        assertTrue(texts(forced).containsAll(java.util.Arrays.asList("发现新版本6.0.0", "a\nb", "退出应用")));
        forced.findViewById(R.id.upgrade_cancel).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The list is cleared mid-test so the next wasKilled checks see only what follows.
        ShadowProcess.clearKilledProcesses();
        manager().onCheckResult(true, false, "6.0.0", "c");
        Dialog optional = shown();
        assertEquals(activity.getString(R.string.upgrade_cancel),
                ((TextView) optional.findViewById(R.id.upgrade_cancel)).getText().toString());
        optional.findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // a failed download of an optional upgrade toasts and the app stays
        manager().showUpdateResult(result("2", "http://127.0.0.1/files/update.apk"), false);
        shown().findViewById(R.id.upgrade_confirm).performClick();
        assertTrue(shown() instanceof UpgradeProgressDialog);
        // The error extra becomes the toast text, and the progress dialog is closed.
        activity.sendBroadcast(new Intent(KuRingManagerService.ACTION_UPGRADE_FAILED).putExtra("error", "下载失败：404"));
        assertNull(shown());
        assertEquals("下载失败：404", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // of a forced one, exits
        manager().showUpdateResult(result("1", "http://127.0.0.1/files/update.apk"), false);
        shown().findViewById(R.id.upgrade_confirm).performClick();
        // This broadcast carries no error extra, and the forced case still exits.
        activity.sendBroadcast(new Intent(KuRingManagerService.ACTION_UPGRADE_FAILED));
        // shown() is called only to idle the looper so that the exit runs.
        shown();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onlyTheFirstResultPromptsAndResultsWithoutUpdateToast() {
        UpgradeManager m = manager();
        // needUpdate 0 toasts the already-new message with no dialog, and 2 with an empty URL
        // shows nothing either.
        m.showUpdateResult(result("0", ""), false);
        assertEquals(activity.getString(R.string.update_already_new_version), ShadowToast.getTextOfLatestToast());
        assertNull(shown());
        m.showUpdateResult(result("2", ""), false);
        assertNull(shown());

        // An unparsable URL still prompts, but confirming it shows a TipDialog with the failure
        // text instead of starting a download.
        m.showUpdateResult(result("2", "not a url"), true);
        Dialog ask = shown();
        assertTrue(ask instanceof UpgradeDialog);
        ask.findViewById(R.id.upgrade_confirm).performClick();
        Dialog tip = shown();
        assertTrue(tip instanceof TipDialog);
        assertTrue(texts(tip).contains("升级失败，请稍后再试！"));
        tip.dismiss();

        // a later result downloads without asking again
        m.showUpdateResult(result("2", "http://127.0.0.1/files/update.apk"), false);
        assertTrue(shown() instanceof UpgradeProgressDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpgradeDialog).count());
        assertEquals(KuRingManagerService.class.getName(),
                Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // needUpdate 3 with a bad URL fails as an optional upgrade does
        manager().showUpdateResult(result("3", "not a url"), false);
        shown().findViewById(R.id.upgrade_confirm).performClick();
        assertEquals("升级失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
