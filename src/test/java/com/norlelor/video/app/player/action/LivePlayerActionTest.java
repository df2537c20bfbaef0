package com.norlelor.video.app.player.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.gitvfoxconn.video.R;
import com.norlelor.video.app.epg.LoadingActivity;
import com.norlelor.video.app.player.PlayerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Another app's ACTION_LIVE_PLAYER with the live programme on now opens the player, which plays it. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerActionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void liveProgrammeOnNowPlays() throws Exception {
        // the shipped channel "Cartoon Live": one programme until noon, another after it
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        String qpid = morning ? "4020123" : "4020223";
        Intent open = new Intent("ACTION_LIVE_PLAYER").setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("qpid", qpid);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        Intent player = null;
        for (int i = 0; i < 100 && player == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            player = shadowOf(loading).getNextStartedActivity();
        }
        Activity page = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        TextView name = null;
        for (int i = 0; i < 100 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            name = page.findViewById(R.id.video_name);
        }
        List<Call> playInfo = ContentServer.received("/api/playinfo");
        assertEquals(qpid, playInfo.get(playInfo.size() - 1).params.get("tvId"));
        assertEquals("Now playing: " + (morning ? "Pip and the Moon" : "Clockwork Fox"), name.getText().toString());
    }
}
