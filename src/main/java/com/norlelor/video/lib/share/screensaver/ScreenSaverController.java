package com.norlelor.video.lib.share.screensaver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IResourceOperateImageUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.modulemanager.InterceptorFactory;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverApi;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.observables.MmObservables;
import com.norlelor.video.module.v2.ModuleManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Schedules the screen saver from idle time. A main-thread handler posts fetch, download and show
 * messages, and each is passed to the screen saver module only if it is still pending when the
 * module action runs.
 */
public class ScreenSaverController {
    private static final String TAG = "ScreenSaverController";

    /**
     * Ad data is fetched this many milliseconds before the show, e.g. at 230000 ms for a 240000 ms
     * delay.
     */
    private static final int FETCH_AD_DATE_DELAY_TIME = 10000;
    /**
     * The image download starts 120000 ms (2 minutes) after start().
     */
    private static final int DOWNLOAD_IMAGE_DELAY_TIME = 120000;

    private static final int MSG_FETCH_AD_DATA = 100;
    private static final int MSG_DOWNLOAD_IMAGE = 101;
    private static final int MSG_SHOW_SCREEN_SAVER = 102;

    /**
     * Eager singleton; it holds the resumed activity until stop() clears it.
     */
    @SuppressLint("StaticFieldLeak")
    private static final ScreenSaverController INSTANCE = new ScreenSaverController();

    /**
     * Message codes dispatched to the module but not yet executed. Each action runs only if its
     * remove succeeds, so removing a code here cancels that module call.
     */
    private final Set<Integer> pendingWhats = new HashSet<>(3);
    private IResourceOperateImageUtils resourceOperateImageUtils;

    private String screenSaverE;

    /**
     * Bound to the main looper, so all scheduling and dispatch happen on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d(TAG, "handleMessage, msg.what = ", msg.what);

            switch (msg.what) {
                case MSG_FETCH_AD_DATA:
                    dispatchFetchAd(msg.what);
                    break;
                case MSG_DOWNLOAD_IMAGE:
                    dispatchDownloadImage(msg.what);
                    break;
                case MSG_SHOW_SCREEN_SAVER:
                    dispatchShowScreenSaver(msg.what);
                    break;
                default:
                    break;
            }
        }
    };

    private final ScreenSaverConfig config = new ScreenSaverConfig();
    private final StatusDispatcher statusDispatcher = new StatusDispatcher();

    @Nullable
    private Activity currentActivity = null; // 当前正在显示的页面活动
    private String startFrom = "";

    public static ScreenSaverController get() {
        return INSTANCE;
    }

    private ScreenSaverController() {
    }

    public void setResourceOperateImageUtils(final IResourceOperateImageUtils iResourceOperateImageUtils) {
        this.resourceOperateImageUtils = iResourceOperateImageUtils;
    }

    @Nullable
    public IResourceOperateImageUtils getResourceOperateImageUtils() {
        return resourceOperateImageUtils;
    }

    /**
     * Every resume hides a visible screen saver and restarts the idle countdown; an already queued
     * download keeps its time.
     */
    public void onActivityResumed(final Activity activity) {
        LogUtils.d(TAG, "setCurrentActivity = ", activity);
        this.currentActivity = activity;
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            /** hideScreenSaver 移除屏保view */
            hideScreenSaver();
        }
        reStart(activity == null ? "setCurrentActivity!" : "setCurrentActivity".concat(activity.toString()));
    }

    @Nullable
    public Activity getActivity() {
        return currentActivity;
    }

    /**
     * Clears every queued message and pending dispatch, including a scheduled download, then
     * schedules a fresh download and countdown.
     */
    public void start(final String from) {
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            handler.removeCallbacksAndMessages(null);
            pendingWhats.clear();
            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_IMAGE, DOWNLOAD_IMAGE_DELAY_TIME);
            commonStart(from, false);
        } else {
            LogUtils.d(TAG, "start, not support screensaver");
        }
    }

    /**
     * Resets only fetch and show; a queued or pending download is kept.
     */
    public void reStart(final String from) {
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            handler.removeMessages(MSG_FETCH_AD_DATA);
            handler.removeMessages(MSG_SHOW_SCREEN_SAVER);

            pendingWhats.remove(MSG_FETCH_AD_DATA);
            pendingWhats.remove(MSG_SHOW_SCREEN_SAVER);
            commonStart(from, false);
        }
    }

    /**
     * Like start(), but download, fetch and show are all queued at once.
     */
    public void startImmediately(final String from) {
        if (Project.getInstance().getBuild().isIsSupportScreenSaver()) {
            handler.removeCallbacksAndMessages(null);
            pendingWhats.clear();
            handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_IMAGE, 0);
            commonStart(from, true);
        }
    }

    /**
     * Settings are reloaded on every call, so a changed delay option takes effect at the next
     * start or restart. Any disabled flag or a delay of zero or less leaves nothing scheduled.
     */
    private void commonStart(final String aFrom, final boolean immediately) {
        config.reloadSettings();
        long delayTime = config.getDelayTime();

        if (!config.isEnabledInSetting()) {
            LogUtils.d(TAG, "commonStart, isEnableInSetting=false, from=", aFrom);
            return;
        }

        if (!config.isEnabled()) {
            LogUtils.d(TAG, "commonStart, isEnable=false, from=", aFrom);
            return;
        }

        if (!config.isEnable2()) {
            LogUtils.d(TAG, "commonStart, isEnable2=false, from=", aFrom);
            return;
        }

        if (delayTime <= 0) {
            LogUtils.d(TAG, "commonStart, delayTime=", delayTime, ", from=", aFrom);
            return;
        }

        LogUtils.d(TAG, "commonStart, ok, from=", aFrom, ", screenSaverDelayTime: ", delayTime);
        // Kept for the show call, which passes it to the module.
        startFrom = aFrom;

        // A delay under 10000 ms makes the fetch delay negative, which Handler treats as zero.
        handler.sendEmptyMessageDelayed(MSG_FETCH_AD_DATA, !immediately ? delayTime - FETCH_AD_DATE_DELAY_TIME : 0);
        handler.sendEmptyMessageDelayed(MSG_SHOW_SCREEN_SAVER, immediately ? 0 : delayTime);
    }

    /**
     * Clearing the activity also makes a show message that still fires return early in
     * dispatchShowScreenSaver.
     */
    public void stop() {
        handler.removeMessages(MSG_FETCH_AD_DATA);
        handler.removeMessages(MSG_SHOW_SCREEN_SAVER);
        pendingWhats.remove(MSG_FETCH_AD_DATA);
        pendingWhats.remove(MSG_SHOW_SCREEN_SAVER);
        dismissScreenSaver();
        currentActivity = null;
        LogUtils.d(TAG, "stop");
    }

    /**
     * isEnable is unboxed, so null throws. Enabling schedules nothing; the next start or restart
     * does. Disabling cancels only fetch and show.
     */
    public void setScreenSaverEnable(final Boolean isEnable, final String aFrom) {
        LogUtils.d(TAG, "setScreenSaverEnable, enable =", isEnable, ",from=", aFrom);

        config.setEnabled(isEnable);
        startFrom = aFrom;

        if (!isEnable) {
            handler.removeMessages(MSG_FETCH_AD_DATA);
            handler.removeMessages(MSG_SHOW_SCREEN_SAVER);
            pendingWhats.remove(MSG_FETCH_AD_DATA);
            pendingWhats.remove(MSG_SHOW_SCREEN_SAVER);
        }
    }

    public boolean getScreenSaverEnable() {
        return config.isEnabled();
    }

    /**
     * Same rules as setScreenSaverEnable, applied to the second flag.
     */
    public void setScreenSaverEnable2(final Boolean isEnable, final String aFrom) {
        LogUtils.d(TAG, "setScreenSaverEnable2, enable =", isEnable, ",from=", aFrom);

        config.setEnable2(isEnable);

        startFrom = aFrom;

        if (!isEnable) {
            handler.removeMessages(MSG_FETCH_AD_DATA);
            handler.removeMessages(MSG_SHOW_SCREEN_SAVER);
            pendingWhats.remove(MSG_FETCH_AD_DATA);
            pendingWhats.remove(MSG_SHOW_SCREEN_SAVER);
        }
    }

    public boolean getScreenSaverEnable2() {
        return config.isEnable2();
    }

    /**
     * False when the module is not available.
     */
    public boolean isShowScreenSaver() {
        return (boolean) ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(@Nullable Object module) {
                return isShowing((IScreenSaverApi) module);
            }

            Object isShowing(@Nullable IScreenSaverApi module) {
                return module != null ? module.isShowing() : false;
            }
        })
                .proceed(MmObservables.checkRegister(false))
                .subscribe(boolean.class);
    }

    /**
     * Drops a show that was dispatched but not yet run; a show message still queued in the handler
     * is not removed.
     */
    public void hideScreenSaver() {
        pendingWhats.remove(MSG_SHOW_SCREEN_SAVER);
        dismissScreenSaver();
    }

    public void startDownloadImage() {
        handler.sendEmptyMessageDelayed(MSG_DOWNLOAD_IMAGE, 0);
    }

    /**
     * Skips the support flag, config flags and delay checks; only the activity check in dispatch
     * still applies.
     */
    public void startShowScreenSaver() {
        handler.sendEmptyMessage(MSG_SHOW_SCREEN_SAVER);
    }

    public void startFetchAdData() {
        handler.sendEmptyMessage(MSG_FETCH_AD_DATA);
    }

    public IScreenSaverStatusDispatcher getStatusDispatcher() {
        return statusDispatcher;
    }

    public void setScreenSaverE(String e) {
        this.screenSaverE = e;
    }

    public String getScreenSaverE() {
        return screenSaverE;
    }

    /**
     * The module action may run later than this call (while the module loads); the pending check
     * lets stop or restart cancel it in between, and makes a repeated request run once.
     */
    private void dispatchFetchAd(final int what) {
        pendingWhats.add(what);
        ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(@Nullable Object module) {
                return fetchAdIfPending((IScreenSaverApi) module);
            }

            Object fetchAdIfPending(@Nullable IScreenSaverApi module) {
                if (pendingWhats.remove(what) && module != null) {
                    module.fetchAdData();
                }
                return null;
            }
        })
                .proceedAll()
                .subscribe();
    }

    private void dispatchDownloadImage(final int what) {
        pendingWhats.add(what);
        ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(@Nullable Object module) {
                return downloadImageIfPending((IScreenSaverApi) module);
            }

            Object downloadImageIfPending(@Nullable IScreenSaverApi module) {
                if (pendingWhats.remove(what) && module != null) {
                    module.downloadImageData();
                }
                return null;
            }
        })
                .proceedAll()
                .subscribe();
    }

    /**
     * With no current activity, or one that is finishing, the show is skipped and not retried.
     */
    private void dispatchShowScreenSaver(final int what) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return; // activity还未赋值或正在结束
        }

        pendingWhats.add(what);

        ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(Object module) {
                return showIfPending((IScreenSaverApi) module);
            }

            // The activity is read again when the action runs, since it may have changed after
            // dispatch.
            Object showIfPending(IScreenSaverApi module) {
                if (pendingWhats.remove(what) && module != null) {
                    module.show(getActivity(), startFrom);
                }
                return null;
            }
        })
                .proceed(MmObservables.subscribeMain(false))
                .proceedAll()
                .subscribe();
    }

    private void dismissScreenSaver() {
        ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(Object module) {
                return dismiss((IScreenSaverApi) module);
            }

            Object dismiss(IScreenSaverApi module) {
                if (module != null) {
                    module.dismiss();
                }
                return null;
            }
        })
                .proceed(MmObservables.checkRegister(false))
                .subscribe();
    }

    /**
     * A download dispatched but not yet run is dropped before the files are cleared.
     */
    public void clearScreensaverTempFiles() {
        pendingWhats.remove(MSG_DOWNLOAD_IMAGE);
        ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(@Nullable Object module) {
                return clearTempFiles((IScreenSaverApi) module);
            }

            Object clearTempFiles(@Nullable IScreenSaverApi module) {
                if (module != null) {
                    module.clearScreensaverTempFiles();
                }
                return null;
            }
        })
                .proceed(MmObservables.checkRegister(false))
                .subscribe();
    }

    /**
     * False when the module is not available.
     */
    public boolean isSupportScreenSaverShow() {
        return (boolean) ModuleManager.withLocalModule(IScreenSaverApi.class, new MmAction() {
            @Override
            public Object execute(@Nullable Object module) {
                return isSupportShow((IScreenSaverApi) module);
            }

            Object isSupportShow(@Nullable IScreenSaverApi module) {
                return module != null ? module.isSupportScreenSaverShow() : false;
            }
        })
                .proceed(InterceptorFactory.getRegisteredInterceptor(true))
                .subscribe(boolean.class);
    }
}
