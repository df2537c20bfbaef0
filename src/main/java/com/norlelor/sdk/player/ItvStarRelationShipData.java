/*
 * A read-only holder for one person related to a star, as listed by ItvStarInfoData. Each getter
 * returns its field unchanged.
 */
package com.norlelor.sdk.player;

/**
 * A person related to a star: qipu id, name, relationship and head picture.
 */
public class ItvStarRelationShipData {
    private long mQipuId;
    private String mName;
    private String mRelationShip;
    private String mHeaderPic;

    public long getQipuId() {
        return mQipuId;
    }

    public String getName() {
        return mName;
    }

    public String getRelationShip() {
        return mRelationShip;
    }

    public String getHeaderPic() {
        return mHeaderPic;
    }
}
