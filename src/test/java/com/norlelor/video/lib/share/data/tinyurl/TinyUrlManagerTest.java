/*
 * Checks that TinyUrlManager.shortenUrl, given the sign-in page link and a value string, reports
 * to its Observer exactly twice and in order: first the subscribe notice, then a result holding a
 * non-empty short link. ContentServer runs for the whole class, started before the first test and
 * stopped after the last, so the request has a server to answer it. AppRuntimeEnv and TVApiConfig
 * are set up before the call, and the recorded list is read as soon as shortenUrl returns, so the
 * test expects every notice to have arrived by then.
 */
package com.norlelor.video.lib.share.data.tinyurl;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.api.ApiException;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;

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

/** The sign-in QR code's link is shortened once: the page hears the request start, then the short link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyUrlManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void linkIsShortenedOnce() {
        // as the app's start (AppInitializer) sets up the api
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        TVApiConfig.get().setContext(RuntimeEnvironment.getApplication());
        // Each callback appends to this list, so the list keeps the order of the notices; an error
        // would become the second entry and make the cast below fail.
        final List<Object> heard = new ArrayList<>();
        new TinyUrlManager().shortenUrl(new Observer<TinyUrlResult, ApiException>() {
            public void onSubscribe(Observable observable) {
                heard.add("start");
            }

            public void onComplete(TinyUrlResult result) {
                heard.add(result);
            }

            public void onError(ApiException error) {
                heard.add(error);
            }
        }, "http://cms.tvportal.example/common/tv/user/login.html?token=qr1", "86400");
        // Exactly two entries means no error notice and no repeated completion.
        assertEquals(2, heard.size());
        assertEquals("start", heard.get(0));
        // Only checks that the short link is non-empty, not what it looks like.
        assertTrue(((TinyUrlResult) heard.get(1)).data.tinyurl.length() > 0);
    }
}
