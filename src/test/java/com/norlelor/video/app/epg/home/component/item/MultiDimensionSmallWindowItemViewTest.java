/*
 * Checks that unbinding a MultiDimensionSmallWindowItemView right after playAlbum leaves no player
 * behind. The test initialises the runtime environment, cache, interface factories and tvapi, then
 * binds the view to a SmallWindowItem whose parents are a MultiWindowCard and a Page. It starts an
 * album, unbinds at once, and then lets worker threads and the main looper run for a while. The
 * window found through getPlayerWindowId must then have no children, and getPlaytime must report
 * -1. ContentServer is started once for the class.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.component.card.MultiWindowCard;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The multi-window card's small window, unbound as the home page scrolls it away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiDimensionSmallWindowItemViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void unbindJustAfterPlayStartsNoPlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        // All set-up calls run before the activity and view are built, with initTvapi last, after
        // the factories are registered.
        InterfaceManager.getInstance().registerFactory("ToBInterfaceFactory", new ToBInterfaceFactory());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiDimensionSmallWindowItemView view = new MultiDimensionSmallWindowItemView(activity);
        activity.setContentView(view);
        MultiWindowCard card = new MultiWindowCard();
        card.setModel(new CardInfoModel());
        // The item gets the card as its parent and the card gets a Page before onBind, so binding
        // sees the full item, card, page chain.
        card.assignParent(new Page(null));
        SmallWindowItem item = new SmallWindowItem();
        item.assignParent(card);
        view.onBind(item);
        // Looked up once, before playing, so the check after unbind reads the same container.
        ViewGroup window = (ViewGroup) view.findViewById(view.getPlayerWindowId());
        Album album = new Album();
        album.qpId = "1000101";
        album.tvQid = "2010100";
        album.chnId = 1;

        view.playAlbum(album);
        // Unbind follows immediately, before any looper idle, so whatever playAlbum posted to the
        // main thread is still queued when unbind runs.
        view.onUnbind(item);
        // 40 rounds of a 50 ms sleep and a 200 ms idle: about 2 s of real time for worker threads
        // and 8 s of main-looper clock for delayed messages.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertEquals(0, window.getChildCount());
        assertEquals(-1, view.getPlaytime());
    }
}
