package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.result.ApiResultData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.util.concurrent.TimeUnit;

/**
 * Singleton that keeps the auth cookie renewed. It runs one renew request at a time and renews
 * again a day after a success. After a failure or timeout it retries every 5 minutes, and once
 * retries are used up it waits a day. State is read and written only inside handler callbacks on
 * its own handler thread's looper. RenewCallback posts its results back to that looper instead of
 * touching fields.
 */
public class CookieRenewScheduler {
    private final String mLogTag = LogRecordUtils.buildLogTag(this, "home/HomeTipInfoHelper");
    private final Handler mHandler;
    private IApiCallback<ApiResultData> mPendingCallback;

    private final int mMaxRetries = 3;
    private final long mRetryInterval;
    /**
     * Starts at -1 and is raised as each request starts, so the first request counts as 0. With
     * mMaxRetries at 3, failures of requests 0, 1 and 2 each get a 5 minute retry. When request 3
     * fails the count resets and the next try waits a day, for 4 attempts in all.
     */
    private int mRetryCount = -1;
    private final long mFailureInterval;
    private final long mRenewInterval;
    private final long mTimeoutInterval;
    /**
     * Incremented before every renew call, so it is at least 1 once any request has started.
     * Results and timeouts carry the id they were sent with and are acted on only while it still
     * equals this field.
     */
    private long mRequestId = 0L;

    private boolean mInRequesting = false;
    private boolean mInScheduling = false;

    // Message codes: 1 schedule, 2 request, 3 success, 4 exception, 5 timeout
    private final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.d(CookieRenewScheduler.this.mLogTag, new Object[]{"handleMessage", ", msg.what=", Integer.valueOf(msg.what), ", mRequestId=", Long.valueOf(CookieRenewScheduler.this.mRequestId)});
            if (msg.what == 1) {
                CookieRenewScheduler.this.onSchedule(msg);
            } else if (msg.what == 2) {
                CookieRenewScheduler.this.onRequest(msg);
            } else if (msg.what == 3) {
                CookieRenewScheduler.this.handleSuccess(msg);
            } else if (msg.what == 4) {
                CookieRenewScheduler.this.handleException(msg);
            } else if (msg.what == 5) {
                CookieRenewScheduler.this.onTimeout(msg);
            }
            return true;
        }
    };

    public static CookieRenewScheduler getInstance() {
        return SingletonHolder.instance;
    }

    private CookieRenewScheduler() {
        android.os.HandlerThread thread = new android.os.HandlerThread("CookieRenewScheduler");
        thread.start();
        this.mHandler = new Handler(thread.getLooper(), this.messageCallback);
        this.mRetryInterval = TimeUnit.MINUTES.toMillis(5);
        this.mFailureInterval = TimeUnit.DAYS.toMillis(1);
        this.mRenewInterval = TimeUnit.DAYS.toMillis(1);
        this.mTimeoutInterval = TimeUnit.MINUTES.toMillis(10);
    }

    private static class SingletonHolder {
        private static CookieRenewScheduler instance = new CookieRenewScheduler();
    }

    private void postRequest(long delayMillis, IApiCallback<ApiResultData> callback) {
        Message msg = this.mHandler.obtainMessage(2);
        msg.obj = callback;
        this.mHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Only the first call starts the renew chain. schedule always passes clear=false, and
     * mInScheduling is never reset in this class once set, so later calls do nothing and their
     * callback is dropped.
     */
    public void schedule(long delayMillis, IApiCallback<ApiResultData> callback) {
        postSchedule(false, delayMillis, callback);
    }

    private void postSchedule(boolean clear, long delayMillis, IApiCallback<ApiResultData> callback) {
        Message msg = this.mHandler.obtainMessage(1);
        // Keys shared by all SparseArray payloads here: 0 request id, 1 result data, 2 exception,
        // 3 clear flag, 4 callback.
        SparseArray<Object> params = new SparseArray<>();
        params.put(3, Boolean.valueOf(clear));
        params.put(4, callback);
        msg.obj = params;
        this.mHandler.sendMessageDelayed(msg, delayMillis);
    }

    private void onSchedule(Message msg) {
        LogUtils.d(this.mLogTag, new Object[]{"onSchedule, mInScheduling=", Boolean.valueOf(this.mInScheduling)});
        SparseArray<Object> params = msg.obj instanceof SparseArray ? (SparseArray) msg.obj : null;
        boolean clear = false;
        IApiCallback<ApiResultData> callback = null;
        if (params != null) {
            Object clearObj = params.get(3);
            if (clearObj instanceof Boolean) {
                clear = ((Boolean) clearObj).booleanValue();
            }
            Object callbackObj = params.get(4);
            if (callbackObj instanceof IApiCallback) {
                callback = (IApiCallback) callbackObj;
            }
        }
        // clear=true starts a request even while a chain is already scheduled.
        if (clear || !this.mInScheduling) {
            this.mInScheduling = true;
            postRequest(0L, callback);
        }
    }

    private void onRequest(Message msg) {
        LogUtils.d(this.mLogTag, new Object[]{"onRequest, mInRequesting=", Boolean.valueOf(this.mInRequesting)});
        // While a request is in flight, further request messages are dropped along with their
        // callback.
        if (!this.mInRequesting) {
            IApiCallback<ApiResultData> apiCallback = msg.obj instanceof IApiCallback ? (IApiCallback) msg.obj : null;
            this.mInRequesting = true;
            this.mRequestId++;
            this.mRetryCount++;
            // Dropping queued request messages keeps a single chain, so a renew or retry posted
            // earlier cannot fire a second request after this one. Queued results of older
            // requests are dropped as well.
            this.mHandler.removeMessages(2);
            this.mHandler.removeMessages(3);
            this.mHandler.removeMessages(4);
            postTimeout(this.mRequestId, this.mTimeoutInterval);
            // A null callback, as posted by scheduleNext, keeps the previous one, so the callback
            // given to schedule also receives every later renewal result.
            if (apiCallback != null) {
                this.mPendingCallback = apiCallback;
            }
            LogUtils.d(this.mLogTag, "start renew authcookie.");
            GetInterfaceTools.getIGalaAccountManager().renewCookie(new RenewCallback(this.mRequestId));
        }
    }

    private void handleSuccess(Message msg) {
        long requestId;
        ApiResultData data;
        SparseArray<Object> params = msg.obj instanceof SparseArray ? (SparseArray) msg.obj : null;
        // A missing id reads as 0, which never matches mRequestId once a request has started.
        requestId = 0;
        data = null;
        if (params != null) {
            Object obj = params.get(0);
            if (obj instanceof Number) {
                requestId = ((Number) obj).longValue();
            }
            obj = params.get(1);
            if (obj instanceof ApiResultData) {
                data = (ApiResultData) obj;
            }
        }
        // Results of outdated requests are ignored
        if (this.mRequestId == requestId) {
            if(mPendingCallback != null) {
                mPendingCallback.onSuccess(data);
            }
            this.mInRequesting = false;
            cancelTimeout();
            scheduleNext(true);
        }
    }

    private void handleException(Message msg) {
        long requestId;
        ApiException ex;
        SparseArray<Object> params = msg.obj instanceof SparseArray ? (SparseArray) msg.obj : null;
        requestId = 0;
        ex = null;
        if (params != null) {
            Object obj = params.get(0);
            if (obj instanceof Number) {
                requestId = ((Number) obj).longValue();
            }
            obj = params.get(2);
            if (obj instanceof ApiException) {
                ex = (ApiException) obj;
            }
        }
        // Same stale-result check as in handleSuccess.
        if (this.mRequestId == requestId) {
            if(mPendingCallback != null) {
                mPendingCallback.onException(ex);
            }
            this.mInRequesting = false;
            cancelTimeout();
            scheduleNext(false);
        }
    }

    private void scheduleNext(boolean success) {
        LogUtils.d(this.mLogTag, new Object[]{"reSchedule, success=", Boolean.valueOf(success), ", mRetryTimes=", Integer.valueOf(this.mRetryCount)});
        if (success) {
            this.mRetryCount = -1;
            postRequest(this.mRenewInterval, null);
        } else if (this.mRetryCount < this.mMaxRetries) {
            postRequest(this.mRetryInterval, null);
        } else {
            // Retries used up: wait for the long interval before trying again
            this.mRetryCount = -1;
            postRequest(this.mFailureInterval, null);
        }
    }

    private class RenewCallback implements IApiCallback<ApiResultData> {
        private final long requestId;

        private RenewCallback(long rid) {
            this.requestId = rid;
        }

        @Override
        public void onSuccess(ApiResultData apiResultData) {
            postSuccess(apiResultData);
        }

        @Override
        public void onException(ApiException ex) {
            Message msg = CookieRenewScheduler.this.mHandler.obtainMessage(4);
            SparseArray<Object> params = new SparseArray<>();
            params.put(0, Long.valueOf(this.requestId));
            params.put(2, ex);
            msg.obj = params;
            CookieRenewScheduler.this.mHandler.sendMessage(msg);
        }

        public void postSuccess(ApiResultData value) {
            Message msg = CookieRenewScheduler.this.mHandler.obtainMessage(3);
            SparseArray<Object> params = new SparseArray<>();
            params.put(0, Long.valueOf(this.requestId));
            params.put(1, value);
            msg.obj = params;
            CookieRenewScheduler.this.mHandler.sendMessage(msg);
        }
    }

    private void onTimeout(Message msg) {
        long requestId = msg.obj instanceof Number ? ((Number) msg.obj).longValue() : 0L;
        // A timeout counts as a failure toward the retry limit, but the pending callback is not
        // told.
        if (this.mRequestId == requestId) {
            this.mInRequesting = false;
            scheduleNext(false);
        }
    }

    private void postTimeout(long requestId, long delayMillis) {
        // Keeps at most one timeout pending.
        cancelTimeout();
        Message timeoutMsg = this.mHandler.obtainMessage(5);
        timeoutMsg.obj = Long.valueOf(requestId);
        this.mHandler.sendMessageDelayed(timeoutMsg, delayMillis);
    }

    private void cancelTimeout() {
        this.mHandler.removeMessages(5);
    }
}
