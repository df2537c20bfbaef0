package com.norlelor.video.app.player.data;

import com.norlelor.video.app.player.ui.config.popup.BadgeStyle;
import com.norlelor.video.app.player.ui.config.popup.PopupStyle;
import com.norlelor.video.app.player.ui.config.popup.style.PopupFlags;
import com.norlelor.video.app.player.ui.config.PlayerConfigs;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.gitvfoxconn.video.R;

import java.util.Set;

public class ContentsCreatorParams {
    private IVideo video;
    private VideoDataModel dataModel;
    /**
     * These three configs are taken from PlayerConfigs once, when the object is created; each
     * instance keeps the objects returned then.
     */
    private BadgeStyle sceneConfig = PlayerConfigs.getPlayerFeatureConfig();
    private PopupStyle tabConfig = PlayerConfigs.getFeatureConfig();
    private PopupFlags panelConfig = PlayerConfigs.getCompactDimenConfig();
    private boolean enabled;
    private int layoutRes = R.layout.player_tabpanel_common;
    private Set<Integer> selectedIds;
    /**
     * hashCode is not overridden here, so the hex identity hash separates instances in logs, e.g.
     * "ContentsCreatorParams@1b6d3586".
     */
    private final String tag = "ContentsCreatorParams" + "@" + Integer.toHexString(hashCode());

    public ContentsCreatorParams() {
    }

    /**
     * Returns this so calls can be chained; setSelectedIds and setEnabled return nothing.
     */
    public ContentsCreatorParams setVideo(IVideo iVideo) {
        video = iVideo;
        return this;
    }

    public ContentsCreatorParams setDataModel(VideoDataModel videoDataModel) {
        dataModel = videoDataModel;
        return this;
    }

    /**
     * Keeps the caller's set itself, so later changes to it show through getSelectedIds.
     */
    public void setSelectedIds(Set<Integer> set) {
        selectedIds = set;
    }

    public Set<Integer> getSelectedIds() {
        return selectedIds;
    }

    public IVideo getVideo() {
        return video;
    }

    public VideoDataModel getDataModel() {
        return dataModel;
    }

    public PopupStyle getTabConfig() {
        return tabConfig;
    }

    public PopupFlags getPanelConfig() {
        return panelConfig;
    }

    public BadgeStyle getSceneConfig() {
        return sceneConfig;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
