/*
 * Measures a VideoInFrameLayout built without attributes and checks that, with no fixed dimension
 * set, it takes the exact size its parent offers.
 */
package com.norlelor.video.player.ui.ad;

import android.app.Application;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The ad image's frame, measured before any fixed size is set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoInFrameLayoutTest {

    @Test
    public void withoutDimensionItTakesTheParentSize() {
        // A null AttributeSet means no size can come from XML attributes.
        VideoInFrameLayout layout = new VideoInFrameLayout(RuntimeEnvironment.getApplication(), null);
        // Both specs are EXACTLY, 640 by 360, and the measured size must equal them unchanged.
        layout.measure(MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY));
        assertEquals(640, layout.getMeasuredWidth());
        assertEquals(360, layout.getMeasuredHeight());
    }
}
