/*
 * Checks the focus zoom of an item under Robolectric. The test zooms in to a scale of 1.1 over 300
 * ms and then zooms out. After each call it advances the main looper past the animation's length
 * before reading the scale.
 */
package com.norlelor.uikit.utils;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An item that gains the focus grows to the focus scale, and shrinks back when it loses it (the
 * animator is kept on the view under a generated tag key).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationUtilTest {

    @Test
    public void focusZoomsTheItemInAndOut() {
        View item = new View(RuntimeEnvironment.getApplication());

        AnimationUtil.zoomAnimation(item, true, 1.1f, 300);
        // The 500 ms idle lets the 300 ms animator run to its end, with 200 ms to spare, before
        // the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1.1f, item.getScaleX(), 0.001f);

        // The zoom-out passes false with the same 1.1f, and is expected to bring the item back to
        // a scale of 1.
        AnimationUtil.zoomAnimation(item, false, 1.1f, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, item.getScaleY(), 0.001f);
    }
}
