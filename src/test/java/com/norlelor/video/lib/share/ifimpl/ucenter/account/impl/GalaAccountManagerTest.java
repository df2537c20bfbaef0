/*
 * Drives IGalaAccountManager sign-in and sign-out against ContentServer, which runs for the whole
 * class. Before each test, setUp repeats the app's start order: runtime env, the epg interface
 * factory, tv api init, then context and passport id, and a synchronous device registration whose
 * outcome is ignored; only then is the account manager fetched. The first test signs in by
 * password, checks the stored user and its vip state, signs out, tries an unknown account, and
 * signs in again after the account is marked paid. The second gets a QR token, confirms it over
 * HTTP as a phone would, and signs in with the cookie the server returns.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import android.app.Application;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.QuickLoginResult;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign-in through the app's account service against the passport stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaAccountManagerTest {

    /**
     * Records whichever callback runs and leaves the other field null; the tests read the fields
     * as soon as the call returns, so they expect the answer to arrive before then.
     */
    static class Result implements UserInfoCallback {
        UserInfoBean user;
        ApiException error;

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        @Override
        public void onSuccess3(UserInfoBean bean) {
            user = bean;
        }
    }

    private IGalaAccountManager account;

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    @Before
    public void setUp() {
        // as the app's start (AppInitializer) registers its services
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        LazyInitHelper.get().initTvapi();
        TVApiConfig.get().setContext(RuntimeEnvironment.getApplication());
        TVApiConfig.get().setPassportId("test-device");
        // Both callbacks are empty, so a failed registration does not stop setUp; later assertions
        // fail instead.
        ITVApi.registerApi().callSync(new IApiCallback<RegisterResult>() {
            public void onSuccess(RegisterResult r) {
            }

            public void onException(ApiException e) {
            }
        });
        account = GetInterfaceTools.getIGalaAccountManager();
    }

    @Test
    public void passwordSignInStoresTheUnpaidUserAndSignOutForgetsIt() throws Exception {
        Result ok = new Result();
        account.loginByKeyInput("viewer", "watch-only", "", ok);
        assertNull(ok.error);
        assertEquals("1000001", ok.user.getUid());
        // isLogin and logOut are given null throughout these tests.
        assertTrue(account.isLogin(null));
        assertEquals("1000001", account.getUID());
        assertFalse(account.isVip());
        // updateUserInfo is expected to return the signed-in user's stored details.
        assertEquals("1000001", account.updateUserInfo().getUserId());

        account.logOut(null);
        assertFalse(account.isLogin(null));
        // After sign-out the uid reads as an empty string, not null.
        assertEquals("", account.getUID());

        // (an unknown account: a wrong password would make the server ask this device for an image code)
        Result unknown = new Result();
        account.loginByKeyInput("stranger", "guess", "", unknown);
        // The error code this test expects for an account the server does not know.
        assertEquals("P00108", unknown.error.getCode());
        assertFalse(account.isLogin(null));

        // the same account once paid signs in as vip
        ContentServer.setPaid("1000001", true);
        try {
            account.loginByKeyInput("viewer", "watch-only", "", new Result());
            // the vip rights arrive after the sign-in
            for (int waited = 0; waited < 5000 && !account.isVip(); waited += 100) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(account.isVip());
            // Signs out inside the try, so the account is not left signed in as vip.
            account.logOut(null);
        } finally {
            ContentServer.setPaid("1000001", false);
        }
    }

    @Test
    public void qrSignInKeepsTheUserThePhoneConfirmed() throws Exception {
        final QuickLoginResult[] token = new QuickLoginResult[1];
        // Asks for a sign-in token for the device name "test box"; if that fails, token[0] stays
        // null and the next line throws.
        ITVApi.tvLoginTokenApi().callSync(new IApiCallback<QuickLoginResult>() {
            public void onSuccess(QuickLoginResult r) {
                token[0] = r;
            }

            public void onException(ApiException e) {
            }
        }, "test box");
        // Acts as the phone: it sends the token with an account and password to the sign-in page,
        // which confirms the token for that account.
        HttpURLConnection phone = (HttpURLConnection) new URL("http://cms.tvportal.example/common/tv/user/login.html?token="
                + token[0].data.token + "&account=family&passwd=sofa-time").openConnection();
        assertEquals(200, phone.getResponseCode());
        final String[] cookie = new String[1];
        // For a confirmed token, checkTokenLoginApi is expected to return the user along with the
        // user's authcookie.
        ITVApi.checkTokenLoginApi().callSync(new IApiCallback<UserInfoResult>() {
            public void onSuccess(UserInfoResult r) {
                cookie[0] = r.getUser().authcookie;
            }

            public void onException(ApiException e) {
            }
        }, token[0].data.token);

        // what the QR sign-in page does with the confirmed cookie
        account.setCookie(cookie[0]);
        account.updateUserInfo();
        assertTrue(account.isLogin(null));
        // The phone confirmed a different account from the password test's, so the uid differs
        // too.
        assertEquals("1000002", account.getUID());
        account.logOut(null);
    }
}
