/*
 * Drives one app session in a single JUnit test: the class hooks start the content server and
 * register storage stats, run resolves and launches an activity, follows any activity the app
 * starts, replays the key list, and finally dumps the top window as an indented view tree and a
 * PNG, then lists the requests the server saw. The shown stack and the keying flag are static
 * state shared by run, follow and top; follow pushes new activities and the finish handling in run
 * pops them. The main looper advances only through explicit idle calls, so every step idles it for
 * -Dwait ms or 500 ms.
 */
package com.gitvfoxconn.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.lib.share.privacy.PrivacyPolicyDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The start command (see README): runs the app the way its host does. Robolectric creates the
 * Application from the manifest; then the launcher activity (or -Dactivity=class, with
 * -Daction=name and -Dextras=key=value,...) is started, given a new intent with -Dnewintent=key=value,... if set, the key presses in -Dkeys (KeyEvent names without
 * KEYCODE_, comma separated) are sent to the top activity, or to a dialog the app shows after
 * they begin (the privacy notice aside), and its screen is printed as text and saved as a
 * PNG (-Dpng=file, default target/screen.png). The content servers' stand-in (stubs/) is started
 * first, before the Application exists, and stopped after. Holds no logic of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The activities on screen, the top one first: BACK that finishes it shows the one below. */
    private static final Deque<ActivityController<? extends Activity>> shown = new ArrayDeque<>();
    /** Whether the keys began. */
    private static boolean keying;

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(Integer.getInteger("server.port", 0));
        // the device's free storage (Robolectric's StatFs reports none): the log core records only above 100 MB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "");
        // With no -Dactivity the first activity matching MAIN and LAUNCHER in the app's own
        // package is used; the run ends with a message rather than failing when none is found.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                System.out.println("start: the manifest names no launcher activity");
                return;
            }
            name = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            // asSubclass throws for a class that is not an Activity; only a missing class is
            // caught.
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("start: " + name + " is not in the build yet (see README: files left out)");
            return;
        }
        // A missing -Daction gives a null action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).setAction(System.getProperty("action"));
        for (String kv : System.getProperty("extras", "").split(",")) {
            int eq = kv.indexOf('=');
            // Entries without '=' or with an empty key are skipped, and values are always strings:
            // -Dextras=id=42,from=home gives two string extras.
            if (eq > 0) {
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            }
        }
        // a device on a network, driven by keys (not in touch mode)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup takes the activity through creation up to resumed and visible; it becomes the only
        // entry of shown.
        shown.push(Robolectric.buildActivity(cls, intent).setup());
        Activity activity = shown.peek().get();
        // Runs main-looper tasks due within -Dwait ms, 2000 by default, so the first screen can
        // load before anything else is checked.
        ShadowLooper.idleMainLooper(Long.parseLong(System.getProperty("wait", "2000")), java.util.concurrent.TimeUnit.MILLISECONDS);
        // Picks up an activity started during launch, and any that it starts in turn.
        activity = follow(activity);
        // -Dnewintent=key=value,...: a new intent with these extras to the running top activity, as a start of a singleTask one gives
        if (!System.getProperty("newintent", "").isEmpty()) {
            Intent next = new Intent(activity, activity.getClass());
            for (String kv : System.getProperty("newintent").split(",")) {
                next.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            }
            // Delivered through the controller of the activity on top of shown.
            shown.peek().newIntent(next);
            ShadowLooper.idleMainLooper(Long.parseLong(System.getProperty("wait", "2000")), java.util.concurrent.TimeUnit.MILLISECONDS);
            activity = follow(activity);
        }
        // Until this is set top always returns the activity's window, so the frames drawn in
        // follow during launch draw the activity; from here the latest showing dialog other than
        // the privacy notice takes the keys.
        keying = true;
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            // Names are given without the prefix, such as DPAD_DOWN or BACK; an unknown name gives
            // KEYCODE_UNKNOWN.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            // the keys go to the window on top: a dialog the app shows, else the activity's
            Window window = top(activity);
            // The window callback is the activity or dialog itself, so the event takes the same
            // dispatch path as on a device; the DOWN result decides the focus fallback below.
            boolean used = window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // an arrow key that no view used moves the focus, as the window does on a device
            int direction = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                    : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
            View focused = window.getDecorView().findFocus();
            // When nothing is focused an arrow press only restores the default focus without
            // moving it; otherwise focus moves to the nearest focusable in that direction, and at
            // an edge it stays.
            if (!used && direction != 0) {
                if (focused == null) {
                    window.getDecorView().restoreDefaultFocus();
                } else if (focused.focusSearch(direction) != null) {
                    focused.focusSearch(direction).requestFocus(direction);
                }
            }
            // Half a second of main-looper time lets animations and posted work from the key
            // finish before the next key.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            System.out.println("start: key " + key.trim());
            // A key that finished the top activity, such as BACK, is handled here: the finished
            // one is destroyed and the one below is restarted, resumed and given window focus,
            // then -Dwait ms to redraw. The first activity is never popped, so shown always keeps
            // one entry.
            if (activity.isFinishing() && shown.size() > 1) {
                shown.pop().pause().stop().destroy();
                activity = shown.peek().restart().resume().windowFocusChanged(true).get();
                System.out.println("start: back to " + activity.getClass().getName());
                ShadowLooper.idleMainLooper(Long.parseLong(System.getProperty("wait", "2000")), java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            // Also after each key, in case it opened another activity.
            activity = follow(activity);
        }
        View root = top(activity).getDecorView();
        System.out.println("start: screen of " + activity.getClass().getName() + (root == activity.getWindow().getDecorView() ? "" : " (its dialog)"));
        print(root, 0);
        // The PNG falls back to 1920 x 1080 for a view not laid out yet, since createBitmap
        // rejects a zero size.
        int w = root.getWidth() > 0 ? root.getWidth() : 1920;
        int h = root.getHeight() > 0 ? root.getHeight() : 1080;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + png);
        // Lists each request the server recorded as method, host and path.
        for (com.gitvfoxconn.stubserver.Call call : ContentServer.received("")) {
            System.out.println("start: server got " + call.method + " " + call.host + call.path);
        }
    }

    /**
     * The window on top: a dialog the app showed after the keys began, while it shows, else the
     * activity's. The privacy notice, which a run leaves unanswered (the home shows it again when it
     * comes back), is left as it was.
     */
    private static Window top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The privacy dialog is passed over by type even while it shows, so keys then go to the
        // activity under it.
        return keying && dialog != null && dialog.isShowing() && !(dialog instanceof PrivacyPolicyDialog) ? dialog.getWindow() : activity.getWindow();
    }

    /** The activity that the app started last (waiting up to -Dwait for worker threads), or the same one. */
    private static Activity follow(Activity activity) throws Exception {
        // Polls in 100 ms steps for up to -Dwait ms for a started intent, checking the application
        // first, then the activity; each miss sleeps the test thread so worker threads can run,
        // idles the looper and draws one frame. With wait 2000 that is at most 21 polls.
        long wait = Long.parseLong(System.getProperty("wait", "2000"));
        Intent next = null;
        for (long waited = 0; next == null && waited <= wait; waited += 100) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                frame(top(activity).getDecorView());
            }
        }
        // No intent, or one that no activity of the manifest resolves, ends the chain and returns
        // the current activity.
        ResolveInfo target = next == null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
        if (target == null) {
            return activity;
        }
        // For an activity-alias, targetActivity names the real class to build.
        String name = target.activityInfo.targetActivity != null ? target.activityInfo.targetActivity : target.activityInfo.name;
        System.out.println("start: the app started " + name);
        // the activity left behind pauses and stops, as on a device; a finished one goes
        ActivityController<? extends Activity> left = shown.peek().pause();
        shown.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup());
        left.stop();
        // An activity that finished while starting the next is removed from shown and destroyed,
        // so a later finish never returns to it.
        if (left.get().isFinishing()) {
            shown.remove(left);
            left.destroy();
        }
        ShadowLooper.idleMainLooper(wait, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Recurses to follow chains where A starts B and B starts C; it ends when a whole wait
        // passes with no new start.
        return follow(shown.peek().get());
    }

    /** Draws the screen once, as the window does each frame (a pager's scroll goes on as it is drawn). */
    private static void frame(View root) {
        // A view not yet measured is skipped, since a zero-sized bitmap cannot be made; the bitmap
        // is thrown away, as only the draw itself matters.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void print(View view, int depth) {
        // Two spaces per level: a grandchild of the root is indented four spaces.
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry, such as generated ones, print as the number.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.isFocused()) {
            line.append(" focused");
        }
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        // Depth-first in child index order, so children follow their parent one level deeper.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
