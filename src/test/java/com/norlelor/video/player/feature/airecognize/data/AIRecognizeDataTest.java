/*
 * Tests the recognition data. A dynamic proxy acts as the player adapter, and the controller's
 * init loads its config into the data singleton. The tests also cover guide strategies that check
 * position and daily limits, per-id show counts that reset on the next server day, and a config
 * parse that replaces earlier campaigns. AIRecognizeController.getInstance() and
 * DynamicConfig.getInstance() are singletons shared by all tests, so state set in one test is
 * still there in the next.
 */
package com.norlelor.video.player.feature.airecognize.data;

import android.app.Application;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.cache.TimeDataCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The AI-recognition data: the dynamic config the recognition controller loads at init from its
 * player adapter, and the per-type guide limits that decide whether a guide may show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AIRecognizeDataTest {
    /**
     * Star recognition is switched on (1) and goods off (0), album a1 is on the white list, and
     * star guides may show once a day; star's other two limits are -1.
     */
    private static final String CONFIG = "{\"control\":{\"star\":1,\"goods\":0},"
            + "\"fixVC\":{\"whiteAlbumIds\":[\"a1\"]},"
            + "\"guideConfig\":{\"star\":{\"guideCountsOneDay\":1,\"guideTotal\":-1,\"guideCountsPlayOnce\":-1}}}";

    /**
     * Calls are answered by method name: the config, the given page key, position 10,20, size 640
     * by 360, and empty strings for album, channel and info text. getDataBuffer returns a
     * RecognizeController proxy that uses this same handler. Any other method gets false, 0 or 0L
     * for those primitive return types and null otherwise. Returning null for a primitive would
     * make the proxy throw a NullPointerException.
     */
    private RecognizeConfig player(final String albumKey) {
        return (RecognizeConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{RecognizeConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getInfoName":
                                return CONFIG;
                            case "getPageKey":
                                return albumKey;
                            case "getLocationOnScreen":
                                return new int[]{10, 20};
                            case "getViewSize":
                                return new int[]{640, 360};
                            case "getDataBuffer":
                                return Proxy.newProxyInstance(getClass().getClassLoader(),
                                        new Class[]{RecognizeController.class}, this);
                            case "getAlbumId":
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

    @Before
    public void setUp() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initLoadsTheAdaptersConfigIntoTheRecognitionData() throws Exception {
        // The full name is needed because the data package's AIRecognizeController, used below,
        // has the same simple name.
        com.norlelor.video.player.feature.airecognize.controller.AIRecognizeController controller =
                new com.norlelor.video.player.feature.airecognize.controller.AIRecognizeController(
                        player("a1"), RuntimeEnvironment.getApplication());
        controller.init();
        AIRecognizeController data = AIRecognizeController.getInstance();
        // Polls up to 100 times 50 ms, about 5 seconds, until the config appears in the data
        // singleton; the controller is released only after that.
        for (int i = 0; i < 100 && data.getDynamicConfig() == null; i++) {
            Thread.sleep(50);
        }
        controller.release();

        assertTrue(data.shouldShowGuide());
        // Allowed because the page key "a1" is in whiteAlbumIds; after switching to an adapter
        // with key "other", it is refused.
        assertTrue(data.isVcGuideAllowed());
        // The size comes straight from the proxy's getViewSize answer.
        assertArrayEquals(new int[]{640, 360}, data.getAdapterSize());
        data.setAdapter(player("other"));
        assertFalse(data.isVcGuideAllowed());
    }

    @Test
    public void aGuideShowsAheadOfThePositionAndWithinItsDailyLimit() {
        AIRecognizeController data = AIRecognizeController.getInstance();
        DynamicConfig.getInstance().parse(CONFIG);
        data.setDynamicConfig(DynamicConfig.getInstance());
        RecognizeGuideStrategy strategy = new RecognizeGuideStrategy(data, "star");
        GuideBean guide = new GuideBean();
        guide.setResType("star");
        // The guide begins at 60000 ms into the video.
        guide.setBeginMilli(60000);

        // At 61000 the position is already past the guide's start, so it is refused. At 30000 it
        // is still ahead, so it is allowed. After onResult records one show, star's daily limit of
        // 1 is used up, so the same position is refused. A "goods" strategy still allows it, since
        // its count is not star's.
        assertFalse(strategy.onResultCode(guide, 61000));
        assertTrue(strategy.onResultCode(guide, 30000));
        strategy.onResult(guide);
        assertFalse(strategy.onResultCode(guide, 30000));
        assertTrue(new RecognizeGuideStrategy(data, "goods").onResultCode(guide, 30000));
    }

    @Test
    public void aStarsGuideCountStartsAgainOnTheNextServerDay() {
        TVApiConfig.get().setContext(RuntimeEnvironment.getApplication());
        TimeDataCache time = ApiDataCache.getTimeDataCache();
        // The device time is now, in seconds; the service time is day 20000 plus one hour, in
        // whole 86400-second days.
        time.putDeviceTime(System.currentTimeMillis() / 1000);
        time.putServiceTime(20000L * 24 * 3600 + 3600);
        AIRecognizePersistData counts = new AIRecognizePersistData();
        counts.increaseGuideShowCount("star", "s1");
        assertEquals(1, counts.getPerIdShowCount("star", "s1"));

        // Exactly one day later and again one hour in, the count for "s1" reads 0, and a new show
        // starts it again at 1.
        time.putServiceTime(20001L * 24 * 3600 + 3600);
        assertEquals(0, counts.getPerIdShowCount("star", "s1"));
        counts.increaseGuideShowCount("star", "s1");
        assertEquals(1, counts.getPerIdShowCount("star", "s1"));
    }

    @Test
    public void aNewConfigReplacesTheCampaignsOfTheLastOne() {
        // The second parse replaces the first campaign list rather than adding to it: one entry,
        // titled "B".
        DynamicConfig config = DynamicConfig.getInstance();
        config.parse("{\"campaigns\":{\"configs\":[{\"tabTitle\":\"A\"}]}}");
        config.parse("{\"campaigns\":{\"configs\":[{\"tabTitle\":\"B\"}]}}");

        assertEquals(1, config.getCampaigns().size());
        assertEquals("B", config.getCampaigns().get(0).getTabTitle());
    }
}
