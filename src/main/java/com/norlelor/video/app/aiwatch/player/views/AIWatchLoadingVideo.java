package com.norlelor.video.app.aiwatch.player.views;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.share.player.utils.VideoProxy;

import java.util.List;

/**
 * Placeholder entry that only carries display text. It has no station, parent, sub-videos or EPG
 * data. Those getters return null or false, and callers must handle null.
 */
public class AIWatchLoadingVideo extends VideoProxy implements IAIWatchVideo {

    private String disPlayName;

    public AIWatchLoadingVideo(String text) {
        // Backed by a new empty Album of source type AIWATCH.
        super(GetInterfaceTools.getPlayerProvider().getVideoItemFactory().create(SourceType.AIWATCH, new Album()));
        disPlayName = text;
    }

    @Override
    public String getAlbumName() {
        return disPlayName;
    }

    @Override
    public AIWatchStation getParentStation() {
        return null;
    }

    @Override
    public IAIWatchVideo getParentVideo() {
        return null;
    }

    @Override
    public boolean hasSubVideos() {
        return false;
    }

    @Override
    public List<IAIWatchVideo> getSubVideos() {
        return null;
    }

    @Override
    public IAIWatchVideo getSubVideo(int index) {
        return null;
    }

    @Override
    public IAIWatchVideo getSubVideo(String videoName) {
        return null;
    }

    @Override
    public EPGData getElementAlbum() {
        return null;
    }

    @Override
    public EPGData getFeatureVideo() {
        return null;
    }

    @Override
    public EPGData getFeatureAlbum() {
        return null;
    }

    @Override
    public String getTvId() {
        // Empty string rather than null for the id.
        return "";
    }

    /**
     * All name getters return the same display text.
     */
    @Override
    public String getTvName() {
        return disPlayName;
    }

    @Override
    public String getAlbumSubName() {
        return disPlayName;
    }
}
