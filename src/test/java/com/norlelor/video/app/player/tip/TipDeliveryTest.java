/*
 * Drives tips end to end: TipSendHelper's tips reach the observer registered on the MessageManager
 * channel, which hands them to a TipManager, and the TipManager calls a recording TipHandler to
 * show or reset them. Delivery and hiding run on the main looper, so each test advances
 * Robolectric's main looper before asserting. The handler records the level of each shown tip and
 * counts resets.
 */
package com.norlelor.video.app.player.tip;

import android.app.Application;
import android.os.Looper;

import com.norlelor.video.app.player.common.MessageManager;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipHandler;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Tips sent by TipSendHelper reach the tip view through MessageManager and TipManager, as TipOverlay joins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipDeliveryTest {
    /**
     * The observer registers under this name; it must match the channel TipSendHelper sends on, or
     * no tip reaches the TipManager.
     */
    private static final String TIP_CHANNEL = "msg_observer_name_tip_arraived";
    private final List<Integer> shownLevels = new ArrayList<>();
    private int resets;
    private final TipHandler tipView = new TipHandler() {
        @Override
        public int handleTip(TipInfo tip) {
            shownLevels.add(tip.getType().getLevel());
            return 0;
        }

        @Override
        public void reset() {
            resets++;
        }
    };
    private final TipManager tipManager = new TipManager();
    private final MessageManager.MessageObserver observer = new MessageManager.MessageObserver() {
        @Override
        public void onMessage(Object value, int key) {
            // Every value on this channel is cast to TipInfo, so anything else sent on it fails
            // here.
            tipManager.sendTip((TipInfo) value);
        }
    };

    @Before
    public void register() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        tipManager.setListener(tipView);
        MessageManager.getInstance().register(TIP_CHANNEL, observer);
    }

    @After
    public void unregister() {
        // Unregistering after each test keeps the shared MessageManager instance from holding an
        // observer tied to an earlier test's TipManager.
        MessageManager.getInstance().unregister(TIP_CHANNEL);
    }

    @Test
    public void sentTipIsShownAndHiddenAfterItsDuration() {
        TipSendHelper.sendCarouselMiddleAdReadyTip(RuntimeEnvironment.getApplication());
        // Nothing is shown until the main looper runs the queued delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[309]", shownLevels.toString());
        assertEquals(0, resets);

        // Five seconds of looper time end the tip, which is counted as one reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, resets);
    }

    @Test
    public void persistentTipComesBackAfterTheTipShownOverIt() {
        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(325).setPersistent(true), 10, (PlayerEventListener) null));
        shadowOf(Looper.getMainLooper()).idle();
        TipSendHelper.sendCarouselAdTip("CCTV-1");
        shadowOf(Looper.getMainLooper()).idle();
        // The second tip replaces the persistent one on screen; levels are listed in show order.
        assertEquals("[325, 313]", shownLevels.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // When the later tip ends, the persistent tip is shown again instead of the view being
        // reset, so resets stays 0.
        assertEquals("[325, 313, 325]", shownLevels.toString());
        assertEquals(0, resets);
    }

    @Test
    public void tipSentWhileAQueuedTipShowsWaitsItsTurn() {
        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(301), 5, (PlayerEventListener) null));
        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(302), 5, (PlayerEventListener) null));
        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(303), 5, (PlayerEventListener) null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds show the first tip, end it and show the second; the third is still waiting.
        assertEquals("[301, 302]", shownLevels.toString());

        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(304), 5, (PlayerEventListener) null));
        shadowOf(Looper.getMainLooper()).idle();
        // A tip sent while a queued tip is showing is not shown at once; after another five
        // seconds the earlier-queued 303 comes before 304.
        assertEquals("[301, 302]", shownLevels.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[301, 302, 303]", shownLevels.toString());
    }
}
