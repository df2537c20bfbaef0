package com.norlelor.video.lib.share.ifimpl.dynamic;

import android.graphics.Bitmap;

/**
 * setDefaultUIPreRequest is an optional hook that does nothing by default. It runs on the main
 * thread just before a download starts.
 */
public abstract class ILoadCallback implements ICallback {
    public abstract void onResponse(Bitmap bitmap);

    public void setDefaultUIPreRequest() {
    }
}
