/*
 * Opens the QR login page and waits for it to poll the content server about its login token. It
 * then confirms that token as a phone would, with a plain HTTP request, and waits for the account
 * manager to report the TV signed in. Looper steps of 500 ms let the page's polling timer fire
 * between real sleeps.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityByQRTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The QR login page asks for a login token and watches it; once a phone confirms the token
     * for an account, the TV is signed in to that account.
     */
    @Test
    public void phoneConfirmingTheQrSignsIn() throws Exception {
        LoginActivityByQR activity = Robolectric.buildActivity(LoginActivityByQR.class).setup().get();
        // waitForCalls returns the recorded polls, empty if none arrived within ten seconds.
        List<Call> polls = waitForCalls("is_token_login.action");
        assertFalse(polls.isEmpty());
        assertFalse(GetInterfaceTools.getIGalaAccountManager().isLogin(activity));

        // The phone's request carries the token taken from the first poll, tying the confirmation
        // to the page's own token.
        HttpURLConnection phone = (HttpURLConnection) new URL("http://cms.tvportal.example/common/tv/user/login.html?token="
                + polls.get(0).param("token") + "&account=family&passwd=sofa-time").openConnection();
        assertEquals(200, phone.getResponseCode());

        // Up to fifteen seconds, longer than the first wait, so the page has time for further
        // polls to see the confirmation.
        long end = System.currentTimeMillis() + 15000;
        while (!GetInterfaceTools.getIGalaAccountManager().isLogin(activity) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(GetInterfaceTools.getIGalaAccountManager().isLogin(activity));
    }

    private static List<Call> waitForCalls(String path) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ContentServer.received(path).isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return ContentServer.received(path);
    }
}
