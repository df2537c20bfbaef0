/*
 * Calls SearchApiImpl.searchAlbums against a local ContentServer and records every callback in
 * order on one list. onSubscribe adds a marker, and onComplete or onError adds its value and
 * releases a one-count latch, so the test waits at most ten seconds for the result.
 */
package com.norlelor.video.lib.share.data.search;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A keyword's albums come from the data server: the page first hears the request start, then the albums. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchApiImplTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void searchStartsThenBringsTheAlbums() throws Exception {
        // as the app's start (LazyInitHelper) registers the servers' hosts
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        LazyInitHelper.get().initTvapi();
        // Holds callbacks in arrival order: index 0 must be the start marker and index 1 the
        // result.
        final List<Object> heard = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        new SearchApiImpl().searchAlbums(new Observer<AlbumListResult, ApiException>() {
            public void onSubscribe(Observable observable) {
                heard.add("start");
            }

            public void onComplete(AlbumListResult result) {
                heard.add(result);
                done.countDown();
            }

            public void onError(ApiException error) {
                heard.add(error);
                done.countDown();
            }
        }, "", "", "garden", "", "0", "0", 1, 20);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("start", heard.get(0));
        // An error would also be stored at index 1, and this cast would then fail with
        // ClassCastException.
        AlbumListResult result = (AlbumListResult) heard.get(1);
        // The first album the server returns for this search is expected to be named Glass Garden.
        assertEquals("Glass Garden", result.epg.get(0).name);
    }
}
