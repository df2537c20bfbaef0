/*
 * Declares the two steps of the app-update download: checking whether the file is complete, then
 * starting the install.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * The download of the app's new version: whether it is complete, and starting its install.
 */
public interface IAppDownloadManager extends IInterfaceWrapper {

    /**
     * Callers are expected to check this before calling startInstall.
     */
    boolean isComplete();

    /**
     * Returns nothing, so any failure is not reported through this call.
     */
    void startInstall();

    /**
     * getInterface returns the implementation itself, and asInterface casts it back.
     */
    abstract class Wrapper implements IAppDownloadManager {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IAppDownloadManager asInterface(Object obj) {
            return obj instanceof IAppDownloadManager ? (IAppDownloadManager) obj : null;
        }
    }
}
