package com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord;

import android.content.Context;

import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.config.UploadExtraInfo;
import com.norlelor.report.sdk.core.upload.config.UploadOption;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.report.sdk.core.upload.recorder.Recorder;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadInfoSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadOptionSource;
import com.norlelor.video.lib.share.utils.NoopUtils;

public interface ILogRecordProvider extends IInterfaceWrapper {
    void clearRecord();

    UploadExtraInfo getExtraInfo(UploadInfoSource uploadInfoSource);

    String getLogName(long time);

    String getLogPath(long time);

    UploadOption getUploadOption(UploadOptionSource uploadOptionSource);

    boolean isRecording();

    /**
     * The two sendRecorder overloads differ only in recorder type. A literal null recorder needs a
     * cast to pick one.
     */
    void sendRecorder(Context context, UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, NewRecorder newRecorder, IFeedbackResultListener iFeedbackResultListener);

    void sendRecorder(Context context, UploadExtraInfo uploadExtraInfo, UploadOption uploadOption, Recorder recorder, IFeedbackResultListener iFeedbackResultListener);

    void setRecordEnabled(boolean enabled);

    void setRecordListener(boolean enabled, LogUploadListener logUploadListener);

    void startRecord();

    void stopRecord();

    void uploadLog();

    /**
     * getInterface returns the stub itself, so one instance is both wrapper and provider.
     */
    public static abstract class ILogRecordProviderStub implements ILogRecordProvider {
        @Override // com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper
        public Object getInterface() {
            return this;
        }

        /**
         * The trace opened on entry is cleared in finally, so it ends whether the cast succeeds or
         * null is returned.
         */
        public static ILogRecordProvider asInterface(Object obj) {
            NoopUtils.trace("ILogRecordProvider.asInterface");
            try {
                if (obj != null) {
                    if (obj instanceof ILogRecordProvider) {
                        return (ILogRecordProvider) obj;
                    }
                }
                return null;
            } finally {
                NoopUtils.clear();
            }
        }
    }
}
