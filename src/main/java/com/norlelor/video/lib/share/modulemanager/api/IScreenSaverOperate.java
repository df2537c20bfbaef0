/*
 * Drives the screen saver from the app side: starting, restarting and stopping it, two separate
 * enable flags that are each set together with the source of the change, image download, temp-file
 * cleanup, and status listeners reached through the status dispatcher.
 */
package com.norlelor.video.lib.share.modulemanager.api;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IResourceOperateImageUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;

/**
 * Operates the screen saver.
 */
public interface IScreenSaverOperate {
    void onActivityResumed(Activity activity);
    void start(String from);
    void reStart(String from);
    void startImmediately(String from);
    void stop();
    /**
     * The enable setters take a boxed Boolean and a from string naming the caller. The 2 variants
     * keep a second, separate flag.
     */
    void setScreenSaverEnable(Boolean enable, String from);
    boolean getScreenSaverEnable();
    void startDownloadImage();
    void setScreenSaverEnable2(Boolean enable, String from);
    boolean getScreenSaverEnable2();
    boolean isShowScreenSaver();
    void hideScreenSaver();
    void cleanReference();
    void clearScreensaverTempFiles();
    boolean isSupportScreenSaverShow();
    boolean isApplicationBroughtToBackground();
    IScreenSaverStatusDispatcher getStatusDispatcher();
    void exitHomeVersionScreenSaver(Context context);
    void StartSS(IResourceOperateImageUtils iResourceOperateImageUtils);
    void setScreenSaverE(String e);
    String getScreenSaverE();
    /**
     * Listeners registered here hear the saver's status changes until they are unregistered.
     */
    void registerStatusListener(IScreenSaverStatusDispatcher.IStatusListener listener);
    void unregisterStatusListener(IScreenSaverStatusDispatcher.IStatusListener listener);
}
