/*
 * Starts OptService with a device id, then polls for up to 30 seconds until a broadcast with the
 * login action is recorded. It then checks the request the content server received and the token
 * the broadcast carries. The token extra is Base64 text of a UTF-8 JSON object that holds ret and
 * token fields.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gitvfoxconn.stubserver.ContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** OptService, started by another app with its device id, asks the server for a token and broadcasts it. */
@RunWith(RobolectricTestRunner.class)
public class OptServiceTest {

    /** Held for the test: the service's tasks reach it through weak references only. */
    private ServiceController<OptService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void startedWithADeviceIdItBroadcastsTheServersToken() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OptService.class).putExtra("device_id", "box-42");
        service = Robolectric.buildService(OptService.class, start).create().startCommand(0, 1);
        Intent token = null;
        // The loop stops on the first pass that finds the broadcast, or after 30 seconds of wall
        // time. Each pass runs 100 ms of main looper time and then sleeps 20 ms so that background
        // work can proceed.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && token == null; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                // Every recorded broadcast is scanned on each pass. A matching one replaces token
                // and any other leaves it unchanged, so the last matching broadcast wins.
                token = "com.happy.wonderland.login".equals(intent.getAction()) ? intent : token;
            }
            Thread.sleep(20);
        }
        // The device id must be forwarded as to_device_id in the first generate_opt request. If
        // the wait ran out, token is still null when it is decoded below.
        assertEquals("box-42", ContentServer.received("generate_opt").get(0).param("to_device_id"));
        // Decodes the extra with Base64.DEFAULT and reads the bytes as UTF-8 JSON. ret equal to 0
        // and a non-empty token form the success shape that is checked.
        JSONObject opt = JSON.parseObject(new String(Base64.decode(token.getStringExtra("token"), Base64.DEFAULT), "UTF-8"));
        assertEquals(0, opt.getIntValue("ret"));
        assertFalse(opt.getString("token").isEmpty());
        // The broadcast must be limited to this app's own package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), token.getPackage());
    }
}
