package com.iflytek.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the start and of the tests: runs the app under Robolectric the way Android
 * would (launcher activity, the activities and services it starts, key and touch input) and reports
 * what a person sees: the visible texts of each screen and dialog, and a PNG of it when screenshots
 * are on. It adds no behaviour to the app.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    private final File screens;
    private int shot;
    private Dialog shownDialog;
    private int dialogSteps;
    /** give each new screen the window focus, as a device does (the start sets it) */
    public boolean focus;
    private Activity reported;
    private Activity shown;
    private int shownSteps;
    private CharSequence lastToast;

    /** @param screens folder for the PNGs, or null for none */
    public AppDriver(File screens) {
        this.screens = screens;
        if (screens != null) {
            screens.mkdirs();
            for (File old : screens.listFiles()) {
                old.delete();
            }
        }
    }

    /** The manifest's launcher activity, resolved by the package manager. */
    public Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        return main.setClassName(app, ri.activityInfo.name);
    }

    public Activity launch(Intent intent) {
        open(intent);
        focusTop();
        return current();
    }

    /** The screen on top gets the window focus, as on a device (when the start asks for it). */
    private void focusTop() {
        if (focus && !stack.isEmpty()) {
            stack.get(stack.size() - 1).windowFocusChanged(true);
        }
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets time pass on the main looper (and a fifth of it in real time for worker threads). */
    public void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            View top = screens == null ? null : window();
            if (top != null) {
                // the window is drawn on each frame, as on a device (a fading image goes on fading)
                draw(top);
            }
            // a screen is shown once it has been up for a second (or at the end of the wait)
            if (current() != shown) {
                shown = current();
                shownSteps = 0;
            } else if (++shownSteps == 20 && shown != reported) {
                reportScreen();
            }
        }
        if (current() != null && current() != reported) {
            reportScreen();
        }
    }

    /** Settles until the condition holds (giving worker threads real time too), at most maxMillis. */
    public boolean settleUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 50) {
            settle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts what the app started, drops what it finished, reports new dialogs and toasts. */
    public void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        // Robolectric hands back the latest start first: open them in the order they were started
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        if (!started.isEmpty() && current() != null && current() != reported) {
            reportScreen();   // what was on screen just before the next page covers it
        }
        for (Intent intent : started) {
            open(intent);
        }
        if (!started.isEmpty()) {
            focusTop();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                stack.remove(i);
                c.pause().stop().destroy();
                print("finished " + c.get().getClass().getSimpleName());
            }
        }
        Dialog d = dialog();
        if (d != shownDialog) {
            shownDialog = d;
            dialogSteps = 0;
        } else if (d != null && ++dialogSteps == 10) {
            // a dialog is printed once it has been on top for half a second (its images loaded)
            report("dialog " + d.getClass().getSimpleName(), d.getWindow().getDecorView());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            print("toast: " + toast);
        }
    }

    private void open(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
            // another app's page (a browser, the dialer): outside this app, only noted
            print("outside the app: " + intent);
            return;
        }
        try {
            Class<?> cls = Class.forName(ri.activityInfo.name);
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c =
                    Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
            stack.add(c);
            c.setup();
            if (ShadowChoreographer.isPaused()) {
                // the new window is laid out on the next frame, before it can take the focus
                shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            }
            print("opened " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            print("cannot open " + intent.getComponent());
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            print("service " + cls.getSimpleName());
        } catch (Exception e) {
            print("cannot start service " + intent.getComponent() + ": " + e);
        }
    }

    /** The topmost dialog shown over the top screen, or null. */
    public Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && (!(c instanceof Activity) || c == current())) {
                return d;
            }
        }
        return null;
    }

    /**
     * One input: launch | back | tap:ID | long:ID | text:LABEL | wait:MS | type:ID=TEXT (TEXT may hold
     * {piccode} or {checkcode}: the latest such code the stand-in server sent) | pull:ID (a finger
     * pulls the view down) | scroll:ID (drags it up to its end) | at:XxY (a tap at that pixel of the
     * screenshot)
     */
    public void act(String action) {
        print("> " + action);
        String arg = action.contains(":") ? action.substring(action.indexOf(':') + 1) : "";
        Dialog d = dialog();
        if (action.equals("launch")) {
            launch(launcherIntent());
        } else if (action.equals("back")) {
            KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            if (d != null) {
                d.dispatchKeyEvent(down);
                d.dispatchKeyEvent(up);
            } else if (current() != null) {
                current().dispatchKeyEvent(down);
                current().dispatchKeyEvent(up);
            }
        } else if (action.startsWith("wait:")) {
            // a person waits in real time too (the app reads the wall clock for double-back)
            try {
                Thread.sleep(Long.parseLong(arg));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle(Long.parseLong(arg));
            return;
        } else if (action.startsWith("at:")) {
            String[] xy = arg.split("x");
            touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
        } else {
            // type:ID=TEXT names the view before the first '='; the other inputs name it with all of arg
            String[] idText = action.startsWith("type:") ? arg.split("=", 2) : new String[] {arg};
            View v = find(idText[0], action.startsWith("text:"));
            if (v == null) {
                print("no view " + idText[0]);
            } else if (action.startsWith("long:")) {
                v.performLongClick();
            } else if (action.startsWith("type:")) {
                String text = idText.length > 1 ? idText[1] : "";
                for (String kind : new String[] {"piccode", "checkcode"}) {
                    String code = AppHost.server() == null ? null : AppHost.server().sentCode(kind);
                    text = text.replace("{" + kind + "}", String.valueOf(code));
                }
                v.requestFocus();
                ((TextView) v).setText(text);
            } else if (action.startsWith("pull:") || action.startsWith("scroll:")) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f;
                if (action.startsWith("pull:")) {
                    touch(x, at[1] + v.getHeight() / 5f, v.getHeight() / 2f);
                } else {
                    for (int i = 0; i < 30 && (i == 0 || v.canScrollVertically(1)); i++) {
                        touch(x, at[1] + v.getHeight() * 0.8f, -v.getHeight() * 0.6f);
                    }
                }
            } else {
                v.performClick();
            }
        }
        int before = shot;
        settle(800);
        if (current() != null && shot == before) {
            reportCurrent();   // nothing new came up: what the screen shows now
        }
    }

    /** The window on top: the top dialog's or the top screen's, or null. */
    private View window() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView()
                : current() == null ? null : current().getWindow().getDecorView();
    }

    /** A finger on the top window at (x, y) that moves by dy over ten frames, then lifts (dy 0: a tap). */
    private void touch(float x, float y, float dy) {
        View root = window();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; dy != 0 && i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, x, y + dy, 0));
        settle(200);
    }

    /** A shown view of the top dialog or activity, by id name or by its text. */
    public View find(String key, boolean byText) {
        View root = window();
        if (root == null) {
            return null;
        }
        if (!byText) {
            int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
            View v = id == 0 ? null : root.findViewById(id);
            return v != null && v.isShown() ? v : null;
        }
        View v = findText(root, key);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void reportCurrent() {
        Dialog d = dialog();
        if (d != null) {
            report("dialog " + d.getClass().getSimpleName(), d.getWindow().getDecorView());
        } else if (current() != null) {
            reportScreen();
        }
    }

    public List<String> reportScreen() {
        reported = current();
        return report(reported.getClass().getSimpleName(), reported.getWindow().getDecorView());
    }

    /** Prints the visible texts under root and writes its picture. */
    public List<String> report(String title, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        print("=== " + title + " === " + String.join(" | ", texts));
        shot++;
        Bitmap bmp = screens == null ? null : draw(root);
        if (bmp != null) {
            File f = new File(screens, String.format("%02d-%s.png", shot, title.replace(' ', '-')));
            try (OutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                print("screenshot failed: " + e);
            }
        }
        return texts;
    }

    /** The window's picture on a white ground, or null before it is laid out. */
    private static Bitmap draw(View root) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        return bmp;
    }

    public static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }

    public void print(String line) {
        log.add(line);
        System.out.println("[start] " + line);
    }
}
