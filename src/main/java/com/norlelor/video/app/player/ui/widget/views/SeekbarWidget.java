/*
 * Contract for the settings row under the seek bar: refreshing it for a video, showing, hiding and
 * focusing it, and hooks called around a seek. The row's behaviour is left to each implementation.
 */
package com.norlelor.video.app.player.ui.widget.views;

import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;

/**
 * The settings row shown under the seek bar (SeekbarCommonSettingController).
 */
public interface SeekbarWidget {
    void updateSettings(IVideo video, boolean needsync, VideoDataModel srcSource);

    /** The refresh after the row was shown (its just-look image animation). */
    void setDimmed();

    void showSetting();

    boolean isSettingShown();

    void hideSetting();

    void focusSetting(int action);

    void onSeekStart();

    /** Shows the just-look guide pop. */
    void onSeekEnd();

    /** Hides the just-look guide pop. */
    void clearSettings();

    boolean hasCommonSetting();
}
