/*
 * Registers one listener for one activity with the dispatcher singleton, sends it a pause and then
 * a stop, and checks that each event reached its own callback in that order. The singleton
 * outlives the test, so the page is released at the end.
 */
package com.norlelor.video.app.player.controller;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A pause of the player reaches its page's listeners as a pause, and a stop as a stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerEventDispatcherTest {

    @Test
    public void pauseAndStopReachTheirOwnCallbacks() {
        // The activity is built but not set up, because only its identity is needed as the
        // registration key.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        final List<String> calls = new ArrayList<>();
        PlayerEventDispatcher.getInstance().registerListener(page, new PlayerCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onStop() {
                calls.add("stop");
            }
        });

        PlayerEventDispatcher.getInstance().notifyPause(page);
        PlayerEventDispatcher.getInstance().notifyStop(page);

        // Comparing List.toString checks both which callbacks ran and their order, so a pause
        // routed to onStop would read [stop, stop].
        assertEquals("[pause, stop]", calls.toString());
        PlayerEventDispatcher.getInstance().notifyRelease(page);
    }
}
