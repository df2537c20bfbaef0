package com.norlelor.video.apm.reporter;

import android.content.Context;

import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.apm.inner.ANRTracerHelper;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

/**
 * Process-wide singleton. It sends pending ANR files from the crash directory on the JobManager
 * and deletes each file once handled.
 */
public class ANRReporter {
    /**
     * 日志TAG
     */
    private static final String TAG = "Apm/ANRReporter";

    /**
     * *** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***
     */
    public static final String SEPARATOR_STAR = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n";

    /**
     * --- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---
     */
    public static final String SEPARATOR_DASH = "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n";

    /**
     * TRACES TAG: >>> traces <<<
     */
    public static final String TRACES_HEADER = ">>> traces <<<";

    /**
     * Memory Info TAG: >>> MemoryInfo <<<
     */
    public static final String MEMORY_HEADER = ">>> MemoryInfo <<<";

    /**
     * Events TAG: >>> Events <<<
     */
    public static final String EVENTS_HEADER = ">>> Events <<<";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_ZERO = "0";

    public static final String DEFAULT_COUNT = "0";

    public static final String DEFAULT_BLANK_I = "";

    public static final String DEFAULT_BLANK_J = "";

    public static final String DEFAULT_BLANK_K = "";

    public static final String DEFAULT_BLANK_L = "";

    public static final String DEFAULT_BLANK_M = "";

    public static final String DEFAULT_BLANK_N = "";

    public static final String REGION_CODE = "cn_s";

    public static final String YES_FLAG = "yes";

    /** 单例实例 */
    private static ANRReporter INSTANCE;

    /** 内部构造 */
    private ANRReporter() {
    }

    static {
        // Created eagerly in the static initializer, so getInstance never returns null.
        INSTANCE = new ANRReporter();
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static ANRReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Parses and posts each file in turn. A file that throws at any step is deleted so it is not
     * retried. A file whose post fails stays on disk for the next scan.
     */
    private void scanAndSendAnrFiles(Context appContext) {
        String anrDir = SystemInfoUtils.getCrashDirectory(appContext);
        File[] anrFiles = SystemInfoUtils.listFilesBySuffix(anrDir, ".anr.apm");

        if (Logger2.DEBUG) {
            Logger2.debug(TAG, "detectAndSendANRInfo begin: anr files.length=" + anrFiles.length);
        }

        // 没有要上报的文件
        if (0 == anrFiles.length) {
            return;
        }

        for (File anrFile : anrFiles) {
            // Order matters. App data and traces are added before params are extracted, and params
            // are built before pid and appid are removed from the body.
            try {
                //1、解析
                JSONObject anrJsonObject = ANRParser.parseFile(anrFile.getAbsolutePath());
                //2、添加调用栈
                ANRTracerHelper.addAppDataAndTraces(anrJsonObject, appContext);
                //3、提取params
                String params = ANRTracerHelper.buildReportUrlWithParams(anrJsonObject);
                //4、删除字段
                removeIdentityFields(anrJsonObject);
                //5、上报，成功后删除anr
                sendAnrReport(params, anrJsonObject.toString(), anrFile.getAbsolutePath());
            } catch (Throwable th) {
                // A parse, build or send exception lands here and the file is deleted, so one
                // broken file cannot fail every later scan.
                Logger2.error(TAG, "detectAndSendANRInfo error: file="
                        + (anrFile != null ? anrFile.getAbsolutePath() : ""));
                // 处理失败的文件直接删除
                SystemInfoUtils.deleteFile(anrFile);
            }
        }
    }


    /**
     * Deletes the file only when the post succeeds. A failed post keeps it for a later
     * scheduleReport.
     */
    private void sendAnrReport(String params, String content, String anrFilePath) {
        boolean ok = DeliverUtils.postAnrReport(content, params);

        if (ok) {
            // 发送成功，删除anr文件
            SystemInfoUtils.deleteFile(anrFilePath);
        }
    }


    /**
     * These keys are dropped from the posted JSON only, because the params string was already
     * built from the full object.
     */
    private void removeIdentityFields(JSONObject jsonObject) {
        jsonObject.remove(ReportKeys.PID_KEY);
        jsonObject.remove(ReportKeys.APP_ID_KEY);
    }

    /**
     * A file is valid when its first line is a prefix of SEPARATOR_STAR, the same test the parser
     * uses. An empty file gives a null line, startsWith throws, and the catch leaves the result
     * false.
     */
    private boolean isValidAnrFile(File file) {
        boolean isValid = false;
        BufferedReader br = null;
        String line = null;

        if (file != null) {
            try {
                br = new BufferedReader(new FileReader(file));
                line = br.readLine();
                if (SEPARATOR_STAR.startsWith(line)) {
                    isValid = true;
                }
            } catch (Exception e) {
                Logger2.error(TAG, "isValidANRFile error: filePath="
                        + (file != null ? file.getAbsolutePath() : ""), e);
            } finally {
                SystemInfoUtils.closeQuietly(br);
            }
        }

        return isValid;
    }

    /**
     * Skips the scan when Apm or its context is not available yet. Pending files stay on disk for
     * a later call.
     */
    private void reportPendingAnr() {
        Apm apm = Apm.with();
        if (apm == null) {
            Logger2.warn(TAG, "maybeSendANRInfo: apm is null");
            return;
        }

        Context appContext = apm.getContext();
        if (appContext == null) {
            Logger2.warn(TAG, "maybeSendANRInfo: context is null");
            return;
        }

        // 扫描文件，解析后上报，成功后删除
        scanAndSendAnrFiles(appContext);
    }


    /**
     * 如果有文件，扫描并发送
     */
    public void scheduleReport() {
        // Runs the scan on the JobManager instead of the caller's thread, so scheduleReport
        // returns immediately.
        JobManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                reportPendingAnr();
            }
        });
    }

    /**
     * ANR Report keys
     *
     */
    public static final class ReportKeys {
        /** 是否root过 */
        public static final String ROOTED_KEY = "Rooted";

        /** 是否在前台 */
        public static final String FOREGROUND_KEY = "Foreground";

        /** Last page */
        public static final String LAST_PAGE_KEY = "LastPage";

        /** ANR 堆栈 */
        public static final String TRACES_KEY = "traces";

        /** aqyid */
        public static final String AQYID_KEY = "aqyid";

        /** qyidv2 */
        public static final String QYIDV2_KEY = "qyidv2";

        /** qyid */
        public static final String QYID_KEY = "qyid";

        /** TotalDisk */
        public static final String TOTAL_DISK_KEY = "TotalDisk";

        /** UsedDisk */
        public static final String USED_DISK_KEY = "UsedDisk";

        /** TotalSdcard */
        public static final String TOTAL_SDCARD_KEY = "TotalSdcard";

        /** UsedSdcard */
        public static final String USED_SDCARD_KEY = "UsedSdcard";

        /**
         * [p1]
         */
        public static final String P1_KEY = "p1";

        /**
         * [net_work]
         */
        public static final String NET_WORK_KEY = "net_work";

        /**
         * [appid]
         */
        public static final String APP_ID_KEY = "appid";


        /**
         * [u]
         */
        public static final String U_KEY = "u";


        /**
         * [mkey]
         */
        public static final String MKEY_KEY = "mkey";


        /**
         * [mod]
         */
        public static final String MOD_KEY = "mod";


        /**
         * [pu]
         */
        public static final String PU_KEY = "pu";


        /**
         * [crpo]
         */
        public static final String CRPO_KEY = "crpo";


        /**
         * [pchv]
         */
        public static final String PCHV_KEY = "pchv";


        /**
         * [plg]
         */
        public static final String PLG_KEY = "plg";


        /**
         * [plgv]
         */
        public static final String PLGV_KEY = "plgv";


        /**
         * [tt]
         */
        public static final String TT_KEY = "tt";

        /**
         * [sdkv]
         */
        public static final String SDKV_KEY = "sdkv";

        /**
         * [start_time]
         */
        public static final String START_TIME_KEY = "sttm";

        /**
         * [crash_time]
         */
        public static final String CRASH_TIME_KEY = "crtm";

        /**
         * [app_name]
         */
        public static final String APP_NAME_KEY = "pname";

        /**
         * [pid]
         */
        public static final String PID_KEY = "pid";

        /**
         * [app_version]
         */
        public static final String VERSION_KEY = "v";

        /**
         * [api_level]
         */
        public static final String API_LEVEL_KEY = "apilevel";

        /**
         * [os_version]
         */
        public static final String OS_KEY = "os";

        /**
         * [model]
         */
        public static final String MODEL_KEY = "ua_model";

        /**
         * [brand]
         */
        public static final String BRAND_KEY = "brand";

        /**
         * [build_fingerprint]
         */
        public static final String FINGERPRINT_KEY = "fingerp";

        /**
         * [log]
         */
        public static final String LOG_KEY = "log";

        /**
         * [AppData]
         */
        public static final String APP_DATA_KEY = "AppData";

        /**
         * [AbiList]
         */
        public static final String ABI_LIST_KEY = "AbiList";
    }
}
