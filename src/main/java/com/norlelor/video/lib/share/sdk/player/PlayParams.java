/*
 * Carries a play request as public mutable fields with no defaults beyond Java's (null, 0, false).
 * It holds the album list to continue through, playIndex as the start position in that list, the
 * clicked album, list and resource ids, and where the request came from (page, H5 data, search
 * keyword and detail-page flags).
 */
package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tvapi.tv2.model.Album;

import java.io.Serializable;
import java.util.List;

/**
 * What to play from a list: the list, where to start in it and where the request came from.
 */
public class PlayParams implements Serializable {
    public SourceType sourceType;
    public List<Album> continuePlayList;
    public int playIndex;
    public Album clickedAlbum;
    public String playListId;
    public String playListName;
    public String resGroupId;
    public String resId;
    public String from;
    public String fromH5;
    public String h5PlayType;
    public String h5mvTopicID;
    public String mSearchKeyword;
    public boolean isHomeAd;
    public boolean isDetailTrailer;
    public boolean isDetailRelated;
    public boolean isDetailEpisode;
    public boolean isPicVertical;
}
