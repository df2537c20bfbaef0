/*
 * On a settings click, chooses between the upgrade dialog with download and a toast saying the app
 * is current, by asking HomeUpgradeManager whether an update was found.
 */
package com.norlelor.video.app.setting.navigation;

import android.content.Context;

import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.HomeUpgradeManager;
import com.gitvfoxconn.video.R;

/**
 * The "check upgrade" entry of the settings: offers the version the device check found, or says
 * the app is up to date.
 */
public class UpgradeManager {

    public static void checkUpgrade(Context context) {
        if (HomeUpgradeManager.hasUpdate()) {
            HomeUpgradeManager.showDialogAndStartDownload(context, Boolean.FALSE, null);
        } else {
            QToast.makeTextAndShow(context, context.getString(R.string.a_setting_upgrade_latest), 3000);
        }
    }
}
