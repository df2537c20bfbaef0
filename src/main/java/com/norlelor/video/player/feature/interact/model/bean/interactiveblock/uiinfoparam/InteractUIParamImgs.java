/*
 * A mutable id and location pair, both null until set. toString prints id:url.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

/**
 * An image of a block UI ("imgs"): an http(s) url or a file of the script package.
 */
public class InteractUIParamImgs {
    private String mId;
    private String mUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        // The value is stored as given; this class does not tell a url from a package file.
        mUrl = url;
    }

    @Override
    public String toString() {
        return mId + ":" + mUrl;
    }
}
