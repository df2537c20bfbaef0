package com.norlelor.video.app.player.utils.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackInfoImplTest {

    /** A request's time runs from when its url and title are set (it is sent) to its stop. */
    @Test
    public void elapsedTimeRunsFromTheRequestToItsStop() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        DelegatingPlaybackInfo info = new DelegatingPlaybackInfo();
        info.setUrlAndTitle("tv_episodeList", "1000801");
        ShadowSystemClock.advanceBy(Duration.ofMillis(250));

        info.stop(new TrackInfo());

        assertTrue(info.isStarted());
        assertEquals(250, info.getElapsedTime());
    }
}
