/*
 * Sets the star head count of a JustLookHeadView to 3 and then to 2. It checks that the second
 * call replaces the existing children rather than adding to them.
 */
package com.norlelor.video.widget;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The star heads of a "just look" menu entry, set again with another number of stars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JustLookHeadViewTest {

    @Test
    public void countSetAgainShowsOnlyTheNewImages() {
        JustLookHeadView heads = new JustLookHeadView(RuntimeEnvironment.getApplication());
        heads.setImagesCount(true, 3, 40, 40, 30, 0, 0);
        // Uses the same sizes and spacing as the first call, so only the count changes, from 3 to
        // 2.
        heads.setImagesCount(true, 2, 40, 40, 30, 0, 0);

        assertEquals(2, heads.getChildCount());
        // With two children, the first entry of getImageViews must be the last child, at index 1.
        assertEquals(heads.getImageViews().get(0), heads.getChildAt(1));
    }
}
