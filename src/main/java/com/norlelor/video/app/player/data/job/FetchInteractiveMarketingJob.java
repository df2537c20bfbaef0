package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.tv2.model.VipInfo;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.interactmarketing.InteractiveInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Job that asks the interact show service for marketing info for the current video. The result is
 * read through getInteractiveInfo once the listener has been told of success.
 */
public class FetchInteractiveMarketingJob extends BaseVideoJob {
    private String codes;
    private InteractiveInfo interactiveInfo;
    private PlayerConfig interactiveSource;

    public FetchInteractiveMarketingJob(IVideo data, BaseVideoJobListener listener, PlayerConfig dataSource, String codes) {
        super("Player/Lib/Data/FetchInteractiveMarketingJob", data, listener);
        this.interactiveSource = dataSource;
        this.codes = codes;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        String lang;
        String appLm;
        String channelId;
        String albumId;
        String vipType;
        IVideo video = getData();
        LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "onRun mCodes:", this.codes);
        String playerId = this.interactiveSource.getUid();
        // The language and app_lm values go together. TW builds send zh_TW/tw and every other
        // build sends zh_CN/cn.
        if (PlatformManager.isTWPlatform()) {
            lang = "zh_TW";
            appLm = "tw";
        } else {
            lang = "zh_CN";
            appLm = "cn";
        }
        // These defaults stay empty when there is no video, so cid, vid and vt are still sent,
        // only blank.
        channelId = "";
        albumId = "";
        vipType = "";
        if (video != null) {
            int chnId = video.getChannelId();
            // Only these channel ids are passed on. Any other channel sends an empty cid.
            if (chnId == 1 || chnId == 2 || chnId == 4 || chnId == 6 || chnId == 15 || chnId == 3) {
                channelId = chnId + "";
            }
            albumId = video.getAlbum().qpId;
            VipInfo vip = video.getAlbum().vipInfo;
            if (vip != null) {
                // The first match wins: VIP or package gives 2, then coupon gives 3, then TVOD
                // gives 4, and anything else gives 1. An episode flagged both VIP and coupon sends
                // 2.
                if (vip.epIsVip == 1 || vip.epIsPkg == 1) {
                    vipType = "2";
                } else if (vip.epIsCoupon == 1) {
                    vipType = "3";
                } else if (vip.epIsTvod == 1) {
                    vipType = "4";
                } else {
                    vipType = "1";
                }
            }
        }
        // Callbacks run on the main thread, so the field writes and notify calls below happen
        // there.
        HttpFactory.get("http://act.vip.tvportal.example/interact/api/v2/show").requestName("interact_show_v2").param("P00001", playerId).param("interfaceCode", this.codes).param("platform", "YOUR_PLATFORM_ID").param("deviceID", TVApiConfig.get().getPassportId()).param("version", TVApiConfig.get().getApkVersion()).param("lang", lang).param("app_lm", appLm).param("uuid", GetInterfaceTools.getIGalaAccountManager().getUID()).param("manId", String.valueOf(ApiDataCache.getRegisterDataCache().getManId())).param("cid", channelId).param("vid", albumId).param("vt", vipType).async(true).callbackThread(CallbackThread.MAIN).execute(new HttpCallBack<InteractiveInfo>() {
            @Override
            public void onResponse(InteractiveInfo info) {
                LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingJob", "fetchInteractiveData() success response:", info);
                FetchInteractiveMarketingJob.this.interactiveInfo = info;
                FetchInteractiveMarketingJob.this.notifyJobSuccess(cancelable);
            }

            @Override
            public void onFailure(ApiException apiException) {
                LogUtils.w("Player/Lib/Data/FetchInteractiveMarketingJob", "fetchInteractiveData() fail:", apiException != null ? apiException.getError() : "");
                // Cleared on failure so a failed run leaves getInteractiveInfo returning null
                // instead of an earlier result.
                FetchInteractiveMarketingJob.this.interactiveInfo = null;
                if (apiException != null) {
                    FetchInteractiveMarketingJob.this.notifyJobFail(cancelable, new PlayException(String.valueOf(apiException.getErrorCode()), apiException.getError(), apiException.getResponse(), "interact_show_v2"));
                } else {
                    // With no exception the job still fails, but its PlayException is null.
                    FetchInteractiveMarketingJob.this.notifyJobFail(cancelable, null);
                }
            }
        });
    }

    /**
     * This is null until a response arrives, and null again after a failure.
     */
    public InteractiveInfo getInteractiveInfo() {
        return this.interactiveInfo;
    }
}
