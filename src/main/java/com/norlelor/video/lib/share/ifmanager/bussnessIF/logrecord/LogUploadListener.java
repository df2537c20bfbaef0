package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord;

/**
 * The callback takes no arguments, so no upload result is passed to it.
 */
public interface LogUploadListener {
    void onUploadDone();
}
