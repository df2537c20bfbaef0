/*
 * Checks that Robolectric's start of the application named in the manifest runs the host start-up.
 * It asserts that the application object is a HostApp, that the dex install manager reports itself
 * installed, and that the module centre holds the plugincenter module.
 */
package com.norlelor.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norlelor.video.hook.DexInstallManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

    /**
     * The manifest's application starts, finds its delegates by name, and through ApplicationProxy
     * starts the module manager with the plugin center module.
     */
    @Test
    public void startReachesTheDelegatesAndTheModuleManager() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HostApp);
        assertTrue(DexInstallManager.getInstance().getInstalled());
        assertNotNull(ModuleCenter.getInstance().getModule("plugincenter", false));
    }
}
