/*
 * Holds one instance shared across the process, whose single listener serves every PlaybackInfo
 * that is registered. Both steps of a request therefore log in the same form under one tag,
 * however many requests register.
 */
package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.utils.b.PlaybackInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Follows the two steps of an episode list request (the first page, then the full list): each
 * step's timing is logged when it stops.
 */
public class EpisodeDataManager {
    private static final String TAG = "Player/Lib/Data/EpisodeDataManager";
    private static final EpisodeDataManager INSTANCE = new EpisodeDataManager();

    private final PlaybackInfo.Listener listener = new PlaybackInfo.Listener() {
        @Override
        public void onChanged(PlaybackInfo info) {
            // Only stopped infos are logged, so changes reported while a step is still running
            // produce no output.
            if (info.isStopped()) {
                LogUtils.i(TAG, info.getUrl(), " ", info.getTitle(), " took ", info.getElapsedTime(), "ms");
            }
        }
    };

    public static EpisodeDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both infos get the same listener, so a stop of either step is logged in the same line
     * format.
     */
    public void register(PlaybackInfo first, PlaybackInfo full) {
        first.setListener(listener);
        full.setListener(listener);
    }
}
