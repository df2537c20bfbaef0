package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Every callback is an empty no-op, so a subclass can override only the record events it needs.
 */
public class PlayRecordListener extends IOpenapiReporterManager.Stub {
    @Override
    public void onAddPlayRecord(Album album) {
    }

    @Override
    public void onAddFavRecord(Album album) {
    }

    @Override
    public void onDeleteAllPlayRecord() {
    }

    @Override
    public void onDeleteAllFavRecord() {
    }

    @Override
    public void onDeleteSingleFavRecord(Album album) {
    }

    @Override
    public void onDeleteSinglePlayRecord(Album album) {
    }
}
