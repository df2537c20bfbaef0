/*
 * Registers each ShareVoiceAction group's voice actions as global actions of the voice service's
 * singleton. The callback gets the service's filter before anything else, even when there are no
 * actions. A group with no delay is built and added at once on the caller's thread; the others are
 * posted to the main looper after their delay. Each group is built and added on its own, so one
 * failing group does not stop the rest.
 */
package com.norlelor.video.lib.share.voice2;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.voice2.action.ShareVoiceAction;

import java.util.List;

/**
 * Registers the app-wide voice actions with the voice service
 * ({@link com.norlelor.tv.voice.service.VoiceManager}): the callback is given the service's
 * filter at once, and each action group's actions are added after the group's delay.
 */
public final class VoiceManager {
    private static final String TAG = "voice2/VoiceManager";

    private VoiceManager() {
    }

    public static void register(List<? extends ShareVoiceAction> actions, VoiceCallback callback) {
        final com.norlelor.tv.voice.service.VoiceManager service =
                com.norlelor.tv.voice.service.VoiceManager.instance();
        // The filter goes out first, so the caller can load its synonyms before any action is
        // matched.
        if (callback != null) {
            callback.onFilter(service.getFilter());
        }
        if (actions == null || actions.isEmpty()) {
            return;
        }
        // Tied to the main looper, so delayed groups always run on the main thread, whatever
        // thread calls register.
        Handler handler = new Handler(Looper.getMainLooper());
        for (final ShareVoiceAction group : actions) {
            // Null entries in the list are skipped.
            if (group == null) {
                continue;
            }
            Runnable add = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The group builds its actions only when this runs, so a delayed group
                        // does no work at registration time.
                        List<AbsVoiceAction> list = group.getSupportedVoices();
                        service.registerGlobalActions(list);
                        LogUtils.d(TAG, "registered ", group.getClass().getSimpleName(), " (",
                                list == null ? 0 : list.size(), " actions)");
                    } catch (RuntimeException e) {
                        LogUtils.w(TAG, "register ", group.getClass().getSimpleName(), " failed: ", e);
                    }
                }
            };
            // getDelayMills is never negative (ShareVoiceAction clamps it), so this branch is
            // taken for a delay of exactly 0.
            if (group.getDelayMills() <= 0) {
                add.run();
            } else {
                handler.postDelayed(add, group.getDelayMills());
            }
        }
    }
}
