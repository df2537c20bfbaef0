package com.norlelor.video.lib.share.uikit2.action.a;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Handles one route path. The tag passed to process is the one that ItemRouter set on the
 * postcard.
 */
public interface ActionProcessor {
    String getPath();
    void process(Context context, Postcard postcard, Object tag);
}
