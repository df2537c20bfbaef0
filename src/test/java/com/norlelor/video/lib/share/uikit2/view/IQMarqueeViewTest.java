package com.norlelor.video.lib.share.uikit2.view;

import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** A marquee made in code, given its width cap and text before it is added to a parent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQMarqueeViewTest {

    @Test
    public void textSetBeforeAddingKeepsItsWidth() {
        Application app = RuntimeEnvironment.getApplication();
        IQMarqueeView marquee = new IQMarqueeView(app);
        marquee.setMaxEms(10);
        marquee.setText("Open VIP");
        FrameLayout parent = new FrameLayout(app);
        parent.addView(marquee);
        assertTrue(marquee.getLayoutParams().width > 0);
    }
}
