/*
 * Sends one error pingback for a failed API call and waits for the content server to record a call
 * to its collect path. It then checks the apiname and pfec fields of the JSON body. Application
 * initialisation and TV API set-up come first, and then the TV server feedback switch is turned on
 * in the dynamic data model.
 */
package com.norlelor.video.lib.share.pingback;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.epg.GalaApplication;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** An error pingback reaches the TV server's collector with its parameters as the JSON body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TVServerPingbackUtilsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void errorPingbackPostsItsParameters() throws Exception {
        new GalaApplication().initialize(RuntimeEnvironment.getApplication());
        LazyInitHelper.get().initTvapi();
        // The test depends on this switch being on at the moment the pingback is sent.
        GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().setTVServerFeedback(true);

        // The exception carries the 404 code and an IOException cause, and both appear in the
        // expected pfec value.
        TVServerPingbackUtils.sendErrorPingback("201", new ApiException(404, "", "http://data.example/page", new IOException()));

        // The send is not awaited by the call, so the test polls every 100 ms for up to 100 tries,
        // about 10 seconds, and stops at the first recorded call.
        for (int i = 0; i < 100 && ContentServer.received("/api/collect").isEmpty(); i++) {
            Thread.sleep(100);
        }
        List<Call> calls = ContentServer.received("/api/collect");
        // Exactly one call is expected, so a duplicate send fails here.
        assertEquals(1, calls.size());
        assertEquals("pageRender", calls.get(0).jsonBody().getString("apiname"));
        assertEquals("205_200_404_N_IOException", calls.get(0).jsonBody().getString("pfec"));
    }
}
