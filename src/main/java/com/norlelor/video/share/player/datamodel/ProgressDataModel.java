package com.norlelor.video.share.player.datamodel;

import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.share.player.framework.DataModel;

public interface ProgressDataModel extends DataModel {
    /**
     * Registers an adjuster with this model; removeListener undoes the registration.
     */
    void addListener(PlaybackAdjuster playbackAdjuster);

    void removeListener(PlaybackAdjuster playbackAdjuster);
}
