/*
 * Drives the HomeUpgrade module's dialog flow on a started activity: a test AppVersion is set, the
 * upgrade dialog is shown, and its cancel button is clicked through Robolectric's latest dialog.
 * Cancels that reach the UpgradeCallback are counted, and hasUpdate, isShowingDialog and
 * isNeedShowExitUpdateDialog are read between steps. reset runs before each test so each starts
 * from the module's reset state.
 */
package com.norlelor.video.app.setting.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.gitvfoxconn.video.R;
import com.norlelor.video.helper.ModuleManagerHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.AppVersion;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeCallback;
import com.norlelor.video.lib.share.modulemanager.api.IHomeUpgradeApi;
import com.norlelor.video.module.v2.ModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private Activity activity;
    private IHomeUpgradeApi upgrade;
    private int cancels;

    private final UpgradeCallback callback = new UpgradeCallback() {
        @Override
        public void onCancel() {
            cancels++;
        }

        @Override
        public void onConfirm() {
        }
    };

    @Before
    public void setUp() {
        ModuleManagerHelper.initModuleManager(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        upgrade = ModuleManager.getModule("HomeUpgrade", IHomeUpgradeApi.class);
        upgrade.reset();
    }

    /**
     * Builds a version with a url, a version string and a tip; per the tests below, upgrade type 0
     * is a normal upgrade and 1 a forced one.
     */
    private static AppVersion version(int type) {
        AppVersion version = new AppVersion();
        version.setUrl("http://update.example/app.apk");
        version.setVersion("9.0");
        version.setTip("A new version is ready");
        version.setUpgradeType(type);
        return version;
    }

    /**
     * Clicks a button in the most recent dialog, then drains the main looper so work posted by the
     * click runs before the next assertion.
     */
    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A normal upgrade is offered once while the notify limit is on; put off, it is asked again on
     * exit, and refusing it there lets the app leave.
     */
    @Test
    public void normalUpgradeOfferedOnceThenOnExit() {
        upgrade.setAppVersion(version(0));
        upgrade.setLimitNotifyCount(true);
        assertTrue(upgrade.hasUpdate());

        upgrade.showDialogAndStartDownload(activity, false, callback);
        assertTrue(upgrade.isShowingDialog());
        press(R.id.share_global_dialog_btn_cancel);
        assertFalse(upgrade.isShowingDialog());
        // Putting off a normal upgrade is not a cancel, so the callback is not told.
        assertEquals(0, cancels);

        upgrade.showDialogAndStartDownload(activity, false, callback);
        // With the notify limit on, a second offer in the same run shows nothing.
        assertFalse(upgrade.isShowingDialog());

        assertTrue(upgrade.isNeedShowExitUpdateDialog());
        upgrade.showExitUpdateDialog(activity, callback);
        assertTrue(upgrade.isShowingDialog());
        press(R.id.share_global_dialog_btn_cancel);
        // Refusing at exit is what reaches onCancel.
        assertEquals(1, cancels);
    }

    /** A force upgrade is asked every time, can't be put off, and refusing it lets the app leave. */
    @Test
    public void forceUpgradeRefusedLeaves() {
        upgrade.setAppVersion(version(1));
        upgrade.setLimitNotifyCount(true);
        // A forced upgrade does not need the exit dialog.
        assertFalse(upgrade.isNeedShowExitUpdateDialog());
        for (int i = 1; i <= 2; i++) {
            upgrade.showDialogAndStartDownload(activity, false, callback);
            assertTrue(upgrade.isShowingDialog());
            press(R.id.share_global_dialog_btn_cancel);
            // Every refusal of a forced upgrade counts, despite the notify limit: 1 after the
            // first round, 2 after the second.
            assertEquals(i, cancels);
        }
    }

    /** Without a download url there is nothing to offer. */
    @Test
    public void versionWithoutUrlIsNoUpdate() {
        AppVersion version = version(1);
        version.setUrl("");
        upgrade.setAppVersion(version);
        upgrade.showDialogAndStartDownload(activity, false, callback);
        // An empty url makes hasUpdate false, and showing the dialog does nothing.
        assertFalse(upgrade.hasUpdate());
        assertFalse(upgrade.isShowingDialog());
    }
}
