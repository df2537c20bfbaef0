/*
 * Registers the player provider the way app start does, then checks three asks in a row. A thread
 * without a looper initializes with no callback and must not throw. A main-thread ask with a
 * callback must be answered on the main thread once the SDK is up, and a third ask must be
 * answered during the call itself.
 */
package com.norlelor.video.app.player.feature;

import android.app.Application;
import android.os.Looper;

import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player feature, registered as the app's start registers it, initializes the player SDK on its
 * worker when asked (also by the start-up preload from a thread without a looper, which must not
 * build the loading dialog there) and tells the caller on the caller's thread; a later ask is
 * answered at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerProviderInitTest {

    @Test
    public void initializeReportsSuccessOnceTheSdkIsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        IPlayerProvider provider = GetInterfaceTools.getPlayerProvider();
        final List<String> results = new ArrayList<>();
        IPlayerProvider.PlayerInitCallback callback = new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                results.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other");
            }

            @Override
            public void onCanceled() {
                results.add("canceled");
            }
        };
        // The provider must start uninitialized, or the later asks would prove nothing about the
        // first init.
        assertFalse(provider.isPlayerAlready());

        // epg PlayerLoadTask's preload: a JobManager worker, no listener, no dialog.
        final List<Throwable> preloadErrors = new ArrayList<>();
        // Errors are caught and kept because an exception on this thread would not fail the test
        // by itself. join makes the preload finish before the list is checked.
        Thread preload = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GetInterfaceTools.getPlayerProvider().initialize(AppRuntimeEnv.get().getApplicationContext(), null, false);
                } catch (Throwable e) {
                    preloadErrors.add(e);
                }
            }
        });
        preload.start();
        preload.join();
        assertEquals("[]", preloadErrors.toString());

        provider.initialize(app, callback, false);
        // Up to 200 rounds of 50 ms sleep and a main-looper idle, which lets the callback run on
        // the main thread once the worker is done.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[main]", results.toString());
        assertTrue(provider.isPlayerAlready());

        // No looper idle follows this call, so the second "main" must be added while initialize
        // runs.
        provider.initialize(app, callback, false);
        assertEquals("[main, main]", results.toString());
    }
}
