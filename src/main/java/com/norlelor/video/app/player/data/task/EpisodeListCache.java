package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class EpisodeListCache
{
    private static EpisodeListCache instance;
    /**
     * Static ring of five slots shared by the singleton; a sixth addModel overwrites slot 0.
     */
    private static EpisodeListCacheModel[] models = new EpisodeListCacheModel[5];
    private int nextIndex;

    static synchronized EpisodeListCache getInstance()
    {
        if (instance == null)
            instance = new EpisodeListCache();
        return instance;
    }

    private EpisodeListCache()
    {
    }

    /* list in one albumId */
    List<EPGData> getEpisodeList(String albumId)
    {
        EpisodeListCacheModel model = findModel(albumId);
        List<EPGData> episodeList = new CopyOnWriteArrayList<EPGData>();
        if(model != null){
            episodeList = model.getCacheEpisodeList();
        }
        return episodeList;
    }

    /* Circular use of cache room */
    synchronized int addModel(EpisodeListCacheModel model)
    {
        // Wraps back to slot 0 once all five slots are used; the returned index is the slot just
        // written.
        if (nextIndex < 0 || nextIndex >= models.length)
            nextIndex = 0;
        models[nextIndex] = model;
        int index = nextIndex;
        nextIndex++;
        return index;
    }

    /**
     * Unsynchronized scan that returns the lowest-index match; if the same album id sits in two
     * slots, the earlier slot wins.
     */
    EpisodeListCacheModel findModel(String albumId)
    {
        EpisodeListCacheModel searchModel = null;
        for (int i = 0; i < models.length; i++)
        {
            if (models[i]!= null && StringUtils.equals(albumId, models[i].getAlbumId()))
            {
                searchModel = models[i];
                break;
            }
        }
        return searchModel;
    }
}
