package com.norlelor.video.app.epg.home.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlelor.video.app.epg.HomeActivity;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

    /** A phone's request while the home's first page is not yet built leaves the home listening for the next. */
    @Test
    public void earlyMultiScreenRequestKeepsTheHomeListening() throws Exception {
        // no content server: the first page never finishes, so the floating views are not made
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeObservableManager.HomeObservable<MSMessage.RequestKind> requests = HomeObservableManager.getInstance().multiScreenRequest;
        assertTrue(requests.create().hasObservers());
        requests.call(MSMessage.RequestKind.ONLINE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(requests.create().hasObservers());
    }
}
