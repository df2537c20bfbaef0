/*
 * Opens the short-video page through ARouter as the app does, then drives it with keys. The
 * activity is only created at first so the cards can arrive before its first layout; it is then
 * taken through the rest of its lifecycle. play steps the looper and draws the window until a
 * condition holds. The focused card's time label shows whether its video is advancing.
 */
package com.norlelor.video.app.epg.ui.shortvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.core.RouteMapRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.item.SLVideoItemView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SLVideoActivityTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** DOWN on the short-video page moves to the next card, whose video plays on. */
    @Test
    public void downPlaysTheNextCardsVideo() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        // Without the a_epg route map registered, the path built below would not resolve to
        // SLVideoActivity.
        ARouter.register(new RouteMapRegister("a_epg").getRouteMap());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain activity only serves as the source of the navigation; its shadow captures the
        // intent that the route starts.
        ARouter.getInstance().build("/subject/shortLongVideo").withString("pageId", "1007").navigation(home);
        // a TV driven by keys, not in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<SLVideoActivity> controller = Robolectric.buildActivity(SLVideoActivity.class, shadowOf(home).getNextStartedActivity()).create();
        SLVideoActivity page = controller.get();
        // the cards come in before the page's first layout, which plays the first card's video
        BlocksView cards = (BlocksView) page.findViewById(R.id.epg_sl_blockview);
        // Waits up to 200 rounds of 50 ms for at least two cards, since the DOWN press below needs
        // a second card to move to.
        for (int i = 0; i < 200 && cards.getCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        controller.start().postCreate(null).resume().visible();
        View root = page.getWindow().getDecorView();
        // The first card's label leaves 00:00 once its video has played for a moment, so the key
        // is only pressed on a playing page.
        play(root, () -> !label(root).startsWith("00:00"));

        boolean used = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        // a key that no view used moves the focus, as the window does
        if (!used) {
            // Uses focusSearch from the focused view, the same search the window runs for an
            // unused arrow key.
            root.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        }
        // the second card (Glass Garden, 2 minutes) plays: its label counts the time played
        play(root, () -> label(root).matches("00:0[1-9]/02:00"));
        assertTrue(label(root), label(root).matches("00:0[1-9]/02:00"));
    }

    /** The time label of the focused card ("played/length"). */
    private static String label(View root) {
        // Throws ClassCastException if the focus is not on an SLVideoItemView.
        return ((SLVideoItemView) root.findFocus()).getTextTile("ID_PLAY_DURATION").getText().toString();
    }

    /** Lets the app's requests and the main looper run until done holds (ten seconds at most), drawing the page every 100 ms as a window does. */
    private static void play(View root, Callable<Boolean> done) throws Exception {
        // Returns quietly when the 100 rounds run out; the caller's assertion then reports the
        // failure.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            if (done.call()) {
                return;
            }
        }
    }
}
