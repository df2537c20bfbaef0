package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.tvapi.tv2.model.Album;

import java.util.ArrayList;

public class LivePlayParamBuilder extends AbsPlayParamBuilder {

    /**
     * live album
     */
    public Album mAlbum;
    /**
     * flower list, the changed channel list controlled by UI
     */
    public ArrayList<Album> mFlowerList;

    /**
     * set live album
     */
    public LivePlayParamBuilder setLiveAlbum(Album album) {
        mAlbum = album;
        return this;
    }

    /**
     * set flower list
     */
    public LivePlayParamBuilder setFlowerList(ArrayList<Album> flowerList) {
        // Keeps the caller's list reference, so later changes to that list show through here.
        mFlowerList = flowerList;
        return this;
    }
}
