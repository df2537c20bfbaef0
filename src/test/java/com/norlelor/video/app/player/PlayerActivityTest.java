package com.norlelor.video.app.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelCarousel;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.app.player.provider.PlayerPageProviderFactory;
import com.norlelor.video.app.player.provider.PlayerProvidersImpl;
import com.norlelor.video.app.tob.ToBInterfaceFactory;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.sdk.player.SdkMediaPlayer;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player page plays the album it is opened with, for the length the server gives its video, and answers its keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void openedPageStartsTheAlbumsVideo() throws Exception {
        GalaVideoPlayer player = openPlayerPage();

        assertTrue(player.isPlaying());
        assertEquals("2010100", player.getVideo().getTvId());
        assertEquals(5640 * 1000, player.getDuration());
        List<Call> playInfo = ContentServer.received("/api/playinfo");
        assertEquals("2010100", playInfo.get(playInfo.size() - 1).params.get("tvId"));
    }

    @Test
    public void menuKeyOpensTheMenuPanelAndBackClosesIt() throws Exception {
        GalaVideoPlayer player = openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        // 5 is the menu panel's overlay key (event/OverlayRepository).
        assertEquals(IShowController.ViewStatus.STATUS_SHOW, PlayerViewController.getInstance().getViewStatus(5));
        pressKey(KeyEvent.KEYCODE_BACK);
        assertEquals(IShowController.ViewStatus.STATUS_HIDE, PlayerViewController.getInstance().getViewStatus(5));
        assertTrue(player.isPlaying());
    }

    @Test
    public void okKeyPausesAndResumes() throws Exception {
        GalaVideoPlayer player = openPlayerPage();
        pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPaused());
        pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.isPlaying());
    }

    /** The page's player listener hears the end of the loading as started; an ad's pause and resume pause and resume the player. */
    @Test
    public void loadingEndIsHeardAsStartedAndAnAdPausesAndResumes() throws Exception {
        final List<String> heard = new ArrayList<>();
        listener = (VideoPlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VideoPlayerCallback.class},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        GalaVideoPlayer player = openPlayerPage();
        assertTrue(heard.toString(), heard.contains("onVideoStarted"));
        assertFalse(heard.toString(), heard.contains("onVideoCompleted"));

        libraryReports(SdkMediaPlayer.STATE_AD_PAUSED);
        assertTrue(player.isPaused());
        libraryReports(SdkMediaPlayer.STATE_AD_RESUMED);
        assertFalse(player.isPaused());
        assertTrue(player.isPlaying());
    }

    @Test
    public void menuSwitchesToAnotherBitstreamOfTheServer() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        // The definition row: 720P is playing; the next one is 1080P.
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(page.getString(R.string.definition_1080P), ((TextView) page.findViewById(R.id.bitstream)).getText().toString());
    }

    @Test
    public void nextEpisodeTipShowsBeforeTheTail() throws Exception {
        // Another film, resumed a minute before its closing titles (at 5160 s); its next video is fetched meanwhile.
        openPlayerPage("1000201", "2020100", 5100);
        TextView tip = (TextView) page.findViewById(R.id.fl_tipcontent).findViewById(R.id.tipmessage);
        for (int i = 0; i < 120 && !tip.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(page.getString(R.string.continue_play_next), tip.getText().toString());
    }

    @Test
    public void menuSpeedChangesThePlayRate() throws Exception {
        GalaVideoPlayer player = openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        // The speed row: its first press reaches the row, then 1.25x, 1.5x.
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        int from = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(15000, player.getCurrentPosition() - from, 500);
    }

    /** A live channel's card opens the carousel page, which plays the album the channel's programme on now replays. */
    @Test
    public void carouselPagePlaysTheChannel() throws Exception {
        ChannelCarousel channel = new ChannelCarousel();
        channel.id = 4000222;
        channel.name = "Cartoon Live";
        Activity home = Robolectric.buildActivity(Activity.class).get();
        PlayerPageProviderFactory.createPageProvider().startCarouselPlayerPage(home, new CarouselPlayParamBuilder().setChannel(channel));
        GalaVideoPlayer player = openPlayerPage(shadowOf(home).getNextStartedActivity());

        assertTrue(player.isPlaying());
        assertEquals("4000222", player.getVideo().getLiveChannelId());
        List<Call> playInfo = ContentServer.received("/api/playinfo");
        assertEquals("4000222", playInfo.get(playInfo.size() - 1).params.get("liveChannelId"));
    }

    private PlayerActivity page;
    private VideoPlayerCallback listener;

    /** The player library reports an event of the playing video, as its native side does. */
    private void libraryReports(int what) throws Exception {
        Deque<Object> todo = new ArrayDeque<>(Collections.singleton(page));
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Object sdkPlayer = null;
        while (sdkPlayer == null && !todo.isEmpty()) {
            Object o = todo.poll();
            if (o instanceof SdkMediaPlayer) {
                sdkPlayer = o;
            } else if (seen.add(o)) {
                for (Class<?> c = o.getClass(); c != null && c.getName().startsWith("com.norlelor"); c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                            f.setAccessible(true);
                            if (f.get(o) != null) {
                                todo.add(f.get(o));
                            }
                        }
                    }
                }
            }
        }
        Object shadow = Shadow.extract(sdkPlayer);
        Field context = shadow.getClass().getDeclaredField("context");
        context.setAccessible(true);
        Method post = SdkMediaPlayer.class.getDeclaredMethod("postEventFromNative", long.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        post.invoke(sdkPlayer, context.get(shadow), what, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void pressKey(int keyCode) {
        boolean used = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A right key that no view used moves the focus, as the window does.
        View focused = page.getWindow().getDecorView().findFocus();
        if (!used && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && focused != null && focused.focusSearch(View.FOCUS_RIGHT) != null) {
            focused.focusSearch(View.FOCUS_RIGHT).requestFocus();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private GalaVideoPlayer openPlayerPage() throws Exception {
        return openPlayerPage("1000101", "2010100", -1);
    }

    /** The player page for a film, resumed at playTime seconds (-1: no history). */
    private GalaVideoPlayer openPlayerPage(String albumId, String tvId, int playTime) throws Exception {
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = tvId;
        album.chnId = 1;
        album.playTime = playTime;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("videoType", SourceType.VOD);
        intent.putExtra("albumInfo", album);
        return openPlayerPage(intent);
    }

    private GalaVideoPlayer openPlayerPage(Intent intent) throws Exception {
        // What the app's start (ToBApplication, AppInitializer, the startup loader) sets up.
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        InterfaceManager.getInstance().registerFactory("ToBInterfaceFactory", new ToBInterfaceFactory());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();
        final AtomicBoolean ready = new AtomicBoolean();
        GetInterfaceTools.getPlayerProvider().initialize(app, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                ready.set(true);
            }

            @Override
            public void onCanceled() {
            }
        }, false);
        for (int i = 0; i < 200 && !ready.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.get());

        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        page = controller.get();
        Field field = PlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        GalaVideoPlayer player = (GalaVideoPlayer) field.get(page);
        if (listener != null) {
            player.setCallback(listener);
        }
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The page's overlays are made once the video's boot load is over; playing goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return player;
    }
}
