/*
 * Read-only default episode record: length and qipu id as longs, content type as an int, name and
 * publish time as text, and a 3D flag.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * The default episode of a watch-as-you-like album.
 */
public class ItvWatchAsYouLikeV2EpgDefaultEpiData {
    private int mContentType;
    private long mLen;
    private String mName;
    private String mPublishTime;
    private long mQipuId;
    private boolean mIs3D;

    public int getContentType() {
        return mContentType;
    }

    public long getLen() {
        return mLen;
    }

    public String getName() {
        return mName;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public long getQipuId() {
        return mQipuId;
    }

    /**
     * JavaBeans naming turns isIs3D into the property is3D.
     */
    public boolean isIs3D() {
        return mIs3D;
    }
}
