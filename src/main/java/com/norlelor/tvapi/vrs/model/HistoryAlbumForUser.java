/*
 * A serializable model that wraps the list of play records.
 */
package com.norlelor.tvapi.vrs.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's play history.
 */
public class HistoryAlbumForUser implements Serializable {
    /**
     * A fixed id keeps stored instances readable while the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public List<HistoryAlbum> records;

    /**
     * Gives back the records field itself, which may be null.
     */
    public List<HistoryAlbum> getRecords() {
        return records;
    }
}
