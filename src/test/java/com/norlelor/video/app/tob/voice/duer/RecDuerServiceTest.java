/*
 * Drives the voice service against a real player page and a locally started content server. The
 * first test loads an episode over the TV API and launches the player with it. It then sends
 * RecDuerService a previous-episode directive and a seek to 600 seconds, and reads the title and
 * the time shown on the page. The second test builds a PlaybackController from a dynamic proxy and
 * checks the state JSON that the register action reports. work() alternates real sleeps with main
 * looper time, so that both background threads and posted UI work can progress.
 */
package com.norlelor.video.app.tob.voice.duer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.EpgInfoResult;
import com.norlelor.video.app.epg.action.PlayerLauncher;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.data.provider.video.VideoItem;
import com.norlelor.video.app.tob.utils.ToBUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice assistant's directives (RecDuerService's data action) drive the video playing on the player page. */
@RunWith(RobolectricTestRunner.class)
public class RecDuerServiceTest {

    /**
     * Started once for the class and stopped after it, so both tests share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void previousEpisodeAndSeekActOnThePlayingVideo() throws Exception {
        // A one-element array lets the anonymous callback hand back its result. The test relies on
        // callSync having run the callback by the time it returns; otherwise episode[0] stays
        // null.
        final EpgInfoResult[] episode = new EpgInfoResult[1];
        ITVApi.epgInfoApi().callSync(new IApiCallback<EpgInfoResult>() {
            @Override
            public void onSuccess(EpgInfoResult result) {
                episode[0] = result;
            }

            @Override
            public void onException(ApiException e) {
            }
        }, "2060300");
        // Under Robolectric, launching only records the start Intent. The next two lines fetch
        // that Intent and build the activity from it by hand.
        PlayerLauncher.playBasePlayer(RuntimeEnvironment.getApplication(), episode[0].data.toAlbum(), null, "voice", null, "", null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(PlayerActivity.class, page).setup().get();
        // Eight seconds of work let the page load the episode before any directive arrives.
        work(8);

        // Creating the service and sending its first command are separated by a second of work, so
        // anything queued on creation runs before the Previous directive is handled.
        ServiceController<RecDuerService> service = Robolectric.buildService(RecDuerService.class, directive("Previous", "{}")).create();
        work(1);
        service.startCommand(0, 1);
        work(4);
        // withIntent replaces the controller's intent, so the second command, with start id 2,
        // carries the seek directive.
        service.withIntent(directive("SetPlaybackProgress", "{\"offsetInSeconds\":600}")).startCommand(0, 2);
        work(1);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        work(1);

        assertEquals("Pip and the Moon 2", ((TextView) player.findViewById(R.id.video_name)).getText().toString());
        String position = ((TextView) player.findViewById(R.id.play_text_video_time)).getText().toString();
        // 600 seconds shows as 00:10:00. Only the prefix down to the tens of seconds is checked,
        // so up to nine further seconds of playback still pass. The message shows the actual text
        // when the check fails.
        assertTrue(position, position.startsWith("00:10:0"));
    }

    /** The playback state the voice assistant is told carries the play position in seconds. */
    @Test
    public void playbackStateReportsThePlayPosition() {
        Album album = new Album();
        album.qpId = "1000801";
        album.tvQid = "2080100";
        final VideoItem video = new VideoItem(album);
        // The proxy answers four getters by method name and returns null for every other method.
        PlaybackController playing = (PlaybackController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlaybackController.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getVideo": return video;
                            case "getStatus": return PlayerStatus.PLAYING;
                            // The position is in milliseconds: 600000 ms is the 600 seconds
                            // asserted below.
                            case "getPosition": return 600000;
                            case "getDefinition": return 4;
                            default: return null;
                        }
                    }
                });
        // The cast below depends on the register action being the first entry of the list that
        // addVoiceRegisterAction returns.
        AbsVoiceAction action = ToBUtils.addVoiceRegisterAction(new ArrayList<AbsVoiceAction>(), playing).get(0);

        String state = ((RegisterClientContextAction) action).registerVoiceEvent();

        // Reads source.offsetInSeconds from the reported JSON, which is 600000 ms / 1000 = 600.
        assertEquals(600, JSON.parseObject(state).getJSONObject("source").getIntValue("offsetInSeconds"));
    }

    private static Intent directive(String name, String payload) {
        // Builds a data-action Intent aimed explicitly at RecDuerService. Its recognition extra
        // holds a header naming the TV player control namespace and the directive, followed by the
        // payload inserted raw, so the payload must already be valid JSON.
        return new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".duer.ACTION_DUER_DATA")
                .setClass(RuntimeEnvironment.getApplication(), RecDuerService.class)
                .putExtra("recognition", "{\"header\":{\"namespace\":\"ai.dueros.device_interface.extensions.tv_player_control\",\"name\":\""
                        + name + "\"},\"payload\":" + payload + "}");
    }

    /** Lets the app and the server stand-in work for about the given seconds. */
    private static void work(int seconds) throws InterruptedException {
        // Each pass sleeps 50 ms of real time and then advances the main looper by 100 ms, so n
        // seconds means 10·n passes. For example, work(8) runs 80 passes: about 4 s of real time
        // and 8 s of looper time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
