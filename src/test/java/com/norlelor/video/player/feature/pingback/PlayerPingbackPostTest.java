/*
 * Checks under Robolectric that pingbacks reach the /b path of the in-process ContentServer with
 * the right columns. One pingback is built through the spec that PingbackManagerImpl hands out,
 * and the other is a LongYuanPingback posted on its own. The server is started once before the
 * class's tests and stopped after them. PingBack has to be initialised before either pingback is
 * posted.
 */
package com.norlelor.video.player.feature.pingback;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.player.feature.pingback.longyuan.LongYuanPingback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A player pingback, filled through the manager's spec, reaches the pingback server with every column. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerPingbackPostTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void postedEntriesAndEmptyDefaultColumnsReachTheServer() throws Exception {
        PingBack.getInstance().initialize(RuntimeEnvironment.getApplication(), new PingBack.InitParams());
        PingbackSpec spec = PingbackManagerImpl.getInstance().getPingback(31);
        // "block" is set twice, first to "menu" through addItems and then to "menu2" through
        // addItem. The assertion below expects "menu2", so the item added later must replace the
        // earlier one.
        spec.addItem(PingbackParams.AliasGroupC.QtcurlAlias.create("player"))
                .addItems(Collections.singletonMap("block", "menu"))
                .addItem(new PingbackEntry("block", "menu2"))
                .post();
        // This is a separate pingback whose only listed column is rseat. The assertions expect its
        // request to carry rseat but no qtcurl, so columns of the spec above must not leak into
        // it.
        new LongYuanPingback(new String[]{"rseat"}).addItem(new PingbackEntry("rseat", "ok")).post();

        // Both posts arrive asynchronously, so the test polls until two /b calls are recorded.
        List<Call> calls = waitFor("/b", 2);
        // The two requests can arrive in either order, so the spec's request is picked out as the
        // one carrying qtcurl. If only one request arrived, calls.get(1) throws instead.
        Call first = calls.get(0).params.containsKey("qtcurl") ? calls.get(0) : calls.get(1);
        Call second = first == calls.get(0) ? calls.get(1) : calls.get(0);
        assertEquals("11", first.params.get("t"));
        assertEquals("player", first.params.get("qtcurl"));
        assertEquals("menu2", first.params.get("block"));
        // Nothing set ct, yet it must be present as an empty string. A column left out of the
        // request would read as null and fail this check.
        assertEquals("", first.params.get("ct"));
        assertEquals("ok", second.params.get("rseat"));
        assertTrue(!second.params.containsKey("qtcurl"));
    }

    private static List<Call> waitFor(String path, int count) throws InterruptedException {
        // Polls every 100 ms at most 100 times, about 10 seconds in all. It returns whatever has
        // arrived by then, even if that is fewer calls than count.
        for (int i = 0; i < 100 && ContentServer.received(path).size() < count; i++) {
            Thread.sleep(100);
        }
        return ContentServer.received(path);
    }
}
