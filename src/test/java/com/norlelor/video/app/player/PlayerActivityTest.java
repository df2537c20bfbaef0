/*
 * Opens PlayerActivity with an album in its intent and drives it with key presses, reading the
 * player, its overlays and toasts to check the outcome. openPlayerPage first repeats the app's
 * start-up set-up, then initialises the player provider and waits for it. It creates the page and
 * takes its player by reflection, so a test's callback can be set before start, and runs the
 * lifecycle until the video plays. pressKey sends each key down and up, moves the focus on unused
 * left and right keys as a window would, and gives the looper a second. Each test ends in
 * leavePage, which takes the page down so one test's player never runs into the next.
 */
package com.norlelor.video.app.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.norlelor.video.app.player.tip.TipSendHelper;
import com.norlelor.video.app.tob.ToBInterfaceFactory;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.sdk.player.GalaVideoPlayer;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipConfig;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.tools.PlayTimePositionChecker;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * The default film is opened without history; the duration comes from the server's 5640 s, in
     * milliseconds.
     */
    @Test
    public void openedPageStartsTheAlbumsVideo() throws Exception {
        GalaVideoPlayer player = openPlayerPage();

        assertTrue(player.isPlaying());
        assertEquals("2010100", player.getVideo().getTvId());
        assertEquals(5640 * 1000, player.getDuration());
        // The last play-info request is the one checked, so earlier requests for other videos do
        // not matter.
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
        // Closing the menu with BACK must leave playback running.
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

    /** The page's player listener hears the end of the loading as started. */
    @Test
    public void loadingEndIsHeardAsStarted() throws Exception {
        final List<String> heard = new ArrayList<>();
        // The proxy records each callback method's name and returns false for boolean methods and
        // null for the rest; it is set before the page opens so openPlayerPage installs it before
        // start.
        listener = (VideoPlayerCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {VideoPlayerCallback.class},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        openPlayerPage();
        assertTrue(heard.toString(), heard.contains("onVideoStarted"));
        assertFalse(heard.toString(), heard.contains("onVideoCompleted"));
    }

    /** The play time checker (the point tasks') hears each 3 s the page's video plays; paused time does not count. */
    @Test
    public void playTimeCheckerCountsPlayingOnly() throws Exception {
        final List<Long> heard = new ArrayList<>();
        // The checker is started before the page opens, with a 3000 ms interval and a listener
        // that records each reported played time.
        PlayTimePositionChecker.getInstance().start(3000, (point, played) -> heard.add(played), IPlayTimePositionChecker.ListenerType.TYPE_NORMAL, null);
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
        // The count at the pause: 30 s of looper time afterwards must add nothing, while at least
        // one report must have come in before it.
        int played = heard.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(heard.toString(), played > 0);
        assertEquals(played, heard.size());
    }

    @Test
    public void menuSwitchesToAnotherBitstreamOfTheServer() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        // The definition row: 720P is playing; the one before is High.
        pressKey(KeyEvent.KEYCODE_DPAD_LEFT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        pressKey(KeyEvent.KEYCODE_DPAD_CENTER);
        // The chosen definition appears in the bitstream text view once the menu closes on the
        // centre key.
        assertEquals(page.getString(R.string.definition_high), ((TextView) page.findViewById(R.id.bitstream)).getText().toString());
    }

    /** 1080P, the vip stream, chosen unpaid: the player's vip tip shows and 720P plays on. */
    @Test
    public void menuVipBitstreamUnpaidKeepsTheDefinition() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        // The definition row: 720P is playing; the next one is 1080P.
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        // 1080P is a vip stream, so choosing it unpaid shows the vip tip with 1080P in it instead
        // of switching.
        assertTrue(shows(page.getWindow().getDecorView(), String.format(page.getString(R.string.tryplay_vip_bitstream_tip), page.getString(R.string.definition_1080P))));
        // The menu opened again enters the row on the definition playing.
        pressKey(KeyEvent.KEYCODE_MENU);
        assertEquals(page.getString(R.string.definition_720P), ((TextView) page.getWindow().getDecorView().findFocus()).getText().toString());
    }

    @Test
    public void nextEpisodeTipShowsBeforeTheTail() throws Exception {
        // Another film, resumed a minute before its closing titles (at 5160 s); its next video is fetched meanwhile.
        openPlayerPage("1000201", "2020100", 5100);
        TextView tip = (TextView) page.findViewById(R.id.fl_tipcontent).findViewById(R.id.tipmessage);
        // 120 rounds of 500 ms give up to 60 s of player time from 5100 s, enough to reach the
        // point a minute before the closing titles.
        for (int i = 0; i < 120 && !tip.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(page.getString(R.string.continue_play_next), tip.getText().toString());
    }

    /** A tip sent while the next episode plays, after the one before completed, is shown. */
    @Test
    public void tipWhileTheNextEpisodePlaysIsShown() throws Exception {
        // Glass Garden 1, resumed 80 s before its closing titles; its episodes are fetched meanwhile.
        Album album = new Album();
        // A series in channel 2 resumed at 2500 s, so its end and the switch to the next episode
        // come within the waits below.
        album.qpId = "1000401";
        album.tvQid = "2040100";
        album.chnId = 2;
        album.isSeries = 1;
        album.playTime = 2500;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        intent.putExtra("videoType", SourceType.VOD);
        intent.putExtra("albumInfo", album);
        GalaVideoPlayer player = openPlayerPage(intent);
        // Three seconds of looper time before the episode wait let the episode list arrive.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Waits up to 240 rounds of 500 ms, 120 s of player time, for the video to change from
        // episode 2040100.
        for (int i = 0; i < 240 && "2040100".equals(player.getVideo().getTvId()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the switch the next episode, 2040200, plays; the tip below is posted only then.
        assertEquals("2040200", player.getVideo().getTvId());
        TipSendHelper.postTip(new TipInfo(new TipConfig().setLevel(304), 5, (PlayerEventListener) null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tip shown carries the replay string.
        assertTrue(shows(page.getWindow().getDecorView(), page.getString(R.string.video_replay)));
    }

    /** 1.5x from the menu's speed row changes the play rate; the menu opened again, and once more, enters the row on 1.5x, shown as chosen, and sets no other rate. */
    @Test
    public void menuSpeedChangesThePlayRate() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        // The speed row, entered on 1.0x: then 1.25x, 1.5x.
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        // The toast confirms the change to 1.5x.
        assertEquals(String.format(page.getString(R.string.has_change_rate), page.getString(R.string.play_rate_150x)), ShadowToast.getTextOfLatestToast().toString());
        pressKey(KeyEvent.KEYCODE_MENU);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        View focused = page.getWindow().getDecorView().findFocus();
        assertTrue(String.valueOf(focused), focused instanceof TextView);
        TextView speed = (TextView) focused;
        assertEquals(page.getString(R.string.play_rate_150x), speed.getText().toString());
        // The chosen rate is drawn in the selected text colour.
        assertEquals(page.getColor(R.color.local_common_select_text_color), speed.getCurrentTextColor());
        pressKey(KeyEvent.KEYCODE_BACK);
        pressKey(KeyEvent.KEYCODE_MENU);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(page.getString(R.string.play_rate_150x), ((TextView) page.getWindow().getDecorView().findFocus()).getText().toString());
        // The latest toast is still the one from the first choice, so re-entering the menu set no
        // other rate.
        assertEquals(String.format(page.getString(R.string.has_change_rate), page.getString(R.string.play_rate_150x)), ShadowToast.getTextOfLatestToast().toString());
    }

    /** The menu opened again after a move down takes a down key at once: it moves to the speed row. */
    @Test
    public void menuOpenedAgainTakesADownAtOnce() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        pressKey(KeyEvent.KEYCODE_BACK);
        // Unlike pressKey, no idle follows the MENU key, so the DOWN below arrives right after the
        // menu opens.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(page.getString(R.string.play_rate_100x), ((TextView) page.getWindow().getDecorView().findFocus()).getText().toString());
    }

    /** A choice of the menu's picture row keeps the focus on it. */
    @Test
    public void menuScreenRatioChoiceKeepsTheFocus() throws Exception {
        openPlayerPage();
        pressKey(KeyEvent.KEYCODE_MENU);
        // The picture row, two below the definition row, entered on Original.
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        pressKey(KeyEvent.KEYCODE_DPAD_DOWN);
        // From Original one step right reaches the full-screen choice, which must keep the focus
        // after ENTER.
        pressKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        pressKey(KeyEvent.KEYCODE_ENTER);
        View focused = page.getWindow().getDecorView().findFocus();
        assertTrue(String.valueOf(focused), focused instanceof TextView);
        assertEquals(page.getString(R.string.screen_fullscreen), ((TextView) focused).getText().toString());
    }

    /** A vip video, refused to a user who is not signed in, shows the error table's message for the server's code. */
    @Test
    public void vipVideoNotSignedInShowsTheSignInMessage() throws Exception {
        openPlayerPage("1000301", "2030100", -1);
        // The message is the error table's text for the server's refusal code.
        assertTrue(shows(page.getWindow().getDecorView(), "Please sign in to watch this video."));
    }

    /** A live channel's card opens the carousel page, which plays the album the channel's programme on now replays. */
    @Test
    public void carouselPagePlaysTheChannel() throws Exception {
        ChannelCarousel channel = new ChannelCarousel();
        channel.id = 4000222;
        channel.name = "Cartoon Live";
        // Only built, not set up: the activity just serves as the context the carousel page is
        // started from.
        Activity home = Robolectric.buildActivity(Activity.class).get();
        PlayerPageProviderFactory.createPageProvider().startCarouselPlayerPage(home, new CarouselPlayParamBuilder().setChannel(channel));
        GalaVideoPlayer player = openPlayerPage(shadowOf(home).getNextStartedActivity());

        assertTrue(player.isPlaying());
        // The player is given the channel's id as its live channel id.
        assertEquals("4000222", player.getVideo().getLiveChannelId());
    }

    /**
     * controller and page are set by openPlayerPage and used by pressKey and leavePage; JUnit
     * makes a new instance per test, so listener is null unless the test sets it.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity page;
    private VideoPlayerCallback listener;

    /** The page is left as a user leaves it, so its player stops before the next test's starts. */
    @After
    public void leavePage() {
        // Pausing, stopping and destroying in order, then idling, lets the page release its player
        // before the next test builds another.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown text of the view says the text. */
    private static boolean shows(View view, String text) {
        // Only shown TextViews match; hidden views are still descended into, but their children
        // are not shown either.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private void pressKey(int keyCode) {
        // The return value says whether any view handled the key down.
        boolean used = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // A left or right key that no view used moves the focus, as the window does.
        View focused = page.getWindow().getDecorView().findFocus();
        // Only left and right get the fallback; direction 0 marks every other key.
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : 0;
        if (!used && direction != 0 && focused != null && focused.focusSearch(direction) != null) {
            focused.focusSearch(direction).requestFocus();
        }
        // A second of looper time after each key lets posted work and timed overlay changes run
        // before the next key or assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private GalaVideoPlayer openPlayerPage() throws Exception {
        // The default film: album 1000101, video 2010100, channel 1 and no history.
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
        // Run on every open, as each test starts with a fresh application: the runtime, cache,
        // interface factories and tvapi are set up in this order before the player provider.
        AppRuntimeEnv.get().init(app);
        CacheHelper.initCache(app);
        InterfaceManager.getInstance().registerFactory("ToBInterfaceFactory", new ToBInterfaceFactory());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new PlayerProvidersImpl());
        LazyInitHelper.get().initTvapi();
        final AtomicBoolean ready = new AtomicBoolean();
        // onSuccess sets the flag; a cancel leaves it unset, so the wait below runs out and the
        // assertion fails.
        GetInterfaceTools.getPlayerProvider().initialize(app, new IPlayerProvider.PlayerInitCallback() {
            @Override
            public void onSuccess() {
                ready.set(true);
            }

            @Override
            public void onCanceled() {
            }
        }, false);
        // Up to 200 rounds of 50 ms real sleep with the looper idled after each, about ten
        // seconds.
        for (int i = 0; i < 200 && !ready.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ready.get());

        // Only created here, so the callback can be set on the player before the page starts.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        page = controller.get();
        // The page keeps its player in a private field named player; reflection reads it, and the
        // test breaks if the field is renamed or retyped.
        Field field = PlayerActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        GalaVideoPlayer player = (GalaVideoPlayer) field.get(page);
        if (listener != null) {
            player.setCallback(listener);
        }
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Up to 100 rounds of 200 ms of looper time, 20 s of page time, waiting for playback to
        // start.
        for (int i = 0; i < 100 && !player.isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The page's overlays are made once the video's boot load is over; playing goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return player;
    }
}
