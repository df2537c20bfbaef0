package com.norlelor.video.lib.share.uikit2.view.widget.livecorner;

import com.norlelor.tvapi.type.LivePlayingType;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

public class LivePlayingHelper {
    public static LivePlayingType getLivePlayingType(long startTime, long endTime) {
        long now = DeviceUtils.getServerTimeMillis();
        if (now < startTime) {
            return LivePlayingType.BEFORE;
        }
        // Uses server time, not the device clock. When now equals startTime the result is PLAYING;
        // when now equals endTime it is END.
        return now < endTime ? LivePlayingType.PLAYING : LivePlayingType.END;
    }
}
