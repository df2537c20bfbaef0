package com.norlelor.video.app.compound.utils;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.type.AlbumType;

public class AlbumTypeResolver {
    public static AlbumType resolveAlbumType(EPGData info) {
        AlbumType albumType = AlbumType.VIDEO;
        // the last two digits of the qipu id encode the content type
        int qpId = (int) (info.qipuId % 100);
        switch (qpId) {
            case 0:
                albumType = AlbumType.VIDEO;
                break;
            case 1:
                albumType = AlbumType.ALBUM;
                break;
            case 2:
                albumType = AlbumType.PLAYLIST;
                break;
            case 14:
                albumType = AlbumType.OFFLINE;
                break;
            case 99:
                albumType = AlbumType.PEOPLE;
                break;
            // Every unlisted remainder keeps the initial VIDEO value.
            default:
                break;
        }
        return albumType;
    }
}
