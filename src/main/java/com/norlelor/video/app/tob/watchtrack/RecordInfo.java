/*
 * A mutable value object: album is set only through the constructor, while recordType and
 * operation have setters and stay 0 until set.
 */
package com.norlelor.video.app.tob.watchtrack;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * One change to the watch or favourite records, as handed to the WatchTrackObservers: the album,
 * the record kind (0 play, 1 favourite) and the operation code of WatchTrackObserver.update.
 */
public class RecordInfo {
    private Album album;
    private int recordType;
    private int operation;

    /**
     * Leaves album null; only the other constructor sets it.
     */
    public RecordInfo() {
    }

    public RecordInfo(Album album) {
        this.album = album;
    }

    public Album getAlbum() {
        return album;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
