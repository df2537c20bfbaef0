/*
 * Checks that an event posted through ModuleManager reaches an object registered as a subscriber
 * through its EventBus @Subscribe method.
 */
package com.norlelor.video.module;

import static org.junit.Assert.assertSame;

import com.norlelor.video.module.plugincenter.event.LifecycleApplicationLaunchBefore;
import com.norlelor.video.module.v2.ModuleManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleEventTest {

    /**
     * EventBus finds subscriber methods by reflection and requires them to be public; received
     * keeps the last event delivered.
     */
    public static class Receiver {
        LifecycleApplicationLaunchBefore received;

        @Subscribe
        public void onLaunch(LifecycleApplicationLaunchBefore event) {
            received = event;
        }
    }

    /** An event posted through the module manager (its message_dispatch module) reaches a registered subscriber. */
    @Test
    public void postedEventReachesSubscriber() {
        Receiver receiver = new Receiver();
        ModuleManager.registerEventSubscriber(receiver);
        LifecycleApplicationLaunchBefore event = new LifecycleApplicationLaunchBefore();
        ModuleManager.postEvent(event);
        // The subscriber is removed before the assertion, so the event must already have been
        // delivered on the posting thread during postEvent; assertSame requires the very same
        // instance.
        ModuleManager.unregisterEventSubscriber(receiver);
        assertSame(event, receiver.received);
    }
}
