/*
 * Holds the context a multi-subject page was opened with: its source, tab source, source type,
 * trailer flag and two albums. It is a plain holder behind IMultiSubjectInfoModel; each getter
 * returns what its setter last stored, which is null or false until set.
 */
package com.norlelor.video.lib.share.common.model;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.sdk.player.SourceType;

/**
 * No field is shared with other objects; each instance keeps its own values.
 */
public class MultiSubjectInfoModel implements IMultiSubjectInfoModel {

    private String mFrom;
    private String mTabSrc;
    private SourceType mSourceType;
    private boolean mIsTrailer;
    private boolean mIsRelated;
    private Album mCacheAlbum;
    private Album mOriginalAlbum;

    @Override
    public Object getInterface() {
        // The model serves as its own interface object, so callers get this same instance.
        return this;
    }

    @Override
    public String getFrom() {
        return mFrom;
    }

    @Override
    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public String getPlayerCardFrom() {
        // The player card's source is the same value as getFrom, so setFrom changes both.
        return mFrom;
    }

    @Override
    public String getTabSrc() {
        return mTabSrc;
    }

    @Override
    public void setTabSrc(String tabSrc) {
        mTabSrc = tabSrc;
    }

    @Override
    public SourceType getSourceType() {
        return mSourceType;
    }

    @Override
    public void setSourceType(SourceType sourceType) {
        mSourceType = sourceType;
    }

    @Override
    public boolean isTrailer() {
        return mIsTrailer;
    }

    @Override
    public void setDetailTrailer(boolean isTrailer) {
        // Stored as mIsTrailer, which isTrailer then reports.
        mIsTrailer = isTrailer;
    }

    @Override
    public boolean isRelated() {
        return mIsRelated;
    }

    @Override
    public Album getCacheAlbum() {
        return mCacheAlbum;
    }

    @Override
    public void setCacheAlbum(Album album) {
        // The cached and original albums are separate slots; setting one leaves the other
        // untouched.
        mCacheAlbum = album;
    }

    @Override
    public Album getOriginalAlbum() {
        return mOriginalAlbum;
    }

    @Override
    public void setOriginalAlbum(Album album) {
        mOriginalAlbum = album;
    }
}
