/*
 * Checks under Robolectric that reports from FrontAdManager reach the /b path of the in-process
 * ContentServer as three separate requests rather than one merged request. The manager is fed an
 * ad view, a playing state and a layout update, in that order. The test then polls the server
 * until three events are seen. Each request is reduced to a small string of its t, qtcurl, block,
 * ct and st values, so the checks do not depend on arrival order.
 */
package com.norlelor.video.player.ui.ad;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.pingback.PingBack;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each front-ad report of the pause and max-view ads reaches the pingback server as its own event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrontAdManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void pauseShowRequestAndMaxViewReportsAreSentAsTheirOwnEvents() throws Exception {
        PingBack.getInstance().initialize(RuntimeEnvironment.getApplication(), new PingBack.InitParams());
        FrontAdManager manager = FrontAdManager.getInstance();
        manager.attachAdView(new WrapperAdItem(new AdItem()), 4, 502, false, true);
        manager.setAdPlaying(true);
        manager.updateLayout(true, 4, 201, 0);

        List<String> events = new ArrayList<>();
        // The list is rebuilt from everything received on each pass, so the loop stops as soon as
        // three requests are in, or after about 10 seconds. A fourth request arriving later would
        // make the size check below fail.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(100);
            events.clear();
            for (Call call : ContentServer.received("/b")) {
                // String concatenation prints a missing parameter as "null". For example,
                // "21|ad_maxview|ad_maxview_qr_big|null|null" also asserts that this request has
                // no ct and no st.
                events.add(call.params.get("t") + "|" + call.params.get("qtcurl") + "|" + call.params.get("block")
                        + "|" + call.params.get("ct") + "|" + call.params.get("st"));
            }
        }
        // The message is the full event list, so a failure shows what actually arrived.
        assertEquals(events.toString(), 3, events.size());
        assertTrue(events.toString(), events.contains("21|ad_pause_bonus|ad_pause_bonus_dynamic|null|null"));
        assertTrue(events.toString(), events.contains("21|ad_maxview|ad_maxview_qr_big|null|null"));
        // This event has neither qtcurl nor block, but it carries ct "150619_request" and st "1".
        assertTrue(events.toString(), events.contains("11|null|null|150619_request|1"));
    }
}
