package com.norlelor.video.app.player.aiwatch.data.tree;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;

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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The AI-watch page's stations and a sub-station's videos come from the data server through the player SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIWatchStationsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void stationsAndTheirVideosLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        final List<Object> results = new ArrayList<>();
        GetInterfaceTools.getPlayerProvider().initialize(app, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                AIWatchPlaylistManager.getInstance().loadStationList(new Dispatcher<Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData>, ISdkError>() {
                    @Override
                    public void onResult(Pair<List<AIWatchStation>, ItvWatchAsYouLikeV2AttrsData> stations) {
                        results.add(stations.first);
                    }

                    @Override
                    public void onEvent(ISdkError error) {
                        results.add(error);
                    }
                });
            }

            @Override
            public void onCanceled() {
            }
        }, false);
        waitFor(results, 1);
        List<AIWatchStation> stations = (List<AIWatchStation>) results.get(0);
        List<String> names = new ArrayList<>();
        for (AIWatchStation station : stations) {
            names.add(station.getStationName());
        }
        assertEquals("[Films, Series, Cartoons, Variety]", names.toString());

        AIWatchPlaylistManager.getInstance().loadSubVideos(stations.get(0).getChildStation(0), null, new Dispatcher<List<IAIWatchVideo>, ISdkError>() {
            @Override
            public void onResult(List<IAIWatchVideo> videos) {
                results.add(videos);
            }

            @Override
            public void onEvent(ISdkError error) {
                results.add(error);
            }
        });
        waitFor(results, 2);
        List<IAIWatchVideo> videos = (List<IAIWatchVideo>) results.get(1);
        assertFalse(videos.isEmpty());
    }

    private static void waitFor(List<Object> results, int count) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }
}
