/*
 * Checks the order in which a Callback2 registered with the registry from ActiveStateCreator hears
 * the app become inactive and active again. The test clears earlier registrations and registers
 * one callback that records "start" and "stop". It then starts an activity and dispatches, stops
 * and restarts that activity, and sends a screen-off broadcast. The expected record has three
 * entries, one each for the stop, the restart and the screen-off, so the first dispatch with the
 * activity started is expected to add nothing.
 */
package com.norlelor.video.lib.share.ifimpl.activestatepolicy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Callback2;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Registry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The active-state dispatcher the player registers with: it hears when the app stops being
 * in use (no screen of it started, or the display off) and when it is used again.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveStateImplTest {

    @Test
    public void callbacksHearLeavingAndComingBack() {
        AppRuntimeEnv.get().init(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<String>();
        Registry registry = ActiveStateCreator.create();
        // Clears any callbacks already in the registry, so only this test's callback writes to the
        // list.
        registry.unregisterAll();
        registry.register(new Callback2() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onStop() {
                heard.add("stop");
            }
        });
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).create().start();
        // Dispatched while the activity is started, so the app counts as in use and no "stop" is
        // expected yet.
        registry.dispatch();

        home.stop();
        home.start();
        // The display going off makes the app inactive even with the screen started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper; idling the looper runs the receiver
        // before the check.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("[stop, start, stop]", heard.toString());
    }
}
