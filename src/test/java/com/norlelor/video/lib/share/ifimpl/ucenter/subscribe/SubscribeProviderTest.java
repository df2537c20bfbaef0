/*
 * Checks that subscribing to an album through the subscribe provider posts its key to
 * ContentServer and pushes the new state to an observer, and that cancelling pushes the state
 * back. The test first repeats the app's start-up: runtime env, interface factory, API context, a
 * synchronous register call, then a key-input login. ContentServer runs for the whole class. Done
 * turns each asynchronous provider answer into a blocking wait, so every assertion runs after the
 * provider has answered.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.subscribe;

import android.app.Application;

import com.gitvfoxconn.stubserver.Call;
import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.ISubscribeProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean.UserInfoBean;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.callback.UserInfoCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.callback.ValueCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Subscribing to a coming album reaches the user's subscriptions and the buttons that watch it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeProviderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test and stopped once after all of them, so every request in the
        // class goes to the same server.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The latch counts down on success and on exception alike, so await never hangs on a failure;
     * await then fails on a timeout or on a recorded exception. The count is one, so each Done
     * serves a single call.
     */
    static class Done implements IApiCallback<ApiResult> {
        final CountDownLatch latch = new CountDownLatch(1);
        ApiException error;

        public void onSuccess(ApiResult result) {
            latch.countDown();
        }

        public void onException(ApiException e) {
            error = e;
            latch.countDown();
        }

        void await() throws InterruptedException {
            assertTrue(latch.await(10, TimeUnit.SECONDS));
            assertEquals(null, error);
        }
    }

    @Test
    public void subscriptionReachesServerAndWatchers() throws Exception {
        // as the app's start (AppInitializer) registers its services
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        TVApiConfig.get().setContext(RuntimeEnvironment.getApplication());
        // Both outcomes are ignored here; a failed register only shows up later, when the login
        // leaves no user.
        ITVApi.registerApi().callSync(new IApiCallback<RegisterResult>() {
            public void onSuccess(RegisterResult r) {
            }

            public void onException(ApiException e) {
            }
        });
        // A one-element array lets the anonymous callback write the result; the assertion right
        // after the call needs that callback to have run before loginByKeyInput returns, because
        // nothing waits for it.
        final UserInfoBean[] user = new UserInfoBean[1];
        GetInterfaceTools.getIGalaAccountManager().loginByKeyInput("viewer", "watch-only", "", new UserInfoCallback() {
            public void onError(ApiException e) {
            }

            public void onSuccess3(UserInfoBean bean) {
                user[0] = bean;
            }
        });
        assertTrue(user[0] != null);

        ISubscribeProvider provider = GetInterfaceTools.getISubscribeProvider();
        // Starts at -1 so that a missing notification can be told apart from the 0 that cancelling
        // must deliver.
        final int[] state = {-1};
        provider.addObserver(new ValueCallback() {
            public void onResult(String qpId, int value) {
                state[0] = value;
            }
        }, "1000501");
        // The observer is registered first, so it is already watching "1000501" when the
        // subscription changes; its value is read only after await, so it must have been called by
        // then.
        Done added = new Done();
        provider.addSubscribe(added, "1000501");
        added.await();
        assertEquals(1, state[0]);
        // The last recorded call is taken because earlier requests to the same path may also be in
        // the list; an empty list makes get throw.
        List<Call> calls = ContentServer.received("/services/subscribe/add.htm");
        assertEquals("1000501", calls.get(calls.size() - 1).params.get("subKeys"));

        Done cancelled = new Done();
        provider.cancelSubscribe(cancelled, "1000501");
        cancelled.await();
        assertEquals(0, state[0]);
        // Logging out with no callback leaves no signed-in user for later tests in the same
        // process.
        GetInterfaceTools.getIGalaAccountManager().logOut(null);
    }
}
