package com.norlelor.video.lib.share.uikit2.view.widget.tab;

import android.app.Application;
import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A header's text tabs, set again when the card is bound again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabGroupLayoutTest {

    @Test
    public void tabsSetAgainShowOneRow() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        TabGroupLayout layout = new TabGroupLayout(app);
        TextTabAdapter adapter = new TextTabAdapter(app, layout, "");
        adapter.setData(Arrays.asList("Movies", "Series"));
        layout.setTabAdapter(adapter);
        // as TextTabHeaderItemView does on each bind of the header
        layout.setTabAdapter(adapter);
        // two tabs and the divider between them
        assertEquals(3, layout.getChildCount());
    }

    @Test
    public void heldLeftOnEmptyOrShortenedTabsIsConsumed() {
        Application app = RuntimeEnvironment.getApplication();
        AppRuntimeEnv.get().init(app);
        KeyEvent heldLeft = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1);
        TabGroupLayout layout = new TabGroupLayout(app);
        TextTabAdapter adapter = new TextTabAdapter(app, layout, "");
        adapter.setData(Collections.<String>emptyList());
        layout.setTabAdapter(adapter);
        assertTrue(layout.dispatchKeyEvent(heldLeft));
        // the third tab selected, then the header bound again with one tab
        adapter.setData(Arrays.asList("Movies", "Series", "Shows"));
        layout.setTabAdapter(adapter);
        layout.setTabSelected(2);
        adapter.setData(Arrays.asList("Movies"));
        layout.setTabAdapter(adapter);
        assertTrue(layout.dispatchKeyEvent(heldLeft));
    }
}
