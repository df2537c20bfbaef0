/*
 * Album list that is loaded one page at a time through callbacks, along with facts about the list
 * such as its tag, counts, layout kind and sub-tags. A caller requests pages with loadDataAsync,
 * and the counts it reads afterwards can grow or shrink as the answers come in.
 */
package com.norlelor.video.lib.share.data.albumprovider.base;

import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.List;

/**
 * A list of albums loaded page by page (a channel's tag, a search): its tag, counts, layout and
 * the sub-tags the server returned with it.
 */
public interface IAlbumSet {
    String getTagId();

    String getTagName();

    /** The number of albums in the whole set, as far as known (0 before the first answer). */
    int getAlbumCount();

    QLayoutKind getLayoutKind();

    /**
     * The sub-tags that came with the set's answer.
     */
    List<Tag> getTagList();

    /** Loads page pageNo (from 1) of pageSize albums; the answer goes to callback. */
    void loadDataAsync(int pageNo, int pageSize, IAlbumCallback callback);

    /**
     * Whether the set is a run playlist, as the server's answer marks it.
     */
    boolean isRunPlayList();

    String getBackground();

    /** The number of albums the search found (may differ from getAlbumCount). */
    int getSearchCount();

    /** When the client asked for the set (ms), -1 when unknown. */
    long getClientRequestTime();

    /** The server's answer the set was built from, or null. */
    Object getOriginalData();
}
