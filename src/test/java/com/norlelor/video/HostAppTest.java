package com.norlelor.video;

import static org.junit.Assert.assertTrue;

import com.norlelor.video.hook.DexInstallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    /** The manifest's application starts and finds its dex manager by name, which then reports the dex installed. */
    @Test
    public void startInstallsDexThroughTheManagerFoundByName() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HostApp);
        assertTrue(DexInstallManager.getInstance().getInstalled());
    }
}
