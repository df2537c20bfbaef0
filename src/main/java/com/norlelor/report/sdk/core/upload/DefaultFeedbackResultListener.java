package com.norlelor.report.sdk.core.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Every callback posts an empty Runnable to the main looper and ignores its arguments. It can be
 * called from any thread, and the posts run after the caller returns.
 */
public final class DefaultFeedbackResultListener implements IFeedbackResultListener {
    Context mContext;

    class BeginSendLogTask implements Runnable {
        BeginSendLogTask() {
        }

        @Override
        public void run() {
        }
    }

    class LastSendNotCompleteTask implements Runnable {
        LastSendNotCompleteTask() {
        }

        @Override
        public void run() {
        }
    }

    class ReportSuccessTask implements Runnable {
        ReportSuccessTask() {
        }

        @Override
        public void run() {
        }
    }

    class ReportFailedTask implements Runnable {
        ReportFailedTask() {
        }

        @Override
        public void run() {
        }
    }

    @Override
    public final void beginsendLog() {
        // A new Handler is created per call; each one is bound to the main looper.
        new Handler(Looper.getMainLooper()).post(new BeginSendLogTask());
    }

    @Override
    public final void lastsendNotComplete() {
        new Handler(Looper.getMainLooper()).post(new LastSendNotCompleteTask());
    }

    @Override
    public final void sendReportSuccess(String feedbackId, String shortFeedbackId, String ip) {
        new Handler(Looper.getMainLooper()).post(new ReportSuccessTask());
    }

    @Override
    public final void sendReportFailed(String message, String errorCode) {
        new Handler(Looper.getMainLooper()).post(new ReportFailedTask());
    }
}
