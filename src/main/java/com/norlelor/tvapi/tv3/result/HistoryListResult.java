package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.vrs.model.HistoryAlbum;
import com.norlelor.tvapi.vrs.model.HistoryAlbumForUser;

import java.util.ArrayList;
import java.util.List;

public class HistoryListResult extends ApiResult {

    public HistoryAlbumForUser data = null;

    public void setData(HistoryAlbumForUser data) {
        this.data = data;
    }


    public HistoryAlbumForUser getHistoryAlbumForUser() {
        return this.data;
    }

    /**
     * Never returns null: the list is empty when data or its records are null, otherwise one Album
     * per record, in record order.
     */
    public List<Album> getAlbumList() {
        List<Album> albumList = new ArrayList<Album>();

        if (data != null && data.getRecords() != null) {
            for (HistoryAlbum albumInfo : data.getRecords()) {
                albumList.add(albumInfo.toAlbum());
            }
        }

        return albumList;
    }

}
