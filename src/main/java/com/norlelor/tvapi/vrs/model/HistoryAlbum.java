/*
 * A serializable model of one play record, which toAlbum turns into an Album.
 */
package com.norlelor.tvapi.vrs.model;

import com.norlelor.tvapi.tv2.model.Album;

import java.io.Serializable;

/**
 * A play record of the user history: the album and episode watched and how far.
 */
public class HistoryAlbum implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public String albumId;
    public String tvId;
    public String albumName;
    public String videoName;
    public int videoOrder;
    /**
     * Copied into Album.playTime unchanged, with no unit conversion.
     */
    public int videoPlayTime;
    public int channelId;
    public String albumImageUrl;
    /**
     * A String that is copied as is into Album.addTime.
     */
    public String addtime;

    /**
     * Makes a new Album on every call. For example, albumId goes to qpId and tvId to tvQid. Any
     * Album field not set here keeps its default value.
     */
    public Album toAlbum() {
        Album album = new Album();
        album.qpId = albumId;
        album.tvQid = tvId;
        album.name = albumName;
        album.tvName = videoName;
        album.order = videoOrder;
        album.playTime = videoPlayTime;
        album.chnId = channelId;
        album.pic = albumImageUrl;
        album.addTime = addtime;
        return album;
    }
}
