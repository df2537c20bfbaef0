package com.norlelor.video.app.epg.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gitvfoxconn.video.R;
import com.norlelor.report.sdk.core.upload.IFeedbackResultListener;
import com.norlelor.report.sdk.core.upload.feedback.FeedbackUrls;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.ILogRecordProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadInfoSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.logrecord.model.UploadOptionSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a feedback of a screen (the problem, where it was sent from, the log) through the log
 * record provider and shows how it went: the QR dialog with the feedback's code, or a toast. The
 * callback given to init hears the result.
 */
public class FeedbackDialogControllerImpl extends FeedbackDialogController.Wrapper {
    private static final String TAG = "FeedbackDialogController";
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private IFeedbackResultCallback mCallback;

    @Override
    public void init(Context context, IFeedbackResultCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /** Sends the feedback; showQRDialog shows the result in the QR dialog instead of a toast. */
    public void sendFeedback(NewFeedbackEntry entry, NewFeedbackType type, final boolean showQRDialog,
                             final IFeedbackResultCallback.SourceType sourceType) {
        LogUtils.i(TAG, "sendFeedback entry=", entry, ", type=", type, ", source=", sourceType);
        ILogRecordProvider provider = GetInterfaceTools.getILogRecordProvider();
        NewRecorder recorder = new NewRecorder.RecorderBuilder(type, entry,
                GetInterfaceTools.getIGalaAccountManager().getAuthCookie()).build();
        final Map<String, String> info = new HashMap<>();
        info.put("EXTRAINFO", "sourceType=" + sourceType);
        provider.sendRecorder(mContext, provider.getExtraInfo(new UploadInfoSource() {
            @Override
            public Map<String, String> toMap() {
                return info;
            }
        }), provider.getUploadOption(new UploadOptionSource() {
            @Override
            public Map<String, String> toMap() {
                return new HashMap<>();
            }
        }), recorder, new IFeedbackResultListener() {
            @Override
            public void beginsendLog() {
            }

            @Override
            public void lastsendNotComplete() {
                showToast(R.string.epg_feedback_busy);
            }

            @Override
            public void sendReportSuccess(final String feedbackId, final String shortFeedbackId, String ip) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String text = mContext.getString(R.string.epg_feedback_success, shortFeedbackId);
                        if (showQRDialog) {
                            new GlobalQRFeedBackDialog(mContext).setQRParams(
                                    FeedbackUrls.getPagePopUrl() + "?fbid=" + feedbackId, text).show();
                        } else {
                            QToast.makeTextAndShow(mContext, text, 3000);
                        }
                        if (mCallback != null) {
                            mCallback.onFeedbackResult(true, sourceType);
                        }
                    }
                });
            }

            @Override
            public void sendReportFailed(String message, String errorCode) {
                LogUtils.e(TAG, "feedback failed: ", message, " ", errorCode);
                showToast(R.string.epg_feedback_failed);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFeedbackResult(false, sourceType);
                        }
                    }
                });
            }
        });
    }

    private void showToast(final int resId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QToast.makeTextAndShow(mContext, resId, 3000);
            }
        });
    }
}
