/*
 * Static helpers that leave the home page: to a channel's tab through the EPG entry interface, to
 * the settings menu through an ARouter path, and to the tab manager through an action intent, each
 * passing the caller's "from" value.
 */
package com.norlelor.video.app.epg.home.setting;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.utils.PageIOUtils;

/**
 * Entries from the home page to the settings menu, the tab manager and a home tab.
 */
public class HomeEntryUtils {
    private static final String TAG = "HomeEntryUtils";
    /**
     * Used as the intent action, so the tab manager must be registered under this string.
     */
    public static final String ACTION_TAB_MANAGER = "com.norlelor.video.app.epg.home.widget.tabmanager.TabManageActivity";

    /**
     * Opens the home page on the tab of this channel.
     */
    public static void gotoHome(Context context, String chnId) {
        LogUtils.i(TAG, "gotoHome, chnId = ", chnId);
        // The channel id is passed through as text.
        CreateInterfaceTools.createEpgEntry().startHomeTabByChannelId(context, chnId);
    }

    public static void openSettings(Context context, String from) {
        // Opens the "/setting/settingMenu" route with "from" as a string extra.
        ARouter.getInstance().build("/setting/settingMenu").withString("from", from).navigation(context);
    }

    /**
     * The tab setting entry of the settings menu: the tab manager.
     */
    public static void startSetting(Context context, String target) {
        // The target is passed on as the tab manager's "from" value.
        startTabManager(context, target);
    }

    public static void startTabManager(Context context, String from) {
        // Only the "from" extra is added; PageIOUtils starts the page.
        Intent intent = new Intent(ACTION_TAB_MANAGER);
        intent.putExtra("from", from);
        PageIOUtils.activityIn(context, intent);
    }
}
