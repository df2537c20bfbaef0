package com.norlelor.video.app.player.data.task;

import android.content.Context;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job.FetchInteractiveMarketingJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.interactmarketing.InteractiveData;
import com.norlelor.video.app.player.interactmarketing.InteractiveInfo;
import com.norlelor.video.app.player.interactmarketing.InteractiveMarketingUtil;
import com.norlelor.video.app.player.interactmarketing.MarketingListener;
import com.norlelor.video.app.player.utils.PreviewContentChecker;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.util.List;

/**
 * Builds a comma-joined list of interface codes for the current video and runs an album info job
 * and then a marketing job. Each returned interface code is passed to the listener with its own
 * number.
 */
public class FetchInteractiveMarketingTask {

    private IVideo video;
    private final Context context;
    private PlayerConfig playerConfig;
    private IVideoProvider videoProvider;
    private MarketingListener marketingListener;
    private Cancelable marketingJob;

    public FetchInteractiveMarketingTask(Context context, IVideo video, IVideoProvider videoProvider,
            PlayerConfig playerConfig, MarketingListener listener) {
        // Keeps its own clone taken at construction, not the caller's reference.
        this.video = video.clone();
        this.context = context;
        this.playerConfig = playerConfig;
        this.marketingListener = listener;
        this.videoProvider = videoProvider;
    }

    private final BaseVideoJobListener marketingCallback = new BaseVideoJobListener() {
        @Override
        public void accept(JobResult<IVideo> result) {
            // Only results in state 2 reach the listener. Any other state ends here with no
            // callback.
            if (result.getState() == 2) {
                // The cast relies on this callback being given only to the
                // FetchInteractiveMarketingJob built in fetchMarketingData.
                InteractiveInfo interactiveInfo = ((FetchInteractiveMarketingJob) result).getInteractiveInfo();
                LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingTask",
                        "mInteractiveMarketingProxy.onJobDone interactiveInfo：", interactiveInfo);
                if (interactiveInfo != null && !ListUtils.isEmpty(interactiveInfo.data)) {
                    InteractiveData interactiveData;
                    for (int i = 0; i < interactiveInfo.data.size(); i++) {
                        interactiveData = interactiveInfo.data.get(i);
                        if (interactiveData != null) {
                            List<InteractiveMarketingData> marketingData =
                                    InteractiveMarketingUtil.getMarketingData2(interactiveData);
                            String interfaceCode = interactiveData.interfaceCode;
                            LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingTask",
                                    "mInteractiveMarketingProxy.onJobDone interfaceCode：", interfaceCode,
                                    "; marketingData:", ListUtils.getCount(marketingData));
                            // This code-to-number mapping must stay in step with the codes
                            // appended in fetchMarketingData. An unmatched code is ignored. Every
                            // non-null data entry triggers its own listener call, so a repeated
                            // code gives repeated calls.
                            if (StringUtils.equals("94d761fad1b10196",
                                    interfaceCode)) {
                                marketingListener.onInteractiveMarketingReady(2, result.getData(),
                                        marketingData);
                            } else if (StringUtils.equals("ab59893838b64e31",
                                    interfaceCode)) {
                                marketingListener.onInteractiveMarketingReady(3, result.getData(),
                                        marketingData);
                            } else if (StringUtils.equals("94cc167878457d99",
                                    interfaceCode)) {
                                marketingListener.onInteractiveMarketingReady(1, result.getData(),
                                        marketingData);
                            } else if (StringUtils.equals("bc05ab4832265746",
                                    interfaceCode)) {
                                marketingListener.onInteractiveMarketingReady(4, result.getData(),
                                        marketingData);
                            }
                        }
                    }
                }
            }
        }
    };

    public void fetchMarketingData() {
        IVideo curVideo = video;
        // For LIVE sources the provider must be a PreviousVideoProvider, or the cast throws. The
        // previous video is used when there is one, otherwise the constructed video.
        if (videoProvider.getSourceType() == SourceType.LIVE) {
            IVideo preVideo = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
            curVideo = preVideo != null ? preVideo : video;
        }
        Album album = null;
        boolean tennis = false;
        if (curVideo != null) {
            album = curVideo.getAlbum();
            tennis = VIPType.checkVipType("1", album);
        }
        // Without an album nothing is requested, and the listener is never called.
        if (album == null) {
            return;
        }

        LogUtils.d("Player/Lib/Data/FetchInteractiveMarketingTask", "onFullLoad tennis:", tennis,
                ", sourceType=", videoProvider.getSourceType());
        // When tennis is true, or the source type is excluded, no job runs.
        if (!tennis && !DataUtils.isMarketingExcluded(videoProvider.getSourceType())) {
            BaseVideoJob fetchJob = new FetchAlbumInfoJob(curVideo, null);
            // Example: a non-preview video without tiny buy sends
            // "94d761fad1b10196,94cc167878457d99". A preview video with tiny buy sends
            // "94d761fad1b10196,ab59893838b64e31,bc05ab4832265746".
            StringBuilder interfaceCodes = new StringBuilder();
            interfaceCodes.append("94d761fad1b10196");
            interfaceCodes.append(",");
            if (PreviewContentChecker.isPreview(curVideo)) {
                interfaceCodes.append("ab59893838b64e31");
            } else {
                interfaceCodes.append("94cc167878457d99");
            }
            // The fourth code is added only if the album check passes, playerConfig is non-null
            // and tiny buy is enabled.
            if (InteractiveMarketingUtil.checkShowTinyBuyPage(context, album) && playerConfig != null
                    && playerConfig.isInteractiveEnabled()) {
                interfaceCodes.append(",");
                interfaceCodes.append("bc05ab4832265746");
            }
            final BaseVideoJob fetchMarketingJob =
                    new FetchInteractiveMarketingJob(curVideo, marketingCallback, playerConfig,
                            interfaceCodes.toString());
            // Linking makes the marketing job run after the album info job. Its result then
            // reaches marketingCallback.
            fetchJob.link(fetchMarketingJob);
            marketingJob = new DefaultCancelable();
            fetchJob.run(marketingJob);
        }
    }
}
