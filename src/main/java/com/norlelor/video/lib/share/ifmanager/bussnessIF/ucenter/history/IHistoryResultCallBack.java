/*
 * Single-method callback: one page of history albums plus the total count across all pages.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.List;

/**
 * Hears a page of the watch history: its albums and how many there are in all.
 */
public interface IHistoryResultCallBack {
    void onSuccess(List<Album> albums, int total);
}
