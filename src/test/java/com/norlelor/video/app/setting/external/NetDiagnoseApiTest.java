/*
 * Runs the NetDiagnose module against a local ContentServer and checks the text report it gives
 * for a url. The report arrives through a callback, so the test polls a one-slot array while
 * running the main looper, then checks the report's prefix, its HTTP answer and its ping section.
 */
package com.norlelor.video.app.setting.external;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.share.modulemanager.api.INetDiagnoseApi;
import com.norlelor.video.module.v2.ModuleManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NetDiagnoseApiTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * A playback error's url is checked (its server asked over HTTP, the platform's hosts pinged)
     * and the report for the tracker names the url and what its server answered.
     */
    @Test
    public void failingUrlIsDiagnosedIntoAReport() throws InterruptedException {
        ModuleManagerHelper.initModuleManager(RuntimeEnvironment.getApplication());
        INetDiagnoseApi diagnose = ModuleManager.getModule("NetDiagnose", INetDiagnoseApi.class);
        // A one-element array lets the anonymous callback store the result; null means no answer
        // yet.
        final String[] report = {null};
        String url = "http://itv.tvservice.example/api/time";
        diagnose.doNetDiagnoseToAutoTracker(null, url, "1.0", new INetDiagnoseApi.DiagnoseCallback() {
            @Override
            public void onDiagnoseResult(String result) {
                report[0] = result;
            }
        });
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds, draining the main looper each
        // time in case the callback is posted there.
        for (int i = 0; i < 400 && report[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNotNull(report[0]);
        // The report opens with an empty errorCode field, then the version and url in that order.
        assertTrue(report[0], report[0].startsWith("errorCode=;appVersion=1.0;url=" + url));
        // The report is expected to record the server's 200 answer for this url.
        assertTrue(report[0], report[0].contains(url + " -> 200"));
        assertTrue(report[0], report[0].contains("ping:"));
    }
}
