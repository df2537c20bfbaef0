/*
 * Two tests of the page event path. The first repeats start-up (runtime env, cache, two interface
 * factories, TV API), opens the HOME dispatcher, listens on id 7, and starts a PageDataLoader for
 * page 1001 on channel 7. It then pumps the main looper until a page arrives. The second checks
 * that a listener which unregisters itself during dispatch does not stop the next listener from
 * hearing the same event. Each test calls init("HOME") before registering and destroy("HOME") at
 * the end.
 */
package com.norlelor.video.lib.share.uikit2.loader;

import android.app.Application;
import android.os.Looper;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A tab's page of cards comes from the data server through the loader to the page's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageDataLoaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void firstPageOfCardsReachesThePage() throws Exception {
        // as the app's start (AppInitializer, LazyInitHelper) sets up services and hosts
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();

        // as the home screen (NormalModeActivityProxy) opens the page events
        UikitEventDispatcher.getInstance().init("HOME");
        final PageInfoModel[] page = new PageInfoModel[1];
        UikitEventDispatcher.getInstance().register(7, "test", new UikitEventListener() {
            @Override
            public void onGetUikitEvent(LoadTask event) {
                // Only events of type 32 that carry a page are kept; every other event the loader
                // sends to id 7 is ignored.
                if (event.eventType == 32 && event.pageInfo != null) {
                    page[0] = event.pageInfo;
                }
            }
        });
        // The channel id 7 matches the id the listener was registered under; three retries are
        // allowed for the page request.
        PageDataLoader loader = new PageDataLoader(LoaderSetting.create().setPageId("1001").setChannelId(7).setRetryCount(3));
        // The loader is registered before start and released at the end, after the page has been
        // read.
        loader.register();
        loader.start();
        // At most 100 rounds of idling the main looper and sleeping 100 ms, about 10 seconds.
        // Idling runs work posted to the main thread, which is how the page reaches the listener.
        // The loop stops as soon as page[0] is set.
        for (int i = 0; i < 100 && page[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(page[0]);
        assertEquals(4, page[0].getCards().size());
        // Reads the "text" attribute of the ID_TITLE show entry on the first item of the first
        // card's body.
        assertEquals("Songs at Sea", page[0].getCards().get(0).getBody().getItems().get(0).getCuteShowValue("ID_TITLE", "text"));
        loader.release();
        UikitEventDispatcher.getInstance().destroy("HOME");
    }

    @Test
    public void listenerLeavingOnItsEventLetsTheOthersHearIt() {
        UikitEventDispatcher.getInstance().init("HOME");
        final int[] heard = new int[1];
        UikitEventDispatcher.getInstance().register(8, "leaves", new UikitEventListener() {
            @Override
            public void onGetUikitEvent(LoadTask event) {
                // Removing itself inside its own callback changes the listener list while
                // dispatchEvent is still going through it.
                UikitEventDispatcher.getInstance().unregister(8, this);
            }
        });
        UikitEventDispatcher.getInstance().register(8, "stays", new UikitEventListener() {
            @Override
            public void onGetUikitEvent(LoadTask event) {
                heard[0]++;
            }
        });
        // The task is built by hand: engineId 8 routes it to the two listeners registered under 8.
        LoadTask task = new LoadTask();
        task.engineId = 8;
        task.eventType = 32;
        UikitEventDispatcher.getInstance().dispatchEvent(task);
        // Exactly 1: the staying listener is neither skipped nor called twice after the other one
        // leaves.
        assertEquals(1, heard[0]);
        UikitEventDispatcher.getInstance().destroy("HOME");
    }
}
