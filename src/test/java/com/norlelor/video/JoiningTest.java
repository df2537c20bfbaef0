/*
 * Checks two joins the app makes by name rather than by direct reference. The first test loads the
 * route map of every compiled module of every host plugin into ARouter. It then asks the launcher
 * to open search and reads the intent that the shadow application recorded. The second test
 * registers the open-broadcast action holders and sends a home tab request through the interplay
 * service. It polls for the started intent and resolves it through the package manager to find the
 * manifest activity it lands on.
 */
package com.norlelor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.alibaba.android.arouter.core.RouteMapRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.epg.LoadingActivity;
import com.norlelor.video.app.epg.openBroadcast.OpenBroadcastEpgActionHolder;
import com.norlelor.video.app.epg.ui.search.QSearchActivity;
import com.norlelor.video.app.epg.voice.launcher.ActivityLauncher;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastActionRegistry;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.QInterplayIntentSevice;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.l.ActionHolder;
import com.norlelor.video.lib.share.modulemanager.resolver.PluginConfig2;
import com.norlelor.video.lib.share.modulemanager.resolver.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The parts the program joins by name: the route tables of the app's modules and the manifest's
 * page for the open-play requests.
 */
@RunWith(RobolectricTestRunner.class)
public class JoiningTest {

    /** The route maps of the host's modules, loaded by name, lead a page's path to its activity. */
    @Test
    public void routeOfAModuleOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter must be initialised before routes are registered or any navigation is asked for.
        ARouter.init(app);
        for (PluginConfig2 host : PluginRegistry.getInstance().hostPlugins.values()) {
            for (String module : host.getCompileModules()) {
                // Each route map is looked up by module name, so every module is registered before
                // the launcher asks for the search page's path.
                ARouter.register(new RouteMapRegister(module).getRouteMap());
            }
        }
        ActivityLauncher.launchSearch(app);

        // Robolectric records the started intent on the shadow application instead of starting the
        // activity, so the intent is read from there.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(QSearchActivity.class.getName(), started.getComponent().getClassName());
    }

    /** An open-play request that the service opens as a page reaches the loading page. */
    @Test
    public void openPlayRequestReachesTheLoadingPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ActionHolder holder : new OpenBroadcastEpgActionHolder().getActionHolder()) {
            BroadcastActionRegistry.getInstance().register(holder);
        }
        // The command runs with start id 1; the action holders registered above decide what
        // ACTION_HOME_TAB with pageId 1 leads to.
        Robolectric.buildService(QInterplayIntentSevice.class).create()
                .withIntent(new Intent("ACTION_HOME_TAB").putExtra("pageId", "1")).startCommand(0, 1);
        Intent started = null;
        // Polls up to 100 rounds of 20 ms, about two seconds, running the main looper each round,
        // because the page is started after startCommand returns.
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);

        ResolveInfo page = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull(page);
        ActivityInfo info = page.activityInfo;
        // An activity-alias resolves with targetActivity set to the real class, while a plain
        // entry has only its name, so either form must name LoadingActivity.
        assertEquals(LoadingActivity.class.getName(), info.targetActivity != null ? info.targetActivity : info.name);
    }
}
