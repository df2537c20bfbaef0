/*
 * Checks HomeCardB's delayed pingback when its CardInfoModel has only a title. After PingBack is
 * initialised and schedulePingback runs, the test idles the main looper 500 ms, then polls
 * ContentServer's calls on path /b for up to 50 rounds of 100 ms, keeping those whose qtcurl
 * parameter is card_wzlplay. It expects exactly one such call, with block set to card_ plus the
 * title. The server is started once for the class and stopped after it.
 */
package com.norlelor.video.app.epg.home.component.card;

import android.app.Application;
import android.os.Looper;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBack;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

/** The small window card reports its shown sources to the pingback server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCardBTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** A card whose model has no BI map still sends its delayed pingback, with its card title as the block. */
    @Test
    public void cardWithoutBiMapReportsItsPingback() throws Exception {
        // Done before schedulePingback, so PingBack is initialised when the delayed send fires.
        PingBack.getInstance().initialize(RuntimeEnvironment.getApplication(), new PingBack.InitParams());
        CardInfoModel model = new CardInfoModel();
        model.setTitle("Films");
        HomeCardB card = new HomeCardB();
        card.setModel(model);

        card.schedulePingback();
        // Robolectric holds delayed main-thread messages until its clock moves. Idling 500 ms lets
        // a message posted with up to that delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        List<Call> calls = new ArrayList<>();
        // The call reaches the server off the test thread, so received calls are re-read every 100
        // ms, for at most 5 seconds, until a round finds a match.
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(100);
            for (Call call : ContentServer.received("/b")) {
                if ("card_wzlplay".equals(call.params.get("qtcurl"))) {
                    calls.add(call);
                }
            }
        }
        // Exactly one, so a second report in the same window also fails the test.
        assertEquals(1, calls.size());
        assertEquals("card_Films", calls.get(0).params.get("block"));
    }
}
