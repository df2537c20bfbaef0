package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache entry for one album's episode list. Only the list accessors are synchronized; time, album
 * id and total are plain fields with no locking.
 */
class EpisodeListCacheModel
{
    private long mTime;
    private List<EPGData> mCacheEpisodeList = new CopyOnWriteArrayList<EPGData>();
    private String mAlbumId;
    private int mTotal;

    public EpisodeListCacheModel()
    {
    }

    public long getTime()
    {
        return mTime;
    }

    public void setTime(long time)
    {
        mTime = time;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in the cache.
     */
    synchronized public List<EPGData> getCacheEpisodeList()
    {
        return mCacheEpisodeList;
    }

    synchronized public void setCacheEpisodeList(List<EPGData> list)
    {
        mCacheEpisodeList = list;
    }

    public String getAlbumId()
    {
        return mAlbumId;
    }

    public void setAlbumId(String albumId)
    {
        mAlbumId = albumId;
    }

    public int getTotal()
    {
        return mTotal;
    }

    public void setTotal(int total)
    {
        mTotal = total;
    }

	@Override
    public String toString() {
	    StringBuilder sb = new StringBuilder("EpisodeListCacheModel: ");
	    sb.append("album id=").append(mAlbumId);
	    sb.append(", time=").append(mTime);
	    sb.append(", total=").append(mTotal);
	    sb.append(", episode size=").append(mCacheEpisodeList.size());
	    return sb.toString();
    }
}
