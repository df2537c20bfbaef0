package com.norlelor.video.lib.share.priorpop;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriorityPopControlTest {

    @After
    public void reset() {
        PriorityPopManager.getInstance().reset();
    }

    /**
     * A ready active pop kept waiting behind a showing one drops to the queued priority when its
     * time runs out, and is removed when its time runs out again.
     */
    @Test
    public void readyActivePopBlockedPastTwoTimeoutsIsRemoved() throws Exception {
        PriorityPopManager manager = PriorityPopManager.getInstance();
        manager.init();
        manager.onHomeResume();
        manager.register(PopNodeFactory.newActiveNode("showing"));
        manager.setRunnableAndStatus("showing", new Runnable() {
            @Override
            public void run() {
            }
        }, 1);
        manager.register(PopNodeFactory.newActiveNode("waiting", 1000, 1));

        for (int i = 0; i < 30 && manager.isRegistered("waiting"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(manager.isRegistered("waiting"));
    }
}
