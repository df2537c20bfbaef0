package com.norlelor.video.app.epg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInitializerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The app's own start (what ApplicationBinder runs): the runtime, the caches and the player
     * interfaces are ready when it returns, and the start-up data it loads brings the home's tabs
     * from the server.
     */
    @Test
    public void startReadiesTheAppAndLoadsTheHomeTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new GalaApplication().initialize(app);

        assertSame(app, AppRuntimeEnv.get().getApplicationContext());
        assertNotNull(CacheHelper.getDiskCache());
        assertNotNull(GetInterfaceTools.getPlayerProvider());
        for (int i = 0; i < 100 && TabProvider.getInstance().getShowTabs().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertFalse(TabProvider.getInstance().getShowTabs().isEmpty());
    }
}
