/*
 * Static entry points that open app pages by three routes. ARouter paths serve search and
 * settings; ActionFactory actions go to the action router for history, playback history and VIP;
 * the EPG entry opens the live tab and child mode. A settings page named by an intent action goes
 * through PageIOUtils. No state is kept, and each call uses the context exactly as passed.
 */
package com.norlelor.video.app.epg.voice.launcher;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.utils.PageIOUtils;

/**
 * Opens the pages the voice actions name. The context is the application context, so every
 * intent starts a new task.
 */
public class ActivityLauncher {
    /** channel id of the carousel (live) tab */
    private static final String LIVE_CHANNEL_ID = "1000005";

    public static void launchSearch(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the page start from a context that is not an activity, such
        // as the application context.
        ARouter.getInstance().build("/search/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
    }

    public static void launchPlayHistory(Context context) {
        GetInterfaceTools.getIActionRouter().startAction(context, ActionFactory.createPlaybackHistoryPageAction(), null, null);
    }

    public static void launchHistory(Context context) {
        GetInterfaceTools.getIActionRouter().startAction(context, ActionFactory.createHistoryPageAction(), null, null);
    }

    public static void launchSettings(Context context) {
        ARouter.getInstance().build("/setting/settingMenu").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
    }

    /**
     * Opens the settings page registered for the intent action, e.g.
     * "internal.settings.user.setting".
     */
    public static void launchSettingPage(Context context, String action) {
        // The action string alone picks the target, so whichever activity is registered for that
        // action opens. The new-task flag is added as on the router paths.
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageIOUtils.activityIn(context, intent);
    }

    public static void launchLive(Context context) {
        // The live page is reached as a home tab picked by its fixed channel id, not as a separate
        // screen.
        CreateInterfaceTools.createEpgEntry().startHomeTabByChannelId(context, LIVE_CHANNEL_ID);
    }

    public static void launchVip(Context context) {
        GetInterfaceTools.getIActionRouter().startAction(context, ActionFactory.createVipVideoPageAction(), null, null);
    }

    public static void launchChildMode(Context context) {
        CreateInterfaceTools.createEpgEntry().startChildModeActivity(context);
    }
}
