/*
 * Checks that a recommendation request from RecommendPlaylistTask carries the device's DRM
 * capability in its drmEnabled parameter. A content server started for the class records the calls
 * it receives. The runtime environment, the cache and the TV API are set up before the task is
 * built. The sent value is compared with what the data provider reports, not with a fixed value.
 */
package com.norlelor.video.app.player.data.task;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecommendPlaylistTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before the class and stopped after it, so all tests in the class share one
        // server.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** The recommendation request tells the server the device's DRM capability from registration. */
    @Test
    public void recommendRequestSendsTheDrmFlag() {
        // Prepares the runtime environment, the cache and the TV API that the request is built on,
        // before the request is made.
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        LazyInitHelper.get().initTvapi();
        Album album = new Album();
        album.qpId = "1000801";
        album.tvQid = "2080100";
        album.chnId = 6;

        // Both callbacks are empty because only the request the server receives is checked. The
        // calls are read right after fetchRecommendList with no wait, so the request must have
        // reached the server by the time it returns.
        new RecommendPlaylistTask(new VideoItem(album)).fetchRecommendList(1002, false, new HttpCallBack<List<Album>>() {
            @Override
            public void onResponse(List<Album> albums) {
            }

            @Override
            public void onFailure(ApiException e) {
            }
        });

        List<Call> calls = ContentServer.received("/api/recommend/");
        assertEquals(1, calls.size());
        // The expected value comes from the provider, so the test holds whether the device reports
        // DRM as enabled or not.
        assertEquals(String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()), calls.get(0).param("drmEnabled"));
    }
}
