package com.norlelor.video.app.player.data.util;

public interface IListDataSource<T> {
    /**
     * Kinds of update a list data source distinguishes.
     */
    enum DataUpdateType {
        REFRESH,
        APPEND
    }
}
