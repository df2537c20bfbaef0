package com.norlelor.video.lib.share.sdk.player.tools;

import static org.junit.Assert.assertEquals;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The point tasks hear through the player's play time checker each time another period of real
 * playing has passed; paused time does not count. The player reports its start and its resume
 * as onPlayStateChanged, its pause as onVideoStopped and its stop as onAdStarted.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimePositionCheckerTest {

    @Test
    public void listenerHearsEachPeriodOfPlayingOnly() {
        final List<Long> heard = new ArrayList<Long>();
        PlayTimePositionChecker checker = PlayTimePositionChecker.getInstance();
        checker.stop();
        checker.start(3000, new PositionChecker.CheckPointListener<Long>() {
            @Override
            public void onCheckPoint(PositionChecker.CheckPoint<Long> checkPoint, Long played) {
                heard.add(played);
            }
        }, IPlayTimePositionChecker.ListenerType.TYPE_NORMAL, null);

        checker.onPlayStateChanged(null, null, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        checker.onVideoStopped(null, null);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, heard.size());

        checker.onPlayStateChanged(null, null, false);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        checker.onAdStarted(null, null);

        assertEquals("[3000, 6000]", heard.toString());
        checker.stop();
    }
}
