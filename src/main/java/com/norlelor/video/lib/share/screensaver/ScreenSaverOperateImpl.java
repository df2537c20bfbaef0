package com.norlelor.video.lib.share.screensaver;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IResourceOperateImageUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;

/**
 * Lazily created singleton that forwards every call to ScreenSaverController.get() and holds no
 * state of its own.
 */
public class ScreenSaverOperateImpl implements IScreenSaverOperate {

    private static ScreenSaverOperateImpl instance;

    private ScreenSaverOperateImpl() {}

    public static ScreenSaverOperateImpl getInstance() {
        if (instance == null) {
            synchronized (ScreenSaverOperateImpl.class) {
                if (instance == null) {
                    instance = new ScreenSaverOperateImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        ScreenSaverController.get().onActivityResumed(activity);
    }

    @Override
    public void start(final String from) {
        ScreenSaverController.get().start(from);
    }

    @Override
    public void reStart(final String from) {
        ScreenSaverController.get().reStart(from);
    }

    @Override
    public void startImmediately(final String from) {
        ScreenSaverController.get().startImmediately(from);
    }

    @Override
    public void stop() {
        ScreenSaverController.get().stop();
    }

    @Override
    public void setScreenSaverEnable(final Boolean enable, final String from) {
        ScreenSaverController.get().setScreenSaverEnable(enable, from);
    }

    @Override
    public boolean getScreenSaverEnable() {
        return ScreenSaverController.get().getScreenSaverEnable();
    }

    @Override
    public void startDownloadImage() {
        ScreenSaverController.get().startDownloadImage();
    }

    @Override
    public void setScreenSaverEnable2(final Boolean enable, final String from) {
        ScreenSaverController.get().setScreenSaverEnable2(enable, from);
    }

    @Override
    public boolean getScreenSaverEnable2() {
        return ScreenSaverController.get().getScreenSaverEnable2();
    }

    @Override
    public boolean isShowScreenSaver() {
        return ScreenSaverController.get().isShowScreenSaver();
    }

    @Override
    public void hideScreenSaver() {
        ScreenSaverController.get().hideScreenSaver();
    }

    /**
     * Only hides the screen saver and drops a pending show, the same as hideScreenSaver; the
     * activity reference stays until stop().
     */
    @Override
    public void cleanReference() {
        ScreenSaverController.get().hideScreenSaver();
    }

    @Override
    public void clearScreensaverTempFiles() {
        ScreenSaverController.get().clearScreensaverTempFiles();
    }

    @Override
    public boolean isSupportScreenSaverShow() {
        return ScreenSaverController.get().isSupportScreenSaverShow();
    }

    @Override
    public boolean isApplicationBroughtToBackground() {
        return ScreenSaverUtils.isApplicationBroughtToBackground();
    }

    @Override
    public IScreenSaverStatusDispatcher getStatusDispatcher() {
        return ScreenSaverController.get().getStatusDispatcher();
    }

    @Override
    public void exitHomeVersionScreenSaver(final Context context) {
        ScreenSaverUtils.exitHomeVersionScreenSaver(context);
    }

    /**
     * Stores the image utils first, then runs a full start(), which clears every queued message
     * before rescheduling.
     */
    @Override
    public void StartSS(IResourceOperateImageUtils iResourceOperateImageUtils) {
        ScreenSaverController.get().setResourceOperateImageUtils(iResourceOperateImageUtils);
        ScreenSaverController.get().start("ScreenSaverStartToolStartSS");
    }

    @Override
    public void setScreenSaverE(String e) {
        ScreenSaverController.get().setScreenSaverE(e);
    }

    @Override
    public String getScreenSaverE() {
        return ScreenSaverController.get().getScreenSaverE();
    }

    /**
     * Goes straight to the dispatcher, so a null listener is stored as is;
     * ScreenSaverListenerRegistry filters nulls.
     */
    @Override
    public void registerStatusListener(IScreenSaverStatusDispatcher.IStatusListener listener) {
        ScreenSaverController.get().getStatusDispatcher().register(listener);
    }

    @Override
    public void unregisterStatusListener(IScreenSaverStatusDispatcher.IStatusListener listener) {
        ScreenSaverController.get().getStatusDispatcher().unRegister(listener);
    }
}
