/*
 * Calls VrsHelper.videoInfo for one tv id and checks the album name it parses, and the single
 * request ContentServer saw for the matching path.
 */
package com.norlelor.tvapi.vrs;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.result.ApiResultVideoInfo;
import com.norlelor.video.api.ApiException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The older client's video info (what the player refreshes a pushed video with): asked by tv id,
 * answered as the video's album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VrsHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The fields are volatile, so writes made by whichever thread delivers the callback are seen
     * by the polling test thread.
     */
    static class Answer implements IVrsCallback<ApiResultVideoInfo> {
        volatile ApiResultVideoInfo result;
        volatile ApiException error;

        @Override
        public void onSuccess(ApiResultVideoInfo result) {
            this.result = result;
        }

        @Override
        public void onException(ApiException exception) {
            error = exception;
        }
    }

    @Test
    public void videoInfoAnswersTheVideosAlbum() throws Exception {
        Answer answer = new Answer();
        VrsHelper.videoInfo.call(answer, "2010100", "2010100", "2");
        // Only sleeps, up to 200 times 50 ms, and never idles the main looper, so it relies on the
        // answer arriving off the main thread.
        for (int i = 0; i < 200 && answer.result == null && answer.error == null; i++) {
            Thread.sleep(50);
        }

        assertNull(answer.error);
        Album album = answer.result.getAlbum();
        assertNotNull(album);
        assertEquals("Harbour Lights", album.name);
        // The request path carries 2010100 twice, matching the two ids passed to call.
        assertEquals(1, ContentServer.received("/vi/2010100/2010100/").size());
    }
}
