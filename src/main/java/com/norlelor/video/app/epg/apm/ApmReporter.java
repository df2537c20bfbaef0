package com.norlelor.video.app.epg.apm;

import android.text.TextUtils;

import com.norlelor.task.GalaTask;
import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.app.epg.init.task.LazyInitHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.HashMap;
import java.util.Map;

public class ApmReporter {

    /**
     * Not reset anywhere, so it limits ANR events to one per process.
     */
    private static boolean anrReported = false;

    public static void reportInitStatus(boolean anrEnable, boolean frameEnable,
                                        boolean frameFrozenEnable, boolean memoryEnable) {
        // A bitmask of the enabled monitors: ANR 1, frame 2, frozen frame 4, memory 8. For
        // example, ANR plus memory gives 9.
        int status = 0;
        if (anrEnable) {
            status += 1;
        }
        if (frameEnable) {
            status += 2;
        }
        if (frameFrozenEnable) {
            status += 4;
        }
        if (memoryEnable) {
            status += 8;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_apm_monitor", String.valueOf(status));
        postEvent("app_apm_inited", map);
    }

    public static void reportAnrEvent(String eventId, String activity) {
        if (!anrReported) {
            anrReported = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("activity", activity);
            map.put("e", eventId);
            map.put("crashtype", "ANR");
            postEvent("app_apm_anr", map);
        }
    }

    /**
     * Runs on GalaTask so the caller does not wait for pingback. Pingback is initialised inside
     * the task before posting. Map entries are added after the fixed fields.
     */
    private static void postEvent(final String monitorType, final Map<String, String> map) {
        GalaTask.submit(new Runnable() {
            @Override
            public void run() {
                LazyInitHelper.get().initPingback();
                PingBackParams params = new PingBackParams();
                params.add("t", "11")
                        .add("ct", "190822_app_apm")
                        .add("apm_monitor_type", monitorType);
                if (map != null) {
                    for (String key : map.keySet()) {
                        params.add(key, map.get(key));
                    }
                }
                PingBack.getInstance().postPingBackToLongYuan(params.build());
            }
        });
    }

    /**
     * A non-empty id means an earlier run recorded an immediate ANR. It is cleared before sending,
     * so the pending report goes out once.
     */
    public static void sendPendingAnr() {
        String eventId = ApmPreference.getInstance(AppRuntimeEnv.get().getApplicationContext())
                .getValue("anr_event_id");
        if (!TextUtils.isEmpty(eventId)) {
            ApmPreference.getInstance(AppRuntimeEnv.get().getApplicationContext())
                    .save("anr_event_id", "");
            Apm.sendANRInfo();
        }
    }

    public static void reportStartup() {
        Apm.sendStartupInfo();
    }
}
