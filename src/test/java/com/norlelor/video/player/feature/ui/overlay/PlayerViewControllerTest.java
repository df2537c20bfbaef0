/*
 * Checks that PlayerViewController.unregisterAll hides an overlay that is showing. A recording
 * IShowController logs each show and hide call. It is registered under key 7 and shown with type
 * 3, then every registration is removed. The log must then hold exactly that show followed by a
 * single hide.
 */
package com.norlelor.video.player.feature.ui.overlay;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Overlays showing when every registration is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerViewControllerTest {

    @Test
    public void unregisterAllHidesTheShowingViews() {
        final List<String> calls = new ArrayList<>();
        IShowController controller = new IShowController() {
            public void show(int showType, Bundle bundle) { calls.add("show " + showType); }
            public void hide(int hideType) { calls.add("hide " + hideType); }
            public void onShowReady(int showType, Bundle bundle) { }
            public boolean isNeedShow(int showType, Bundle bundle) { return true; }
            public int getPriority(int showType) { return 1; }
            public HashSet<Integer> getRegion(int showType) { return null; }
            public boolean isNeedClear() { return false; }
            // The controller always reports STATUS_SHOW, so it counts as showing when
            // unregisterAll runs.
            public ViewStatus getCurrentState() { return ViewStatus.STATUS_SHOW; }
            public int getHideDelayTime() { return 0; }
        };
        PlayerViewController viewController = new PlayerViewController();
        viewController.registerView(7, controller);
        // Shows registration 7 with show type 3, which the log records as "show 3".
        viewController.show(7, 3);

        viewController.unregisterAll();

        // The hide arrives with type 1, and no other show or hide call follows it.
        assertEquals("[show 3, hide 1]", calls.toString());
    }
}
