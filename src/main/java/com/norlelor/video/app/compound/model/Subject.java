/*
 * Abstract model of a subject that concrete kinds implement, exposing its id, title, key-value
 * settings and a paged album list built up through setContentList, appendContentList and the
 * hasMore flag.
 */
package com.norlelor.video.app.compound.model;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * A subject of a category (a play list or a topic album) and the albums it plays.
 */
public abstract class Subject {
    public boolean useCover;
    // Responses received so far; the next page starts at requestCount pages in
    public int requestCount;

    public abstract long getId();

    public abstract String getTitle();

    public abstract EPGData.KvPairs getKvPairs();

    public abstract List<Album> getContentList();

    public abstract void setContentList(List<Album> contentList);

    public abstract void appendContentList(List<Album> sublist);

    public abstract boolean hasMore();

    public abstract void setHasMore(boolean hasMore);
}
