package com.norlelor.video.app.epg.init.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.RouteMapRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.app.epg.ads.startup.StartScreenAdManager;
import com.norlelor.video.app.epg.crash.CrashHandler;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.init.ApplicationInitLock;
import com.norlelor.video.app.epg.safemode.SafeModeManager;
import com.norlelor.video.app.epg.startup2.StartUpPreferenceUtils;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.wrapper.QualiControlWrapper;
import com.norlelor.video.lib.share.ifimpl.logrecord.store.LogRecordStore;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordParseUtils;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import xcrash.ICrashCallback;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * Startup job that registers route modules, installs crash capture, starts network monitoring, and
 * releases its ApplicationInitLock slot once everything has run.
 */
public class AsyncInitTaskFour extends WorkJob {
    /**
     * Shared by both Java and native crashes. It classifies the tombstone, stores crash details
     * through LogRecordStore, posts a rate-limited pingback, deletes the log file and finishes all
     * activities. Any exception inside is swallowed, so the callback itself never throws.
     */
    ICrashCallback crashCallback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) {
            LogUtils.i("startup/AsyncInitTaskFour", "crash logPath = ", logPath, " emergency = ", emergency);
            try {
                Map<String, String> result = TombstoneParser.parse(logPath, emergency);
                String crashType = result.get("Crash type");
                LogUtils.i("startup/AsyncInitTaskFour", "map size = ", Integer.valueOf(result.size()));
                boolean isIgnore = false;
                String crashActivity = "";
                String errorReason = null;
                String crashTypeName = "other";
                if (TextUtils.equals(crashType, "java")) {
                    LogUtils.i("startup/AsyncInitTaskFour", "Java crash");
                    String javaStack = result.get("java stacktrace");
                    if (StringUtils.isEmpty(javaStack)) {
                        LogUtils.i("startup/AsyncInitTaskFour", "backTrace is null ");
                    } else {
                        // A Java crash whose stack touches the home or uikit packages wipes the
                        // cached home directory, so the same cached data is not loaded again on
                        // the next start.
                        boolean isRelatedToHome = AsyncInitTaskFour.this.isAppStackTrace(javaStack);
                        if (isRelatedToHome) {
                            AsyncInitTaskFour.this.deleteHomeCacheDir();
                        }
                    }
                    errorReason = LogRecordParseUtils.getErrorReason(javaStack);
                    crashActivity = LogRecordParseUtils.getCrashActivity(errorReason);
                    crashTypeName = "JAVA";
                } else if (TextUtils.equals(crashType, "native")) {
                    errorReason = result.get("backtrace");
                    LogUtils.i("startup/AsyncInitTaskFour", "Native crash");
                    crashTypeName = "NATIVE";
                    // Native and unclassified crashes raise the startup-ad crash counter. Java
                    // crashes never do.
                    AsyncInitTaskFour.this.recordAdCrashCount();
                    // Only native crashes can be dropped, and only when quality control allows
                    // filtering.
                    if (QualiControlWrapper.isSupportfilterJavaAndNativeCrash()) {
                        String backTrace = errorReason;
                        isIgnore = AsyncInitTaskFour.this.isIgnoredCrash(backTrace);
                    }
                } else {
                    errorReason = result.get("backtrace");
                    AsyncInitTaskFour.this.recordAdCrashCount();
                }
                // An ignored crash returns before SafeModeManager sees it, and before anything is
                // stored, sent or deleted.
                if (isIgnore) {
                    LogUtils.i("startup/AsyncInitTaskFour", "crash ignore!");
                    return;
                }
                SafeModeManager.getInstance().onCrash(crashTypeName, crashActivity, errorReason);
                String backTrace = errorReason;
                String excptnnm = LogRecordParseUtils.getExceptionName(backTrace, crashTypeName);
                LogUtils.i("startup/AsyncInitTaskFour", "crash backtrace = " + errorReason);
                LogUtils.i("startup/AsyncInitTaskFour", "crash backtrace length = " + (errorReason == null ? 0 : errorReason.length()));
                LogRecordStore.saveCrashType(AppRuntimeEnv.get().getApplicationContext(), crashTypeName);
                LogRecordStore.saveExceptionName(AppRuntimeEnv.get().getApplicationContext(), excptnnm);
                String memInfo = DeviceUtils.getMemoryPrint();
                LogRecordStore.saveMemoryPrint(AppRuntimeEnv.get().getApplicationContext(), memInfo);
                LogUtils.i("startup/AsyncInitTaskFour", "crashType = " + crashTypeName);
                LogUtils.i("startup/AsyncInitTaskFour", "excptnnm = " + excptnnm);
                // The stored reason is capped at 200 chars and the pingback value at 102400 chars.
                // A 5000-char trace stores 200 chars and sends all 5000.
                String shortReason = errorReason;
                if (!StringUtils.isEmpty(shortReason) && errorReason.length() >= 200) {
                    shortReason = errorReason.substring(0, 200);
                }
                LogRecordStore.saveErrorReason(AppRuntimeEnv.get().getApplicationContext(), shortReason);
                LogRecordStore.saveModeTag(AppRuntimeEnv.get().getApplicationContext(), FunctionModeTool.getModeTag());
                if (!StringUtils.isEmpty(errorReason) && errorReason.length() >= 102400) {
                    errorReason = errorReason.substring(0, 102400);
                }
                LogUtils.i("startup/AsyncInitTaskFour", "errorReason:" + errorReason);
                LogUtils.i("startup/AsyncInitTaskFour", "crash file path = " + logPath);
                String eventId = PingBackUtils.createEventId();
                LogRecordStore.saveEventId(AppRuntimeEnv.get().getApplicationContext(), eventId);
                long leftDataSize = LogRecordParseUtils.getLeftDataSize();
                LogUtils.i("startup/AsyncInitTaskFour", "leftdatasize  = " + leftDataSize);
                int count = LogRecordStore.getCrashCount(AppRuntimeEnv.get().getApplicationContext(), 0);
                String currentData = AsyncInitTaskFour.this.formatDate(null);
                String preData = LogRecordStore.getPreDate(AppRuntimeEnv.get().getApplicationContext(), currentData);
                LogUtils.i("startup/AsyncInitTaskFour", "crashCount = ", Integer.valueOf(count), " preDate = ", preData, " currentDate = ", currentData);
                // crash pingbacks are limited per day; the counter restarts on a new date
                boolean sendCrashMessage = true;
                // A same-day crash is still sent while the stored count is 20 or less. A fresh day
                // saves 1, so one day allows 21 pingbacks.
                if (TextUtils.equals(currentData, preData)) {
                    if (count > 20) {
                        sendCrashMessage = false;
                    }
                    count++;
                } else {
                    count = 1;
                }
                LogUtils.i("startup/AsyncInitTaskFour", "sendCrashMessage = ", Boolean.valueOf(sendCrashMessage));
                LogRecordStore.saveCrashCount(AppRuntimeEnv.get().getApplicationContext(), count);
                LogRecordStore.savePreDate(AppRuntimeEnv.get().getApplicationContext(), currentData);
                if (sendCrashMessage) {
                    PingBackParams params = new PingBackParams();
                    params.add("t", "0").add("ec", "303").add("pfec", "").add("erreason", errorReason).add("activity", crashActivity).add("excptnnm", excptnnm).add("leftdatasize", leftDataSize + "").add("crashtype", crashTypeName).add("e", eventId);
                    PingBack.getInstance().postPingBackToLongYuan(params.build());
                }
                // Logs are flushed and the crash file removed first. Activities are then finished
                // one second after the pingback was posted.
                GetInterfaceTools.getILogRecordProvider().uploadLog();
                LogRecordStore.deleteLogFile(AppRuntimeEnv.get().getApplicationContext(), logPath);
                Thread.sleep(1000L);
                AsyncInitTaskFour.this.finishAllActivities();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void doWork() {
        LogUtils.i("ApplicationInitLock", "4 AsyncInitTaskFour start work");
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // The lock is completed only at the end, so an exception in any step leaves this task's
        // slot incomplete.
        initArouter(context);
        initXCrash(context);
        initNetWorkManager();
        if (Project.getInstance().getBuild().isSupportAndroidTV()) {
            ModuleApiProvider.getAndroidTVApi().sendBroadcastToAndroidTV(context);
        }
        // The flag persists, so the tab models are cleared once and not on later starts.
        if (!PreferenceHelper.isTabManagerDeleted(context)) {
            TabModelTool.clearTabModels();
            PreferenceHelper.setTabManagerDeleted(context, true);
            LogUtils.d("startup/AsyncInitTaskFour", "finish delete tab manager");
        }
        ApplicationInitLock.getInstance().complete("startup/AsyncInitTaskFour");
    }

    private void initNetWorkManager() {
        LogUtils.i("startup/AsyncInitTaskFour", "initNetWorkManager()");
        NetWorkManager.getInstance().initNetWorkManager(AppRuntimeEnv.get().getApplicationContext(), null);
        LogUtils.i("startup/AsyncInitTaskFour", "initNetWorkManager()end");
    }

    private void initArouter(Context appContext) {
        ARouter.init(appContext);
        // Every listed module is registered, in list order, with its own route map.
        String moduleNames = "f_framework,c_uikit,s_share,s_player,a_epg,a_player,a_compound,a_message,a_setting,a_aiwatch,a_promotion,a_tob";
        String[] split = moduleNames.split(",");
        if (split.length > 0) {
            for (String moduleName : split) {
                ARouter.register(new RouteMapRegister(moduleName).getRouteMap());
            }
        }
    }

    public void initXCrash(Context appContext) {
        // Both rethrow flags are on, so a crash still propagates after crashCallback runs. ANR
        // capture is disabled.
        XCrash.init(appContext, new XCrash.InitParameters().setAppVersion(Project.getInstance().getBuild().getVersionString()).setJavaRethrow(true).setJavaLogCountMax(100).setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"}).setJavaDumpAllThreadsCountMax(10).setJavaCallback(this.crashCallback).setNativeRethrow(true).setNativeLogCountMax(100).setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"}).setNativeDumpAllThreadsCountMax(10).setNativeCallback(this.crashCallback).disableAnrCrashHandler().setPlaceholderCountMax(3).setPlaceholderSizeKb(512).setLogFileMaintainDelayMs(1000));
        // This runs after XCrash.init, so CrashHandler becomes the default uncaught-exception
        // handler and replaces any earlier one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    private boolean isStartupAdEnabled() {
        return StartScreenAdManager.getInstance().needRequest;
    }

    private void recordAdCrashCount() {
        if (!isStartupAdEnabled()) {
            return;
        }
        // The key includes the version tag, so each app version counts ad crashes under its own
        // key.
        int crash = StartUpPreferenceUtils.getInt(AppRuntimeEnv.get().getApplicationContext(), "start_up_video_crash_" + AppClientUtils.getVersionTag());
        LogUtils.e("startup/AsyncInitTaskFour", "ad crash ", Integer.valueOf(crash));
        StartUpPreferenceUtils.saveInt(AppRuntimeEnv.get().getApplicationContext(), "start_up_video_crash_" + AppClientUtils.getVersionTag(), crash + 1);
    }

    private boolean isIgnoredCrash(String errorReason) {
        String[] parts;
        // Native backtraces that mention the system libmedia.so are treated as ignorable.
        if (errorReason != null && (parts = errorReason.split("\n", 1)) != null && parts.length > 0 && parts[0] != null && parts[0].contains("/system/lib/libmedia.so")) {
            LogUtils.i("startup/AsyncInitTaskFour", "crash ignore for libmedia.so!");
            return true;
        }
        return false;
    }

    private boolean isAppStackTrace(String backTrace) {
        return (!StringUtils.isEmpty(backTrace) && (backTrace.contains("com.norlelor.video.app.epg.home") || backTrace.contains("com.norlelor.video.lib.share.uikit"))) || backTrace.contains("com.norlelor.video.lib.share.uikit2");
    }

    private void deleteHomeCacheDir() {
        String filePath = AppRuntimeEnv.get().getApplicationContext().getFilesDir() + "/home/";
        File file = new File(filePath);
        deleteRecursively(file);
    }

    /**
     * Children are deleted before their parent, since File.delete cannot remove a non-empty
     * directory. Failures are only logged.
     */
    private void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        boolean ret = file.delete();
        LogUtils.d("startup/AsyncInitTaskFour", "delete child dir= ", file, ",ret = ", Boolean.valueOf(ret));
    }

    public void finishAllActivities() {
        List<Activity> activityList = AppRuntimeEnv.get().getActivityList();
        LogUtils.e("startup/AsyncInitTaskFour", "finishActivity =====  ", Integer.valueOf(activityList.size()));
        for (Activity temp : activityList) {
            // Null entries in the runtime activity list are skipped.
            if (temp != null) {
                temp.finish();
            }
        }
    }

    /**
     * A null date means now. The yyyyMMdd text is compared as a plain string to tell calendar days
     * apart in the default time zone.
     */
    private String formatDate(Date date) {
        Date dateToFormat;
        if (date == null) {
            dateToFormat = new Date();
        } else {
            dateToFormat = date;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(dateToFormat);
    }
}
