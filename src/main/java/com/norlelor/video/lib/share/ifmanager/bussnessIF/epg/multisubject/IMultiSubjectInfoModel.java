/*
 * Interface of getter and setter pairs for a play's origin: the from and tab source strings, the
 * player source type, the trailer flag, and a cached and an original album. isRelated has only a
 * getter.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * Where a play started from a card or a detail page came from: the source, the tab and the
 * albums involved.
 */
public interface IMultiSubjectInfoModel extends IInterfaceWrapper {

    String getFrom();

    void setFrom(String from);

    /** The source a player card reports; the same as getFrom. */
    String getPlayerCardFrom();

    String getTabSrc();

    void setTabSrc(String tabSrc);

    SourceType getSourceType();

    void setSourceType(SourceType sourceType);

    boolean isTrailer();

    /**
     * Sets the flag that isTrailer reads back.
     */
    void setDetailTrailer(boolean isTrailer);

    boolean isRelated();

    Album getCacheAlbum();

    void setCacheAlbum(Album album);

    Album getOriginalAlbum();

    void setOriginalAlbum(Album album);
}
