package com.norlelor.video.app.setting.upgrade;

import android.support.v4.util.ArrayMap;

import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Map;

/**
 * The state is static and shared. Each show must come before its dismiss so both pingbacks carry
 * the same event id "ce".
 */
class UpdateDlgPingBackHelper {
    private static long startTime;
    private static String eventId;
    private static Map<String, String> showParams;
    private static Map<String, String> dismissParams;

    static void postDialogShowPingBack() {
        LogUtils.d("UpdateDlgPingBackHelper", "onDialogShowPingBack");

        startTime = System.currentTimeMillis();
        eventId = PingBackUtils.createEventId();

        // The maps are built once and reused; later calls only overwrite "ce", and "tm" on
        // dismiss.
        if(showParams == null) {
            showParams = new ArrayMap<String, String>(8);
            showParams.put("rpage", "update_dlg");
            showParams.put("bstp", "1");
            showParams.put("t", "22");
            showParams.put("s2", "");
            showParams.put("s3", "");
            showParams.put("s4", "");
        }
        showParams.put("ce", eventId);
        PingBack.getInstance().postQYPingbackToMirror(showParams);
    }

    static void postDialogDismissPingBack() {
        LogUtils.d("UpdateDlgPingBackHelper", "onDialogDismissPingBack");

        // A dismiss with no prior show has startTime 0, so "tm" becomes the current epoch
        // milliseconds instead of a duration.
        long time = System.currentTimeMillis() - startTime;
        if(dismissParams == null) {
            dismissParams = new ArrayMap<>(6);
            dismissParams.put("rpage", "update_dlg");
            dismissParams.put("bstp", "1");
            dismissParams.put("t", "30");
        }
        dismissParams.put("ce", eventId);
        dismissParams.put("tm", String.valueOf(time));
        PingBack.getInstance().postQYPingbackToMirror(dismissParams);
        startTime = 0;
    }
}
