/*
 * Checks that fetchAztAd, called through GetInterfaceTools, sends a request to the "/mixer" path
 * of ContentServer carrying its first argument as "azt" and its last as "p3". The server runs for
 * the whole class, started before the first test and stopped after the last.
 */
package com.norlelor.video.lib.share.ifimpl.ads;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** An ad slot's request (banner card, detail page) reaches the ad server with the slot and its values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void slotRequestReachesTheAdServer() {
        GetInterfaceTools.getIAdApi().fetchAztAd("633", "2030100", "1000301", "drama");
        List<Call> calls = ContentServer.received("/mixer");
        // Takes the latest call on the path, since earlier requests to it may be listed before
        // this one.
        Call call = calls.get(calls.size() - 1);
        // Only the first and last arguments are checked; the two middle ones are not.
        assertEquals("633", call.params.get("azt"));
        assertEquals("drama", call.params.get("p3"));
    }
}
