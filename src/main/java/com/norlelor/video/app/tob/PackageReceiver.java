package com.norlelor.video.app.tob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlelor.video.app.tob.utils.ToBUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.utils.UikitModelTransformer;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * The hash suffix tells the two instances registered by ToBApplication apart in the log.
     */
    private String tag = "PackageReceiver";

    public PackageReceiver() {
        tag += "@" + Integer.toHexString(this.hashCode());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(tag, "onReceive, -->>>. Intent is " + intent);
        LoadTask loadTask = new LoadTask();
        loadTask.eventType = 32;
        // The page is built fresh on every broadcast, so each package change triggers a full
        // rebuild of page 1 of 1.
        loadTask.pageInfo = ToBUtils.getLchAppCardPageFromUri("content://vendor-appstore.example/AppHomePage");

        UikitModelTransformer.transformPage(loadTask.pageInfo);
        loadTask.pageNo = 1;
        loadTask.pageCount = 1;
        loadTask.activeUpdate = true;
        loadTask.engineId = AppPreference.get(context,
                "sharp_LCH_app_tab").getInt("sharp_LCH_app_tab", -1);
        loadTask.sourceId = "sharp_LCH_app_tab";
        // -1 means no engine id was saved under this key, so no event is posted. A null page is
        // also skipped.
        if (loadTask.engineId != -1) {
            if (loadTask.pageInfo != null) {
                UikitEventDispatcher.getInstance().postEvent(loadTask, false);
            }
        }
        LogUtils.d(tag, "Active Update-home state changed-update-" +
                        ",sourceId:", loadTask.sourceId,
                ",uikitEngineId:", loadTask.engineId);
    }
}
