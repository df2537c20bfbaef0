/*
 * Sends an ACTION_HOME_TAB intent for the app's own package with tabId 3 and checks that it
 * resolves to an alias whose target is LoadingActivity. It then follows the hand-over from the
 * loading page to HomeActivity. The loading page's shadow catches the intent it starts, and that
 * intent builds the home page in key mode. The home page must end with the focus on the tab
 * labelled Series. Real sleeps between looper steps give the app's requests to the content server
 * time to come back.
 */
package com.norlelor.video.app.epg.openBroadcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.app.epg.LoadingActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Another app's ACTION_HOME_TAB with an outside tab number opens the home on that tab. */
@RunWith(RobolectricTestRunner.class)
public class OpenHomeTabActionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void homeTabIntentOpensTheHomeOnItsTab() throws Exception {
        Intent open = new Intent("ACTION_HOME_TAB").setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("tabId", 3);
        // targetActivity is set only when the matching manifest entry is an activity alias, so the
        // action has to be declared on an alias of LoadingActivity.
        assertEquals(LoadingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.targetActivity);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        Intent home = null;
        // Up to 100 rounds of 50 ms real sleep and 100 ms of main-looper time; the loop ends as
        // soon as the loading page has started its next activity.
        for (int i = 0; i < 100 && home == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home = shadowOf(loading).getNextStartedActivity();
        }
        // a device driven by keys (not in touch mode)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Activity page = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        for (int i = 0; i < 60 && !(page.getWindow().getDecorView().findFocus() instanceof TextView); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Two more seconds of looper time let focus moves still queued after the first focused
        // TextView run before the tab's text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Series", ((TextView) page.getWindow().getDecorView().findFocus()).getText().toString());
    }
}
