/*
 * Calls startPlugin with a null intent, once with a package name and once with an empty one. The
 * test has no assertion, so it passes as long as neither call throws.
 */
package com.norlelor.video.plugincenter.InterfaceExternal;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A start without an intent starts nothing, with or without a package name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginCenterModuleTest {

    @Test
    public void startPluginWithoutIntentStartsNothing() {
        PluginCenterModule.getInstance().startPlugin(RuntimeEnvironment.getApplication(), "com.example.plugin", null);
        // Repeats the call with an empty package name, so both the named and unnamed cases run
        // with a null intent.
        PluginCenterModule.getInstance().startPlugin(RuntimeEnvironment.getApplication(), "", null);
    }
}
