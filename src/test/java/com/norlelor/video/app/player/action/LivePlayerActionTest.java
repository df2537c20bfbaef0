/*
 * Opens the player the way another app would. It finds the catalogue programme on air now for one
 * channel and sends ACTION_LIVE_PLAYER with that programme's id to LoadingActivity. It then waits
 * for the player Intent that activity starts, builds PlayerActivity from it, and waits until the
 * title view shows the programme name. Both waits mix real sleeps, which let the server and worker
 * threads answer, with advances of Robolectric's main-looper clock. ContentServer is started once
 * for the class and stopped after it.
 */
package com.norlelor.video.app.player.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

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
        // the shipped channel "Cartoon Live" (4000222): its programme on now in the catalogue the server reads
        String clock = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date());
        JSONObject onNow = null;
        for (Object c : JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json")), StandardCharsets.UTF_8)).getJSONArray("live")) {
            for (Object p : ((JSONObject) c).getJSONArray("programmes")) {
                JSONObject programme = (JSONObject) p;
                // Zero-padded "HH:mm" strings sort like times, so a string compare works: at
                // "09:30", a programme from "09:00" to "10:00" matches because "09:30" >= "09:00"
                // and "09:30" < "10:00". Start is inclusive and end exclusive. The test relies on
                // the catalogue having a programme for this channel at the current minute.
                if (((JSONObject) c).getLongValue("qipuId") == 4000222 && clock.compareTo(programme.getString("start")) >= 0 && clock.compareTo(programme.getString("end")) < 0) {
                    onNow = programme;
                }
            }
        }
        String qpid = onNow.getString("qipuId");
        Intent open = new Intent("ACTION_LIVE_PLAYER").setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("qpid", qpid);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        Intent player = null;
        // Up to 100 rounds of 50 ms real sleep plus 100 ms of looper time; the loop ends as soon
        // as LoadingActivity has started an activity.
        for (int i = 0; i < 100 && player == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            player = shadowOf(loading).getNextStartedActivity();
        }
        // Robolectric does not launch started activities by itself, so the captured Intent is fed
        // into a new PlayerActivity here.
        Activity page = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        TextView name = null;
        for (int i = 0; i < 100 && (name == null || name.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            name = page.findViewById(R.id.video_name);
        }
        assertEquals("Now playing: " + onNow.getString("name"), name.getText().toString());
    }
}
