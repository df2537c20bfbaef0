/*
 * A read-only holder for one recognized star. Its relationship list holds one
 * ItvStarRelationShipData entry per related person.
 */
package com.norlelor.sdk.player;

import java.util.List;

/**
 * A star that AI recognition found: qipu id, name and the people related to the star.
 */
public class ItvStarInfoData {
    private long mQipuId;
    private String mName;
    private List<ItvStarRelationShipData> mStarRelationsShips;

    public long getQipuId() {
        return mQipuId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller that changes the list changes
     * this object.
     */
    public List<ItvStarRelationShipData> getStarRelationsShips() {
        return mStarRelationsShips;
    }
}
