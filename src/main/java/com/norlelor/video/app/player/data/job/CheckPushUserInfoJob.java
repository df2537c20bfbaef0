package com.norlelor.video.app.player.data.job;

import android.util.Log;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.CancelableHolder;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.UserInfoResult;
import com.norlelor.tvapi.tv3.result.model.User;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.vipuser.VipUserResult;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi.VipUserApi;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * 根据cookie、agentType、ptid判断是否需要获取用户信息
 * 如果不需要，直接调用成功，如果需要，调用ITVApi.userInfo获取User的信息，成功后再调用
 * VipUserApi.requestVipUser()获取与会员相关的信息。
 */
public class CheckPushUserInfoJob extends BaseVideoJob {
    /**
     * The hex hash code in the tag tells apart log lines from different instances of this job.
     */
    private final String logTag = getName() + "@" + Integer.toHexString(hashCode());
    private final String cookie;
    private PlayerConfig playerInfo;

    public CheckPushUserInfoJob(IVideo video,BaseVideoJobListener listener, String cookie, PlayerConfig playerConfig) {
        super("Player/Lib/Data/CheckPushUserInfoJob",video, listener);
        this.cookie = cookie;
        this.playerInfo = playerConfig;
    }

    /**
     * 根据cookie、agentType、ptid来决定是否真正需要获取UserInfo, <br>
     * 不需要时同步通知成功；需要时请求是异步的，结果通过回调通知。
     */
    @Override
    public void onRun(Cancelable cancelable) {
        String agentType = playerInfo.getAgentType();
        String ptid = playerInfo.getPlaceholder();
        // The cookie is logged only as "***" or null, so its value never reaches the log.
        LogUtils.d(logTag, "onRun: cookie=" + (cookie != null ? "***" : null) + ", agentType=" + agentType + ", ptid=" + ptid);
        // If any of the three values is empty, the request is skipped: the uid is reset to "" and
        // the job succeeds at once, on the calling thread.
        if (StringUtils2.isAllEmpty(agentType)
                || StringUtils2.isAllEmpty(cookie)
                || StringUtils2.isAllEmpty(ptid)) {
            updateUserInfo2(null);
            notifyJobSuccess(cancelable);
        } else {
            ITVApi.userInfoApi().callAsync(new UserInfoCallback(cancelable), agentType, cookie, ptid);
        }
    }

    /**
     * This always overwrites the config's uid. It uses the top-level uid first and the nested
     * getUserInfo().uid second. A null user gives "", and a missing nested info gives null.
     */
    protected void updateUserInfo2(User userInfo) {
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.uid;
            if (StringUtils2.isAllEmpty(uid)) {
                uid = userInfo.getUserInfo() != null ? userInfo.getUserInfo().uid : null;
            }
        }
        LogUtils.d(logTag, "updateUserInfo(), uid=" + uid);
        playerInfo.onPlayerEvent(uid);
    }

    private class UserInfoCallback extends CancelableHolder implements IApiCallback {
        public UserInfoCallback(Cancelable cancelable) {
            super(cancelable);
        }

        @Override
        public void onSuccess(Object result) {
            UserInfoResult userInfo = (UserInfoResult) result;
            handleUserInfo(userInfo);
        }

        @Override
        public void onException(ApiException exception) {
            LogUtils.d(logTag, "onException", exception);
            String cookie2 = cookie != null ? "***" : null;
            String expMsg = exception.getCode();
            // The uid is reset to "" before reporting failure, the same as on the skip path.
            updateUserInfo2(null);
            notifyJobFail(getCancelable(),
                    new PlayException(exception.getCode(),
                            exception.getException().getMessage(),
                            "api:userInfo" + ", cookie:" + cookie2 + ", expMsg:" + expMsg,
                            "ITVApi.userInfo"));
        }

        public void handleUserInfo(UserInfoResult userInfo) {
            LogUtils.d(logTag, "onSuccess: userInfo=", userInfo);
            // A null result leaves the uid untouched but still goes on to the VIP request.
            if (userInfo != null) {
                updateUserInfo2(userInfo.getUser());

            }
            // The VIP request starts only after userInfo succeeds. The job succeeds only when both
            // calls succeed, and ptid is read again from the config here.
            VipUserApi.requestVipUser(cookie, playerInfo.getPlaceholder(), new VipUserApi.VipUserCallback() {
                        @Override
                        public void onSuccess(VipUserResult vipUserResult) {
                            Log.d(logTag, "result=" + vipUserResult.code);
                            Log.d(logTag, "userJson=" + (vipUserResult.response != null ? "***" : null));
                            playerInfo.onTokenRefresh(vipUserResult.response);
                            notifyJobSuccess(getCancelable());
                        }

                        @Override
                        public void onError(com.norlelor.tvapi.api.ApiException e) {
                            String cookie2 = cookie != null ? "***" : null;
                            int expMsg = e.getErrorCode();
                            // A VIP failure keeps the uid set from userInfo and leaves userJson
                            // unchanged.
                            notifyJobFail(getCancelable(),
                                    new PlayException(String.valueOf(e.getErrorCode()),
                                            e.getError(),
                                            "api:vipUserApi" + ", cookie:" + cookie2 + ", expMsg:" + expMsg,
                                            "ITVApi.vipUserApi"));
                        }
                    }
            );
        }
    }


}
