/*
 * Downloads the error-code JSON from ContentServer through the ErrorCodeWrapper singleton and
 * waits for either listener callback. It then looks codes up in the loaded data by code alone and
 * by code plus type. ConscryptMode OFF keeps Robolectric from installing its Conscrypt security
 * provider for this class.
 */
package com.norlelor.video.player.errorcode;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player's error codes: downloaded from the error-code server, then looked up by code and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ErrorCodeWrapperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void downloadedCodesAreLookedUpByCodeAndType() throws Exception {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        ErrorCodeWrapper wrapper = ErrorCodeWrapper.getInstance();
        // Both callbacks count the latch down, so a failure ends the wait early and leaves json[0]
        // null; the check at 467 then fails on it.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] json = new String[1];
        wrapper.downloadErrorCodeJson(new ErrorCodeListeners.DownloadListener2() {
            @Override
            public void onSuccess(String jsonResultStr) {
                json[0] = jsonResultStr;
                done.countDown();
            }

            @Override
            public void onFailure(Exception e, String fileName, String url) {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // The JSON itself is the assertion message, so a failure prints what was received.
        assertTrue(json[0], json[0].contains("Q00501"));

        assertEquals("This video is for members.", wrapper.getErrorCodeModel("Q00501").getContent());
        // P00001 is found under "passport" but not under "vrs", so a type-qualified lookup does
        // not fall back to another type.
        assertEquals("Please sign in again.", wrapper.getErrorCodeModelByType("P00001", "passport").getContent());
        assertNull(wrapper.getErrorCodeModelByType("P00001", "vrs"));
        // A code missing from the downloaded data gives null rather than a default model.
        assertNull(wrapper.getErrorCodeModel("X12345"));
    }
}
