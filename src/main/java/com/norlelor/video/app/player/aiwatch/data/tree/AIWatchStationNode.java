package com.norlelor.video.app.player.aiwatch.data.tree;

import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2StationStationData;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2StationSubStationData;
import com.norlelor.video.app.player.data.tree.base.BaseVideoNode;
import com.norlelor.video.app.player.data.tree.node.ChildNodeType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.AIWatchStation;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Station node in the watch tree. A node built from station data has nodeType STATION and holds
 * sub-station nodes as children. Sub-station nodes and nodes built from an id and a name have
 * nodeType VIDEO and hold video nodes. Each accessor answers only for its own nodeType and returns
 * null for the other.
 */
public class AIWatchStationNode extends BaseVideoNode implements AIWatchStation {
    /**
     * Built once from the identity hash, so every log line from this node carries the same tag.
     */
    private final String nodeTag = "AIWatchStationNode@" + Integer.toHexString(hashCode());
    final private ChildNodeType nodeType;

    private long stationId;
    private String name;
    private long rank;
    private int type;
    private String qipuId;

    private Map<String, String> kvPairs;

    AIWatchStationNode(final long stationId, final String name) {
        this.nodeType = ChildNodeType.VIDEO;
        this.stationId = stationId;
        this.name = name;
    }

    /**
     * A null stationData leaves id, name and rank at their defaults with no children, yet the node
     * is still a STATION.
     */
    AIWatchStationNode(final ItvWatchAsYouLikeV2StationStationData stationData) {
        this.nodeType = ChildNodeType.STATION;
        if (stationData != null) {
            this.stationId = stationData.getStationId();
            this.name = stationData.getName();
            this.rank = stationData.getRank();

            final List<ItvWatchAsYouLikeV2StationSubStationData> stations = stationData.getSubStations();
            if (stations != null && stations.size() > 0) {
                // sub stations are ordered by ascending rank
                Collections.sort(stations, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        return compareRank((ItvWatchAsYouLikeV2StationSubStationData) obj1, (ItvWatchAsYouLikeV2StationSubStationData) obj2);
                    }

                    public int compareRank(ItvWatchAsYouLikeV2StationSubStationData station1, ItvWatchAsYouLikeV2StationSubStationData station2) {
                        // The long difference is reduced to its sign instead of being cast to int,
                        // because a cast keeps only the low 32 bits: a difference of 4294967296
                        // would become 0. Example: ranks 5 and 3 give 2, which returns 1.
                        long result = station1.getRank() - station2.getRank();
                        return result < 0 ? -1 : (result == 0 ? 0 : 1);
                    }
                });
                LogUtils.d(nodeTag, "AIWatchStationNode(ItvWatchAsYouLikeV2StationStationData) subStation size=", stations.size());
                // Sub-station nodes are created and added in the sorted rank order.
                for (ItvWatchAsYouLikeV2StationSubStationData subStationData : stations) {
                    final AIWatchStationNode subStation = new AIWatchStationNode(subStationData);
                    addNode(subStation);
                }
            } else {
                LogUtils.e(nodeTag, "AIWatchStationNode(ItvWatchAsYouLikeV2StationStationData) no substations");
            }
        }
    }

    /**
     * type, qipuId and extras are filled only by this constructor; the other constructors leave
     * them unset.
     */
    private AIWatchStationNode(final ItvWatchAsYouLikeV2StationSubStationData subStationData) {
        this.nodeType = ChildNodeType.VIDEO;
        if (subStationData != null) {
            this.stationId = subStationData.getStationId();
            this.name = subStationData.getName();
            this.rank = subStationData.getRank();
            this.type = subStationData.getType();
            // qipuId is stored as text here.
            this.qipuId = String.valueOf(subStationData.getQipuId());
            this.kvPairs = subStationData.getKvPairs();
        } else {
            LogUtils.e(nodeTag, "AIWatchStationNode(ItvWatchAsYouLikeV2StationSubStationData) failed");
        }
    }

    /**
     * Returns the direct parent when it is a station. A sub-station therefore gets its top-level
     * station, and a node without a station parent gets null.
     */
    @Override
    public AIWatchStation getNextStation() {
        synchronized (getTreeLock()) {
            final BaseVideoNode parentNode = getParent();
            return parentNode instanceof AIWatchStation ? (AIWatchStation) parentNode : null;
        }
    }

    @Override
    public List<AIWatchStation> getChildStations() {
        if (nodeType == ChildNodeType.STATION) {
            synchronized (getTreeLock()) {
                final List<BaseVideoNode> videoNodes = children();
                if (videoNodes != null && videoNodes.size() > 0) {
                    List<AIWatchStation> substations = new ArrayList<>();
                    for (BaseVideoNode videoNode : videoNodes) {
                        substations.add((AIWatchStation) videoNode);
                    }
                    return substations;
                }
            }
        }

        LogUtils.w(nodeTag, "getSubStations return null ", this);
        return null;
    }

    @Override
    public AIWatchStation getChildStation(int position) {
        if (nodeType == ChildNodeType.STATION) {
            synchronized (getTreeLock()) {
                return (AIWatchStation) getChildAt(position);
            }
        }

        return null;
    }

    /**
     * Scans the children linearly by id, and the first match wins.
     */
    @Override
    public AIWatchStation getStationById(long stationId) {
        if (nodeType == ChildNodeType.STATION) {
            synchronized (getTreeLock()) {
                final List<BaseVideoNode> videoNodes = children();
                if (videoNodes != null && videoNodes.size() > 0) {
                    for (BaseVideoNode node : videoNodes) {
                        AIWatchStation station = (AIWatchStation) node;
                        if (station.getStationId() == stationId) {
                            return station;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public IAIWatchVideo getVideoAt(int position) {
        if (nodeType == ChildNodeType.VIDEO) {
            synchronized (getTreeLock()) {
                return (IAIWatchVideo) getChildAt(position);
            }
        }
        return null;
    }

    @Override
    public IAIWatchVideo findVideo(String tvId) {
        if (nodeType == ChildNodeType.VIDEO && tvId != null) {
            synchronized (getTreeLock()) {
                final List<BaseVideoNode> children = children();
                if (children != null) {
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

    /**
     * Builds a new list on each call. Returns null instead of an empty list when there are no
     * videos.
     */
    @Override
    public List<IAIWatchVideo> getVideos() {
        if (nodeType == ChildNodeType.VIDEO) {
            synchronized (getTreeLock()) {
                final List<BaseVideoNode> videoNodes = children();
                if (videoNodes != null && videoNodes.size() > 0) {
                    final List<IAIWatchVideo> videos = new ArrayList<>(children().size());
                    for (BaseVideoNode node : videoNodes) {
                        videos.add((IAIWatchVideo) node);
                    }
                    return videos;
                }
            }
        }
        LogUtils.w(nodeTag, "getSubVideos get null ", this);
        return null;
    }

    @Override
    public long getStationId() {
        return stationId;
    }

    @Override
    public String getStationName() {
        return name;
    }

    /**
     * Reports the rank value, not a separate time field.
     */
    @Override
    public long getUpdateTime() {
        return rank;
    }

    @Override
    public Map<String, String> getExtras() {
        return kvPairs;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(nodeTag).append("{");
        builder.append("stationId=").append(stationId);
        builder.append(", name=").append(name);
        builder.append(", rank=").append(rank);
        if (getChildCount() > 0) {
            builder.append(", children count=").append(getChildCount());
        }

        builder.append("}");
        return builder.toString();
    }
}
