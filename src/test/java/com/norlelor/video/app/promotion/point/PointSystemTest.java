/*
 * Exercises the point module against a local ContentServer: the device is registered through the
 * TV API, then the module fetches the task list and runs the sign-in task. Each call reports
 * through a Result whose latch is released by either callback method, and the test waits on it
 * while running the main looper. Registration comes after the module manager is initialized and
 * before the point calls.
 */
package com.norlelor.video.app.promotion.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gitvfoxconn.stubserver.ContentServer;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.RegisterResult;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PointSystemTest {

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        // Started once for the whole class with port 0, and stopped after the last test.
        ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ContentServer.stop();
    }

    /** The device registers with the server first, as the app's start does. */
    private static void registerDevice() {
        TVApiConfig config = TVApiConfig.get();
        config.setContext(RuntimeEnvironment.getApplication());
        config.setPassportId("test-device");
        config.setAgenttype("28");
        ITVApi.registerApi().callSync(new IApiCallback<RegisterResult>() {
            @Override
            public void onSuccess(RegisterResult result) {
            }

            @Override
            public void onException(ApiException e) {
                // Throwing from the callback ends the test at registration instead of at a later
                // timeout.
                throw new AssertionError("register failed: " + e);
            }
        });
    }

    static class Result implements IPointSystemApi.PointCallback {
        /**
         * Count of one: whichever of the two callbacks runs first releases the waiter.
         */
        final CountDownLatch done = new CountDownLatch(1);

        /** Answers may come back through the main looper, so it runs while waiting. */
        boolean await() throws InterruptedException {
            // Up to 400 rounds of 50 ms, about 20 seconds, each draining the main looper before
            // waiting; returns false on timeout.
            for (int i = 0; i < 400 && done.getCount() > 0; i++) {
                ShadowLooper.idleMainLooper();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            return done.getCount() == 0;
        }
        /**
         * Integer.MIN_VALUE shows onPointsChanged never ran, so a type of -1 means it was really
         * reported.
         */
        int type = Integer.MIN_VALUE;
        boolean completedWithoutPoints;

        @Override
        public void onComplete() {
            completedWithoutPoints = true;
            done.countDown();
        }

        @Override
        public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
            this.type = type;
            done.countDown();
        }
    }

    /**
     * The point module fetches the task list from the server; a guest's sign-in earns nothing and is
     * told so.
     */
    @Test
    public void taskListFetchedAndGuestEarnsNothing() throws InterruptedException {
        ModuleManagerHelper.initModuleManager(RuntimeEnvironment.getApplication());
        registerDevice();
        IPointSystemApi points = ModuleApiProvider.getPointSystemApi();

        Result list = new Result();
        points.executePointListTask(list);
        assertTrue(list.await());
        assertEquals(-1, list.type);

        Result sign = new Result();
        points.executeSignTask(sign);
        assertTrue(sign.await());
        // A guest's sign-in ends in onComplete rather than onPointsChanged.
        assertTrue(sign.completedWithoutPoints);
    }
}
