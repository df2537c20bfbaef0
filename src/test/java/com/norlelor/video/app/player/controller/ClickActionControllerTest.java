/*
 * Registers a recording listener for one Activity with ContextEventDispatcher, then sends the same
 * click through ClickActionController for that Activity and for another. Only the matching page's
 * listener may receive the kind and the clicked view.
 */
package com.norlelor.video.app.player.controller;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** A click on a page (the detail page's top bar sends kind 14) reaches the player listening on that page only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickActionControllerTest {

    @Test
    public void clickReachesTheListenerOfItsPageOnly() {
        // Both activities are built but never set up; they only need to be distinct contexts.
        Activity page = Robolectric.buildActivity(Activity.class).get();
        Activity otherPage = Robolectric.buildActivity(Activity.class).get();
        final List<Object> events = new ArrayList<>();
        PlayerEventListener listener = new PlayerEventListener() {
            @Override
            public void onEvent(int state, Object data) {
                // Each delivered event adds two entries, state then data, so one click makes the
                // list size 2.
                events.add(state);
                events.add(data);
            }
        };
        ContextEventDispatcher.getInstance().registerListener(page, listener);
        View button = new View(page);

        ClickActionController.getInstance().handleClick(otherPage, 14, button);
        assertEquals(0, events.size());
        ClickActionController.getInstance().handleClick(page, 14, button);
        assertEquals(2, events.size());
        assertEquals(14, events.get(0));
        assertSame(button, events.get(1));
        // The dispatcher is a shared singleton, so the page is unregistered to keep its listener
        // out of other tests.
        ContextEventDispatcher.getInstance().unregisterContext(page);
    }
}
