/*
 * Checks HomeTabPage readiness around loadData. After the same environment, cache, interface and
 * tvapi set-up, the test initialises the HOME event dispatcher, builds and initialises page 0, and
 * loads a TabModel whose resource group is 1001. Right after loadData the page must not be ready.
 * The test then idles the main looper in a loop until pageBuilt turns true or 20 s pass, expects
 * the page ready, and destroys the HOME dispatcher. ContentServer is started once for the class.
 */
package com.norlelor.video.app.epg.home.component.page;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageBaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** A tab page is not ready while its cards load, and ready once they are set. */
    @Test
    public void pageIsReadyOnceItsCardsAreLoaded() throws InterruptedException {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        CacheHelper.initCache(RuntimeEnvironment.getApplication());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();
        // Initialised before the page is built and destroyed at the end of the test.
        UikitEventDispatcher.getInstance().init("HOME");
        HomeTabPage page = new HomeTabPage(0);
        page.initPage(RuntimeEnvironment.getApplication());
        TabModel model = new TabModel();
        model.setResourceGroupId("1001");

        page.loadData(model);
        // Checked before the main looper has been idled at all.
        assertFalse(page.isPageReady());

        long end = System.currentTimeMillis() + 20000;
        // Each round advances the main looper 100 ms and sleeps 50 ms for worker threads, with a
        // 20000 ms wall-clock deadline. pageBuilt is read as a field.
        while (!page.pageBuilt && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Asserted first, so a timeout fails here rather than at the readiness check.
        assertTrue(page.pageBuilt);
        assertTrue(page.isPageReady());
        UikitEventDispatcher.getInstance().destroy("HOME");
    }
}
