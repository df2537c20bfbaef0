package com.norlelor.video.lib.share.ifimpl.logrecord;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.report.sdk.config.LogCoreConfig;
import com.norlelor.report.sdk.config.UploadCoreConfig;
import com.norlelor.report.sdk.core.log.XLogCore;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.XUploadCore;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfoImpl;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.config.UploadOptionImpl;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.domain.DomainPrefixImpl;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifimpl.logrecord.store.LogRecordStore;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.LogUploadListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadInfoSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadOptionSource;

/**
 * Bridges the app to XLogCore for capture and XUploadCore for upload. The enabled flag in
 * LogRecordStore gates every capture call, but sending recorders is never gated by it.
 */
class LogRecordProvider extends ILogRecordProvider.ILogRecordProviderStub implements ILogRecordProvider {
    private static final String TAG = "LogRecordProvider";

    LogRecordProvider() {
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void setRecordListener(boolean initialize, LogUploadListener listener) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initialize begin");
        }
        setRecordEnabled(initialize);
        String logrecordConfig = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLogrecordConfig();
        JSONObject configObject = null;
        try {
            // A config that fails to parse or is not a JSON object leaves configObject null, so
            // both cores fall back to their defaults.
            configObject = (JSONObject) JSON.parse(logrecordConfig);
        } catch (Exception e) {
            LogUtils.e(TAG, "initializeLogRecord parse logrecordConfig exception");
        }
        Context context = AppRuntimeEnv.get().getApplicationContext();
        if (initialize) {
            initLogCore(context, configObject);
        }
        initUploadCore(context, configObject);
        if (listener != null) {
            listener.onUploadDone();
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "initialize end");
        }
    }

    private void initLogCore(Context context, JSONObject configObject) {
        int logSize;
        try {
            IDynamicResult model = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
            boolean isDirectWriteLog = true;
            // Forced by the secret switch, otherwise it needs server and JS config support without log debugging
            if (!SecretManager.getInstance().isEnabled("force_direct_write_log")) {
                // The write_log_debug switch overrides server and JS support and turns direct
                // writing off.
                if (!model.isDirectWriteLog() || !GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().supportDirectWriteLog() || SecretManager.getInstance().isEnabled("write_log_debug")) {
                    isDirectWriteLog = false;
                } else {
                    isDirectWriteLog = true;
                }
            }
            boolean isMemoryOnly = model.isOnlyMemoryLog();
            if (configObject != null) {
                try {
                    // The value is in KB: 4096 becomes 4194304 bytes, the same as the default.
                    int logSizeTmp = configObject.getIntValue("logSize");
                    if (logSizeTmp > 0) {
                        logSize = logSizeTmp * 1024;
                    } else {
                        logSize = 4194304;
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "initLogCore parse configObject exception");
                    logSize = 4194304;
                }
            } else {
                logSize = 4194304;
            }
            LogCoreConfig config = new LogCoreConfig();
            config.logSize = FunctionModeTool.get().getCacheLogRecordSize();
            config.isDirectWriteLog = isDirectWriteLog;
            config.isMemoryOnly = isMemoryOnly;
            LogUtils.i(TAG, "initLogCore logSize = ", Integer.valueOf(logSize), " isDirectWriteLog = ", Boolean.valueOf(isDirectWriteLog), " isMemoryOnly = ", Boolean.valueOf(isMemoryOnly));
            LogCoreListener logCoreListener = new LogCoreListener(context);
            XLogCore.getInstance().init(context, logCoreListener, config);
            XLogCore.getInstance().setDomainProvider(DomainPrefixImpl.getInstance());
            LogRecordStore.setDirectWriteLog(isDirectWriteLog);
        } catch (Exception e2) {
            Log.e(TAG, "initLogCore: init log core error", e2);
        }
    }

    private void initUploadCore(Context context, JSONObject configObject) {
        // Defaults used when there is no config: 10 sends, interval 60, a 100 KB trace and
        // sampling digits 0 through 9.
        int sendToTrackerMaxTimes = 10;
        int intervalTime = 60;
        int logSize = 102400;
        boolean isUploadOnlyBuffer = false;
        String macSampling = "0,1,2,3,4,5,6,7,8,9";
        if (configObject != null) {
            // If a field throws, fields read before it keep their new values and later fields keep
            // their defaults.
            try {
                // Only the value 1 turns buffer-only upload on. A missing key reads as 0.
                if (configObject.getIntValue("isUploadBufferOnly") == 1) {
                    isUploadOnlyBuffer = true;
                }
                int traceSize = configObject.getIntValue("traceSize");
                // traceSize is in KB: 200 gives 204800 bytes. Zero, negative or missing keeps
                // 102400.
                if (traceSize > 0) {
                    logSize = traceSize * 1024;
                } else {
                    logSize = 102400;
                }
                sendToTrackerMaxTimes = configObject.getIntValue("sendToTrackerMaxTimes");
                if (sendToTrackerMaxTimes <= 0) {
                    sendToTrackerMaxTimes = 10;
                }
                int intervalTimeTmp = configObject.getIntValue("intervalTime");
                if (intervalTimeTmp > 0) {
                    intervalTime = intervalTimeTmp;
                }
                String macSamplingTmp = configObject.getString("macSampling");
                if (macSamplingTmp != null) {
                    macSampling = macSamplingTmp;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "initUploadCore parse configObject exception");
            }
        }
        UploadCoreConfig config = new UploadCoreConfig();
        config.traceSize = logSize;
        config.isUploadOnlyBuffer = isUploadOnlyBuffer;
        config.sendToTrackerMaxTimes = sendToTrackerMaxTimes;
        config.intervalTime = intervalTime;
        config.macSampling = macSampling;
        LogUtils.i(TAG, "initUploadCore traceSize = ", Integer.valueOf(logSize), " isUploadOnlyBuffer = ", Boolean.valueOf(isUploadOnlyBuffer), " sendToTrackerMaxTimes = ", Integer.valueOf(sendToTrackerMaxTimes), " intervalTime = ", Integer.valueOf(intervalTime), " macSampling = ", macSampling);
        XUploadCore.init(context, config);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public String getLogPath(long logLengthRequired) {
        // Returns an empty string, never null, while recording is disabled. getLogName does the
        // same.
        return !isRecording() ? "" : XLogCore.getInstance().getLogFromLogcatBuffer(logLengthRequired);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void startRecord() {
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void stopRecord() {
        // Releases XLogCore but leaves the enabled flag in LogRecordStore as it is.
        if (isRecording()) {
            XLogCore.getInstance().release();
        }
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void clearRecord() {
        if (isRecording()) {
            XLogCore.getInstance().reHookIfDirectWriteLog();
        }
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public String getLogName(long logLengthRequired) {
        return !isRecording() ? "" : XLogCore.getInstance().getLog(logLengthRequired);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public UploadOption getUploadOption(UploadOptionSource source) {
        UploadOption option = newUploadOption();
        applyUploadOption(option, source);
        return option;
    }

    private UploadOption newUploadOption() {
        return new UploadOptionImpl();
    }

    private void applyUploadOption(UploadOption option, UploadOptionSource source) {
        if (option != null) {
            // source must not be null; its map is parsed into the freshly created option.
            option.parseUploadOptionMap(new java.util.HashMap<String, Object>(source.toMap()));
        }
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public UploadExtraInfo getExtraInfo(UploadInfoSource source) {
        UploadExtraInfo info = newUploadExtraInfo();
        applyUploadExtraInfo(info, source);
        return info;
    }

    private UploadExtraInfo newUploadExtraInfo() {
        return new UploadExtraInfoImpl();
    }

    private void applyUploadExtraInfo(UploadExtraInfo info, UploadInfoSource source) {
        if (info != null) {
            // source must not be null; its map is parsed into the freshly created info.
            info.parseUploadExtraInfoMap(new java.util.HashMap<String, Object>(source.toMap()));
        }
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void uploadLog() {
        // While recording is disabled this quietly does nothing.
        if (isRecording()) {
            XLogCore.getInstance().snapShot();
        }
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void sendRecorder(Context context, UploadExtraInfo info, UploadOption option, Recorder recorder, IFeedbackResultListener feedbackResultListener) {
        // Not gated by isRecording, and context is not passed on.
        XUploadCore.sendRecorder(info, option, recorder, feedbackResultListener);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void sendRecorder(Context context, UploadExtraInfo info, UploadOption option, NewRecorder recorder, IFeedbackResultListener feedbackResultListener) {
        XUploadCore.sendRecorder(info, option, recorder, feedbackResultListener);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public void setRecordEnabled(boolean open) {
        LogUtils.i(TAG, "setLogcoreEnable open = ", Boolean.valueOf(open));
        // Only flips the stored flag; it neither initializes nor releases XLogCore.
        LogRecordStore.setEnabled(open);
    }

    @Override // com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider
    public boolean isRecording() {
        return LogRecordStore.isEnabled();
    }
}
