package com.norlelor.video.app.player.aiwatch.data.tree;

import android.support.annotation.NonNull;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.player.data.tree.base.BaseVideoNode;
import com.norlelor.video.app.player.data.tree.base.VideoItemNode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Video node in the watch tree that also carries three EPG records. Its children are sub-videos,
 * and its ancestors may include a station.
 */
public class AIWatchVideoNode extends VideoItemNode implements IAIWatchVideo {

    private static final String TAG = "AIWatchVideoNode";

    private final EPGData mElementAlbum;
    private final EPGData mFeatureVideo;
    private final EPGData mFeatureAlbum;

    public AIWatchVideoNode(@NonNull IVideo video, EPGData elementAlbum, EPGData featureVideo, EPGData featureAlbum) {
        super(video);
        mElementAlbum = elementAlbum;
        mFeatureAlbum = featureAlbum;
        mFeatureVideo = featureVideo;
    }

    /**
     * Walks up through every ancestor until one is a station, passing over intermediate video
     * nodes. Returns null and logs when the root is reached without finding one.
     */
    @Override
    public AIWatchStation getParentStation() {
        BaseVideoNode parent = getParent();
        while (parent != null && !(parent instanceof AIWatchStation)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            LogUtils.w(TAG, "getParentStation failed, ", this);
            return null;
        } else {
            return (AIWatchStation) parent;
        }
    }

    /**
     * Looks only at the direct parent, so a video placed straight under a station gets null here.
     */
    @Override
    public IAIWatchVideo getParentVideo() {
        synchronized (getTreeLock()) {
            BaseVideoNode parent = getParent();
            return parent instanceof IAIWatchVideo ? (IAIWatchVideo) parent : null;
        }
    }

    @Override
    public boolean hasSubVideos() {
        synchronized (getTreeLock()) {
            return getChildCount() > 0 ? true : false;
        }
    }

    /**
     * Returns null rather than an empty list when there are no children. Every child is cast to
     * IAIWatchVideo, so a child of another type throws ClassCastException.
     */
    @Override
    public List<IAIWatchVideo> getSubVideos() {
        synchronized (getTreeLock()) {
            final List<BaseVideoNode> childNodes = children();
            if (childNodes != null && childNodes.size() > 0) {
                List<IAIWatchVideo> subVideos = new ArrayList<>();
                for (BaseVideoNode videoNode : childNodes) {
                    subVideos.add((IAIWatchVideo) videoNode);
                }
                return subVideos;
            }
        }
        LogUtils.w(TAG, "getSubVideos failed ", this);
        return null;
    }

    @Override
    public IAIWatchVideo getSubVideo(int position) {
        synchronized (getTreeLock()) {
            return (IAIWatchVideo) getChildAt(position);
        }
    }

    /**
     * A null tvId returns null without taking the lock. When tvIds repeat, the first matching
     * child is returned.
     */
    @Override
    public IAIWatchVideo getSubVideo(String tvId) {
        if (tvId != null) {
            synchronized (getTreeLock()) {
                final List<BaseVideoNode> children = children();
                if (children != null && children.size() > 0) {
                    for (BaseVideoNode videoNode : children) {
                        if (tvId.equals(((IAIWatchVideo) videoNode).getTvId())) {
                            return (IAIWatchVideo) videoNode;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public EPGData getElementAlbum() {
        return mElementAlbum;
    }

    @Override
    public EPGData getFeatureVideo() {
        return mFeatureVideo;
    }

    @Override
    public EPGData getFeatureAlbum() {
        return mFeatureAlbum;
    }

    @Override
    public String toStringBrief() {
        StringBuilder builder = new StringBuilder();
        builder.append("AIWatchVideoNode@").append(Integer.toHexString(hashCode())).append("{");
        builder.append(super.toStringBrief());
        return builder.append("}").toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AIWatchVideoNode@").append(Integer.toHexString(hashCode())).append("{");
        builder.append(super.toStringBrief());
        return builder.append("}").toString();
    }

    /**
     * Returns this same node rather than a copy, so the result keeps this node's parent and
     * children.
     */
    @Override
    public IVideo clone() {
        return this;
    }
}
