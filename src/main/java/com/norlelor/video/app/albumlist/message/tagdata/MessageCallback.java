package com.norlelor.video.app.albumlist.message.tagdata;

import com.norlelor.video.pushservice.IMsgContent;

import java.util.List;

/**
 * Receives the outcome of TagProvider.loadTags.
 */
public interface MessageCallback {
    public void onSuccess(List<IMsgContent> msgs);
    public void onFailure();
}
