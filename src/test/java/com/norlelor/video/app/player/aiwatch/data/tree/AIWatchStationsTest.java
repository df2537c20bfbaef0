/*
 * Exercises the AI-watch data and page against the stub content server. Each test that needs the
 * SDK registers the interface factories, initializes the player SDK and goes on only after the
 * init success callback. One test loads the station list, checks its names and order, then loads
 * the videos of the first station's first sub-station. Two tests open PlayerActivity in AI-watch
 * mode and poll until the station overlay is shown, and one checks the play-record store directly.
 * Callbacks add their outcome to a shared list, and waitFor pumps the main looper until the
 * expected count has arrived.
 */
package com.norlelor.video.app.player.aiwatch.data.tree;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.app.tob.ToBInterfaceFactory;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.sdk.player.listener.Dispatcher;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayData;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayRecord;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
        final List<Object> results = new ArrayList<>();
        Application app = initPlayer();
        // The station list is asked for only from onSuccess, once the SDK is up. onCanceled adds
        // nothing, so a cancelled init shows up as waitFor's count assertion failing.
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
        // results holds either a list or an ISdkError; the casts here and below take the success
        // case.
        List<AIWatchStation> stations = (List<AIWatchStation>) results.get(0);
        List<String> names = new ArrayList<>();
        for (AIWatchStation station : stations) {
            names.add(station.getStationName());
        }
        // Names are compared as one string in the order the server sends them, so a reordered,
        // missing or extra station fails the test.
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

    /** The full-screen player page plays a station's video and shows the stations over it. */
    @Test
    public void playerPagePlaysAStationsVideoAndShowsTheStations() throws Exception {
        // With an empty Intent, only videoType reaches the page, with no station_id or
        // aiwatch_qpid extra.
        assertPlayerPageShowsTheStations(new Intent());
    }

    /** A station asked for that the list no longer has (and no title to add it by) leaves the page on the stations. */
    @Test
    public void playerPageWithAStationNoLongerListedShowsTheStations() throws Exception {
        EPGData video = new EPGData();
        video.qipuId = 2040100;
        // station_id goes in as a String, while aiwatch_qpid carries the EPGData object itself,
        // which putExtra accepts only as Serializable or Parcelable.
        assertPlayerPageShowsTheStations(new Intent().putExtra("station_id", "999001").putExtra("aiwatch_qpid", video));
    }

    /** The video asked for at entry has its stored play time reset, so it starts from zero. */
    @Test
    public void resetPlayTimeIsStored() {
        AIWatchPlayRecord records = AIWatchPlayRecord.getInstance();
        // The record store is a singleton reached through getInstance, so it is cleared before and
        // after to keep other tests' records out.
        records.clear();
        records.addVideoRecord(new AIWatchPlayData(ContentType.FEATURE_FILM, 1000401, 2040100, 60000));
        // The id goes in as a String here but is looked up as a number below; the record added
        // with 60000 must read 0 after this update.
        records.updatePlayTime("2040100", 0L);
        assertEquals(0, records.getPlayRecordByTvId(2040100).getSecondValue());
        records.clear();
    }

    /**
     * Waits for SDK init, then opens PlayerActivity with videoType AIWATCH and the caller's extras
     * merged in. It then polls up to 100 rounds of 50 ms sleep and 200 ms looper time until
     * overlay 11 reports STATUS_SHOW.
     */
    private static void assertPlayerPageShowsTheStations(Intent extras) throws Exception {
        final List<Object> results = new ArrayList<>();
        Application app = initPlayer();
        GetInterfaceTools.getPlayerProvider().initialize(app, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                results.add(true);
            }

            @Override
            public void onCanceled() {
            }
        }, false);
        waitFor(results, 1);
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("videoType", SourceType.AIWATCH).putExtras(extras);
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && PlayerViewController.getInstance().getViewStatus(11) != IShowController.ViewStatus.STATUS_SHOW; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // 11 is the station overlay's key (AIWatchStationOverlay).
        assertEquals(IShowController.ViewStatus.STATUS_SHOW, PlayerViewController.getInstance().getViewStatus(11));
        // The page must still be running, because the overlay being shown would not by itself
        // prove the activity did not close.
        assertFalse(page.isFinishing());
    }

    /**
     * Registers the same factories under the same names each time it is called, once per test that
     * needs the SDK, after the runtime environment, cache and module manager are set up.
     */
    private static Application initPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        ModuleManagerHelper.initModuleManager(app);
        InterfaceManager.getInstance().registerFactory("ToBInterfaceFactory", new ToBInterfaceFactory());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        return app;
    }

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 s, and runs whatever the main looper has
     * due without advancing its clock. The final check is exact, so a callback that fires twice
     * fails just as one that never fires.
     */
    private static void waitFor(List<Object> results, int count) throws InterruptedException {
        for (int i = 0; i < 300 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }
}
