/*
 * Checks that a FocusedPreviewPlayer keeps playing once its video starts. After the same set-up,
 * it builds the player into a 640 x 360 FrameLayout of an activity and calls initPlayer with an
 * album. It polls isPlaying until it turns true, runs the main looper 5 s more, and then expects
 * the player still playing and the window holding children. stopPlay ends the test. ContentServer
 * is started once for the class.
 */
package com.norlelor.video.app.epg.home.component.play;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.app.tob.ToBInterfaceFactory;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A focused card's preview plays its album in the card's window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusedPreviewPlayerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void previewKeepsPlayingOnceItsVideoStarts() throws Exception {
        // What the app's start (ToBApplication, AppInitializer, the startup loader) sets up.
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        InterfaceManager.getInstance().registerFactory("ToBInterfaceFactory", new ToBInterfaceFactory());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout window = new FrameLayout(activity);
        activity.setContentView(window);
        // The layout params and extraInfo carry the same 640 x 360 size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(640, 360);
        FocusedPreviewPlayer.PlayerExtraInfo extraInfo = new FocusedPreviewPlayer.PlayerExtraInfo();
        extraInfo.originWidth = 640;
        extraInfo.originHeight = 360;
        FocusedPreviewPlayer preview = new FocusedPreviewPlayer(activity, window, params, extraInfo);
        Album album = new Album();
        album.qpId = "1000101";
        album.tvQid = "2010100";
        album.chnId = 1;
        // The second argument is passed as null.
        preview.initPlayer(album, null);
        // Each round sleeps 50 ms for worker threads and advances the main looper 200 ms. The loop
        // runs at most 100 rounds (5 s real, 20 s of looper time) and stops as soon as isPlaying
        // is true.
        for (int i = 0; i < 100 && !preview.isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The extra 5 s of looper time is what makes the check about staying in play. A stop
        // posted within that span would run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(preview.isPlaying());
        assertTrue(window.getChildCount() > 0);
        // Runs only when both assertions pass; a failure skips it.
        preview.stopPlay();
    }
}
