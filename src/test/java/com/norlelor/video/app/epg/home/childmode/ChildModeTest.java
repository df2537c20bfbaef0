package com.norlelor.video.app.epg.home.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.home.childmode.view.VerticalFlipperView;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChildModeTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * Child mode, opened from the home, comes to the home, shows its tab's cards (channel 15) and
     * stays; its first card has the focus and the focus frame, and RIGHT moves both to the next card.
     */
    @Test
    public void childModeShowsItsCards() throws InterruptedException {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        CreateInterfaceTools.createEpgEntry().startChildModeActivity(home.get());
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), info.name);
        home.newIntent(intent);
        idle();
        View page = home.get().findViewById(R.id.epg_page);
        assertTrue(page.isShown());
        assertTrue(shows(page, "Pip and the Moon"));
        assertFalse(home.get().isFinishing());
        View card = page.findFocus();
        assertTrue(card != null && card != page);
        // the focus frame shows on it
        assertTrue(CardFocusHelper.isVisible(page.getContext()) && CardFocusHelper.getLastFocus(page.getContext()) == card);
        // the key, and the window's focus move when no view used it
        if (!home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))) {
            card.focusSearch(View.FOCUS_RIGHT).requestFocus(View.FOCUS_RIGHT);
        }
        home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        View next = page.findFocus();
        assertTrue(next != null && next != page && next != card);
        assertTrue(CardFocusHelper.isVisible(page.getContext()) && CardFocusHelper.getLastFocus(page.getContext()) == next);
    }

    /** UP on the action bar opens the mode picker; the elder mode picked in it becomes the home's page and stays. */
    @Test
    public void modePickerOpensElderMode() throws InterruptedException {
        onNetworkWithKeys();
        // the normal home, whichever mode the other case left
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_target_type", "normal_type")).setup();
        idle();
        PickModeDialogNew picker = pressUpOn(home, R.id.action_bar_search);
        assertTrue(picker.getDialog().isShowing());
        picker.findViewById(R.id.rl_older).performClick();
        idle();
        assertTrue(home.get().findViewById(R.id.elder_epg_page).isShown());
        assertFalse(home.get().isFinishing());
    }

    /** A picker asked for while the elder home is paused is not left pending: back again, UP opens it. */
    @Test
    public void elderPickerOpensAfterARequestWhilePaused() throws InterruptedException {
        onNetworkWithKeys();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("home_target_type", "elder_type")).setup();
        idle();
        home.pause();
        HomeObservableManager.getInstance().focusChanged.call(true);
        idle();
        home.resume();
        idle();
        PickModeDialogNew picker = pressUpOn(home, R.id.elder_action_bar);
        assertTrue(picker != null && picker.getDialog().isShowing());
    }

    /** The intro flipper, paged to its third image and then given one image, pages UP to that image. */
    @Test
    public void introFlipperTakesAShorterList() {
        VerticalFlipperView flipper = new VerticalFlipperView(Robolectric.buildActivity(Activity.class).setup().get());
        List<Integer> shown = new ArrayList<>();
        flipper.setItemShowListener(shown::add);
        flipper.setData(new ArrayList<>(Arrays.asList(new ColorDrawable(1), new ColorDrawable(2), new ColorDrawable(3))));
        flipper.showNext();
        flipper.showNext();
        flipper.setData(new ArrayList<>(Arrays.asList(new ColorDrawable(4))));
        flipper.showPrevious();
        assertEquals(Arrays.asList(0, 1, 2, 0, 0), shown);
    }

    /** A device driven by keys, on a network (the picker opens only with one). */
    private static void onNetworkWithKeys() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** UP on the given view of the home; the mode picker it opens, if any. */
    private static PickModeDialogNew pressUpOn(ActivityController<HomeActivity> home, int id) throws InterruptedException {
        home.get().findViewById(id).requestFocus();
        home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        home.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        idle();
        return (PickModeDialogNew) home.get().getFragmentManager()
                .findFragmentByTag(PickModeDialogNew.class.getName());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Whether a shown item of the view is described by the title. */
    private static boolean shows(View view, String title) {
        if (view.isShown() && title.contentEquals(String.valueOf(view.getContentDescription()))) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), title)) {
                return true;
            }
        }
        return false;
    }
}
