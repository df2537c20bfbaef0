/*
 * Checks two AI-recognize guide paths that read server data through the player SDK, against a
 * ContentServer started once before the tests and stopped after them. Each test first calls
 * startPlayerSdk, which runs PlayerSdk.initialize on a worker thread while the test thread keeps
 * idling the Robolectric main looper, so work posted there can run. The first test runs
 * BgmGuideRequestJob directly and waits on a latch for its listener. The second parses a
 * DynamicConfig, hands it to AIRecognizeController, and drives AIRecognizeGuideDataManager with
 * proxy RecognizeConfig players that differ only in their hash, to check that the
 * once-per-playback guide limit is counted per player.
 */
package com.gitvfoxconn.stubserver;

import android.app.Application;
import android.os.Looper;

import com.norlelor.data.ShadowSdkConfig;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ShadowDataManagerImpl;
import com.norlelor.sdk.player.ShadowSdkMediaPlayer;
import com.norlelor.sdk.player.ShadowUniPlayerSdk;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.universal.loader.juniversalloader.ShadowJUniversalLoader;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIFactory;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.ShadowJAPIHandles;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.player.ShadowNativeLibraryLoader;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeGuideDataManager;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.data.job.BgmGuideRequestJob;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that read server data through the player SDK, against the content-server stand-in
 * (started as the start command starts it) and the player SDK library's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowJUniversalLoader.class, ShadowJAPIFactory.class,
        ShadowJAPIGroup.class, ShadowJAPIHandles.ShadowJAPICallback.class, ShadowJAPIHandles.ShadowJAPIStrategy.class,
        ShadowJAPIHandles.ShadowJAPIStrategyHttpDns.class, ShadowJAPIHandles.ShadowJAPIStrategyPassport.class,
        ShadowNativeLibraryLoader.class, ShadowUniPlayerSdk.class, ShadowDataManagerImpl.class, ShadowSdkMediaPlayer.class,
        ShadowSdkConfig.class},
        instrumentedPackages = {"com.norlelor.sdk.player", "com.norlelor.video.player.PlayerCapabilityManager",
                "com.norlelor.video.player.feedback.FeedbackController"})
public class ServerJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** Starts the player SDK as the app does: from a worker thread, its start-up posted to the main thread. */
    private static void startPlayerSdk() throws InterruptedException {
        // Done before the worker thread starts, so the runtime environment already holds the
        // application when initialize runs.
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        Thread start = new Thread(new Runnable() {
            @Override
            public void run() {
                PlayerSdk.getInstance().initialize(RuntimeEnvironment.getApplication(), Parameter.createInstance(), null);
            }
        });
        start.start();
        // Robolectric runs main-looper work only when the looper is idled, so the test thread
        // pumps it every 10 ms while initialize runs. The loop ends when the thread finishes or
        // after 3000 rounds (30000 / 10 ms). It does not fail if the thread is still alive at that
        // point.
        for (int waited = 0; start.isAlive() && waited < 30000; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aiRecognizeGuideNamesTheSoundtrackAndWhenItPlays() throws Exception {
        startPlayerSdk();
        // The first argument is the same string the proxy player's getAlbumId returns in the
        // second test.
        BgmGuideRequestJob job = new BgmGuideRequestJob("2010100", "", "bgm");
        final CountDownLatch done = new CountDownLatch(1);
        job.setListener(new JobConsumer<JobResult<List<GuideBean>>>() {
            @Override
            public void accept(JobResult<List<GuideBean>> result) {
                done.countDown();
            }
        });
        // run is called on the test thread. The latch covers a listener called inside run as well
        // as one called later, and waits up to 10 seconds.
        job.run(new DefaultCancelable());
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // getData is read only after the listener fired. Its first entry must carry both the short
        // name and 130000 from getBeginMilli.
        assertEquals("Lantern Waltz", job.getData().get(0).getShortName());
        assertEquals(130000, job.getData().get(0).getBeginMilli());
    }

    /** A player playing video 2010100 from its start, known by the hash given. */
    private static RecognizeConfig player(final int hash) {
        // The dynamic proxy answers each RecognizeConfig call by method name. Any other method
        // gets false, 0 or 0L for a boolean, int or long return and null otherwise, because
        // returning null for a primitive return type makes the proxy call throw
        // NullPointerException on unboxing.
        return (RecognizeConfig) Proxy.newProxyInstance(ServerJobsTest.class.getClassLoader(), new Class[]{RecognizeConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "isRecognizeAllowed":
                                return true;
                            case "getPlayerHash":
                                // The hash is the only thing that tells two players apart; the
                                // second test uses 1 and 2 as two separate playbacks.
                                return hash;
                            case "getAlbumId":
                                return "2010100";
                            case "getPageKey":
                            case "getChannelId":
                            case "getInfoText":
                                return "";
                            default:
                                Class<?> type = method.getReturnType();
                                return type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                                        : type == long.class ? (Object) 0L : null;
                        }
                    }
                });
    }

    @Test
    public void aNewPlayerGetsGuidesAgainAfterTheLastOneReachedItsPerPlaybackLimit() throws Exception {
        startPlayerSdk();
        // guideCountsPlayOnce 1 allows one guide per playback, and guideCountsOneDay 10 leaves
        // room for the second player's guide. The last assertion expects the ## in guideContent to
        // be replaced by the short name the first test reads, giving "Now playing Lantern Waltz".
        DynamicConfig.getInstance().parse("{\"control\":{\"bgm\":1},\"guideBackward\":{\"bgm\":\"bgm\"},"
                + "\"guideGlobalConfig\":{\"recogLimitExpDays\":10,\"guideCountsOneDay\":10,\"guideCountsPlayOnce\":1},"
                + "\"guideConfig\":{\"bgm\":{\"guideContent\":\"Now playing ##\"}}}");
        // The controller gets the parsed config before the manager's loadConfig runs.
        AIRecognizeController.getInstance().setDynamicConfig(DynamicConfig.getInstance());
        AIRecognizeGuideDataManager guides = new AIRecognizeGuideDataManager();
        guides.loadConfig();

        // Player 1's first guide is fetched and set pending, and onGuideOver then ends it. This
        // uses up the limit of 1 for hash 1.
        guides.setPendingGuide(player(1), guides.getNextGuideData(player(1)));
        guides.onGuideOver();
        // The same hash now gets no guide.
        assertNull(guides.getNextGuideData(player(1)));
        // A new hash starts its own count, so a guide is returned again.
        assertEquals("Now playing Lantern Waltz", guides.getNextGuideData(player(2)).getGuideContent());
    }
}
