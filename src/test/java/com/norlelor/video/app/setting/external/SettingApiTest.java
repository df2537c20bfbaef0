/*
 * Checks the Setting module's startActivityByAction, reached through ModuleManager. With an action
 * it starts that action from the application context and carries the parameters as the
 * custom_params extra; with an empty action it starts nothing and shows the not-installed toast.
 */
package com.norlelor.video.app.setting.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gitvfoxconn.video.R;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.share.modulemanager.api.ISettingApi;
import com.norlelor.video.module.v2.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingApiTest {
    private Application app;
    private ISettingApi settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The module manager is initialized with the application before each test so getModule can
        // find Setting.
        ModuleManagerHelper.initModuleManager(app);
        settings = ModuleManager.getModule("Setting", ISettingApi.class);
    }

    /** A settings item's action opens that page with the item's parameters, from the app's context. */
    @Test
    public void settingItemActionOpensItsPage() {
        settings.startActivityByAction(app, "com.example.action.SOUND_SETTINGS", 0, "volume=3");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.action.SOUND_SETTINGS", started.getAction());
        assertEquals("volume=3", started.getStringExtra("custom_params"));
        // Starting an activity from the application rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is checked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** An item without an action opens nothing and says its app is not installed. */
    @Test
    public void itemWithoutActionIsNotInstalled() {
        settings.startActivityByAction(app, "", 0, null);
        // The shadow returns null when no activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast text is compared with the app's string resource, not with a literal.
        assertEquals(app.getString(R.string.setting_not_install), ShadowToast.getTextOfLatestToast());
    }
}
