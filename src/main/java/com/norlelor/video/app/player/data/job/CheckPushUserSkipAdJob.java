package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.CancelableHolder;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.CheckAccountVipResult;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * 检测用户为Push会员跳广告的判断.
 */
public class CheckPushUserSkipAdJob extends BaseVideoJob {
    private final String cookie;
    /**
     * Required. Its VIP flag is overwritten with the outcome of the check.
     */
    private final PlayerConfig account;
    private final String logTag = getName() + "@" + Integer.toHexString(hashCode());

    /**
     * 构造函数 .
     * @param data 必选. 播放数据
     * @param listener 必选. 任务监听接口
     * @param cookie 可选.
     * @param account 必选.
     */
    public CheckPushUserSkipAdJob(IVideo data, BaseVideoJobListener listener, String cookie, PlayerConfig account) {
        super("Player/Lib/Data/CheckPushUserSkipAdJob", data, listener);
        this.cookie = cookie;
        this.account = account;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        String agentType = account.getAgentType();
        String ptid = account.getPlaceholder();
        // the cookie itself is not written to the log
        LogUtils.d(logTag, "onRun: cookie=" + (cookie == null ? null : "***") + ", agentType=" + agentType + ", ptid=" + ptid);
        // If agent type, cookie or ptid is empty, no request is sent and the job succeeds, leaving
        // the account's VIP flag as it was.
        if(StringUtils2.isAllEmpty(agentType) || StringUtils2.isAllEmpty(cookie) || StringUtils2.isAllEmpty(ptid)) {
            notifyJobSuccess(cancelable);
        } else {
            ITVApi.checkAccountVipApi().callAsync(new CheckPushUserCallback(cancelable), cookie, agentType, ptid);
        }
    }

    /**
     * This is the job's only write to the shared PlayerConfig.
     */
    private void updateVipState(boolean isVIP) {
        account.setAccountFlag(isVIP);
    }

    private class CheckPushUserCallback extends CancelableHolder implements IApiCallback<CheckAccountVipResult> {
        public CheckPushUserCallback(Cancelable cancelable) {
            super(cancelable);
        }

        @Override
        public void onException(final ApiException e) {
            LogUtils.d(logTag, "onException" ,e);
            // With a null exception, both the code and the message fall back to "".
            String errCode = e == null ? "" : e.getCode();
            String msg = e == null ? "" : e.getException().getMessage();

            String errReason = "ITVApi.checkAccountVipApi" + ", cookie:" + (cookie == null ? null : "***")
                    + ", expMsg:" + msg;

            // Only error code A10001 clears the VIP flag. Other errors fail the job but keep the
            // flag unchanged.
            if ("A10001".equals(errCode))
            {
                updateVipState(false);
            }

            // The reason text carries only the masked cookie, so it can be logged as is.
            PlayException exceptionWrapper = new PlayException(errCode, msg, errReason, "ITVApi.checkAccountVipApi");
            notifyJobFail(getCancelable(), exceptionWrapper);
        }

        @Override
        public void onSuccess(final CheckAccountVipResult result) {
            LogUtils.d(logTag, "onSuccess: checkSign=" + (result != null ? result.checkSign() : null));
            // Any non-null result marks the account VIP. checkSign is only logged.
            if (result != null) {
                updateVipState(true);
                notifyJobSuccess(getCancelable());
            }
        }
    }
}
