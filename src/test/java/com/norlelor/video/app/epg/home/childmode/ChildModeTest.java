package com.norlelor.video.app.epg.home.childmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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

    /** Child mode, opened from the home, comes to the home and shows its tab's cards (channel 15). */
    @Test
    public void childModeShowsItsCards() throws InterruptedException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        CreateInterfaceTools.createEpgEntry().startChildModeActivity(home.get());
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(HomeActivity.class.getName(), info.name);
        // the home is its task's one instance: the intent comes to it again
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        home.newIntent(intent);
        idle();
        View page = home.get().findViewById(R.id.epg_page);
        assertTrue(page.isShown());
        assertTrue(shows(page, "Pip and the Moon"));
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
