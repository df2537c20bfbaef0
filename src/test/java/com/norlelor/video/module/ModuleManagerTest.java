/*
 * Initializes the module manager with the Robolectric application, then looks up the "HostBuild"
 * module as IHostBuild and expects its package name to equal the application's.
 */
package com.norlelor.video.module;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModuleManagerTest {

    /** A module is registered by its ModuleRegister class on first use and answers through its api. */
    @Test
    public void moduleRegistersOnFirstUseAndAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleManagerHelper.initModuleManager(app);
        // initModuleManager must have run first; the lookup takes the module's name and the
        // interface its api is returned as.
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        assertEquals(app.getPackageName(), hostBuild.getPackageName());
    }
}
