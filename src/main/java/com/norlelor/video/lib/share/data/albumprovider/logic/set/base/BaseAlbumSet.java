package com.norlelor.video.lib.share.data.albumprovider.logic.set.base;

import com.norlelor.video.lib.share.data.albumprovider.base.IAlbumCallback;
import com.norlelor.video.lib.share.data.albumprovider.base.IAlbumSet;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * Default implementation of every IAlbumSet member: getters return null, 0 or false, and loading
 * does nothing. Callers must handle null tag lists and names.
 */
public class BaseAlbumSet implements IAlbumSet {

    @Override
    public String getTagId() {
        return null;
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public int getAlbumCount() {
        return 0;
    }

    @Override
    public QLayoutKind getLayoutKind() {
        return null;
    }

    @Override
    public List<Tag> getTagList() {
        return null;
    }

    /**
     * Never invokes the callback, so a caller waiting on it gets no result unless this is
     * overridden.
     */
    @Override
    public void loadDataAsync(int startPosition, int numberRequested, IAlbumCallback callback) {

    }

    @Override
    public boolean isRunPlayList() {
        return false;
    }

    @Override
    public String getBackground() {
        return null;
    }

    @Override
    public int getSearchCount() {
        return 0;
    }

    /**
     * Returns -1 here, unlike the other numeric getters, which return 0.
     */
    @Override
    public long getClientRequestTime() {
        return -1;
    }

    @Override
    public Object getOriginalData() {
        return null;
    }
}
