package com.norlelor.video.app.player.data.loader;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.job.CheckLiveTrailerJob;
import com.norlelor.video.app.player.data.job.CheckLiveVipVideoJob;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job.HandleCheckLiveErrorJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.EmptyFailedJob;
import com.norlelor.video.app.player.data.job2.EmptySuccessJob;
import com.norlelor.video.app.player.data.job2.ProxyFailedJob;
import com.norlelor.video.app.player.data.job2.VideoJobSwitcher;
import com.norlelor.video.app.player.data.job2.VideoJobSwitcher.Matcher2;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class LiveLoader extends VideoLoader {
    private IVideo trailerVideo;
    private IVideo video2;

    public LiveLoader(LoaderEnv loaderEnv, IVideo video2, IVideo trailerVideo) {
        super(loaderEnv, video2);
        this.trailerVideo = trailerVideo;
        this.video2 = video2;
    }

    /**
     * 1 live program has no start time, but end time:
     *     1.1 live not finished: vip: check live vip status; not vip: play free live,
     *     1.2 live finished: err: live_finish_error
     * 2 live program has start time, but no end time:
     *     2.1 not vip:
     *         2.1.1 before start time: play trailer,
     *         2.1.2 after start time: play free live,
     *     2.2 vip: check live vip status
     * 3 live program has both start time and end time:
     *     3.0 start time not before end time: err: invalid time
     *     3.1 not vip:
     *         3.1.1 before start time: play trailer,
     *         3.1.2 after start time, not finished: play free live,
     *     3.2 vip:
     *         3.2.1 before start time: check live vip status,
     *         3.2.2 after start time, not finished: check live vip status,
     *     3.3 live finished: err: live_finish_error
     * 4 live program has none of start time or end time: err: invalid time
     */
    @Override
    protected void onFullLoad() {
        // A start or end time of 0 or less is treated as absent. Every branch below produces
        // exactly one job, and runJob starts it.
        long startTime = video2.getLiveStartTime();
        long endTime = video2.getLiveEndTime();
        long nowTime = DeviceUtils.getServerTimeMillis();
        boolean isVip = video2.isVip();

        LogUtils.d("Player/data/LiveLoader", "onFullLoad: startTime=", startTime, ", endTime=", endTime, ", nowTime=",
                nowTime, ", isVip=", isVip, ", pay type=",
                DataUtils.getPayType(video2), ", isLogin=" + getContext().isTrailerEnabled());

        BaseVideoJob job;
        // Example: start=1000, end=2000, now=1500. This is not VIP, so an EmptySuccessJob plays
        // the free live. With now=2500 it becomes live_finish_error.
        if (startTime <= 0 && endTime <= 0) {
            job = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_invalid_start_and_end_time"));
            LogUtils.d("Player/data/LiveLoader", "onFullLoad: no valid start or end time, show error");
        } else if (startTime <= 0 && endTime > 0) {
            if (nowTime < endTime) {
                job = isVip ? createLiveChain(true) : new EmptySuccessJob(video2, getHistoryProxy());
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid end time only, live not finished, try start live video");
            } else {
                job = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_finish_error"));
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid end time only, live has finished, show error");
            }
        } else if (startTime > 0 && endTime <= 0) {
            if (isVip) {
                // The comparison is strict, so at now == startTime a VIP is treated as not
                // started. A non-VIP viewer is treated as started at that moment and plays the
                // free live.
                job = createLiveChain(nowTime > startTime);
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start time only, check live vip status");
            } else {
                if (nowTime < startTime) {
                    job = createTrailerChain();
                    LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start time only, not started, start trailer");
                } else {
                    job = new EmptySuccessJob(video2, getHistoryProxy());
                    LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start time only, already started, start free live");
                }
            }
        } else if (startTime >= endTime) {
            job = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_invalid_start_and_end_time"));
            LogUtils.d("Player/data/LiveLoader", "onFullLoad: invalid start or end time, show error");
        } else if (nowTime < startTime) {
            if (isVip) {
                job = createLiveChain(false);
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start and end time, not started, check live vip status");
            } else {
                job = createTrailerChain();
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start and end time, not started, start trailer");
            }
        } else if (nowTime < endTime) {
            if (isVip) {
                job = createLiveChain(true);
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start and end time, already started, check live vip status");
            } else {
                job = new EmptySuccessJob(video2, getHistoryProxy());
                LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start and end time, already started, start free live");
            }
        } else {
            job = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_finish_error"));
            LogUtils.d("Player/data/LiveLoader", "onFullLoad: valid start and end time, already finished, show error");
        }

        runJob(job);
    }

    /**
     * Builds the VIP job graph and returns its root. The links and switchers drive the rest. The
     * trailer check is shared: it is reached either after a successful check that has not started
     * yet, or after the error handler succeeds.
     */
    private BaseVideoJob createLiveChain(boolean isStarted) {
        BaseVideoJob checkLiveJob = new CheckLiveVipVideoJob(video2, null, getContext().getPlayerId(), getContext().getSourceTag());
        VideoJobSwitcher switcher = new VideoJobSwitcher(video2, null, checkLiveJob);
        BaseVideoJob emptySuccessJob = new EmptySuccessJob(video2, getHistoryProxy());
        BaseVideoJob handleErrorJob = new HandleCheckLiveErrorJob(video2, null, checkLiveJob);
        VideoJobSwitcher errorSwitcher = new VideoJobSwitcher(video2, null, handleErrorJob);
        BaseVideoJob liveTrailerJob = new CheckLiveTrailerJob(trailerVideo, null);
        VideoJobSwitcher trailerSwitcher = new VideoJobSwitcher(trailerVideo, null, liveTrailerJob);
        BaseVideoJob fetchAlbumInfoJob = new FetchAlbumInfoJob(trailerVideo, null);
        VideoJobSwitcher fetchAlbumInfoSwitcher = new VideoJobSwitcher(trailerVideo, null, fetchAlbumInfoJob);
        BaseVideoJob proxyFailedJob = new ProxyFailedJob(video2, getHistoryProxy(), checkLiveJob);
        BaseVideoJob noTrailerJob = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_not_started"));
        BaseVideoJob noRightsJob = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_started_no_rights"));

        checkLiveJob.link(switcher);
        // When the live has started, a passed VIP check ends in success. Otherwise the trailer
        // check runs next.
        switcher.addRoute(new SuccessStateCondition(), isStarted ? emptySuccessJob : liveTrailerJob);
        switcher.addRoute(new ErrorStateCondition(), handleErrorJob);

        handleErrorJob.link(errorSwitcher);
        errorSwitcher.addRoute(new SuccessStateCondition(), liveTrailerJob);
        // If the error handler also fails, the failure is reported through the history proxy with
        // checkLiveJob passed along.
        errorSwitcher.addRoute(new ErrorStateCondition(), proxyFailedJob);

        liveTrailerJob.link(trailerSwitcher);
        trailerSwitcher.addRoute(new SuccessStateCondition(), fetchAlbumInfoJob);
        // A missing trailer becomes live_started_no_rights once the live has started, or
        // live_not_started before it.
        trailerSwitcher.addRoute(new ErrorStateCondition(), isStarted ? noRightsJob : noTrailerJob);

        fetchAlbumInfoJob.link(fetchAlbumInfoSwitcher);
        // Both routes end in success on the trailer, so a failed album info fetch does not stop
        // the trailer from playing.
        fetchAlbumInfoSwitcher.addRoute(new SuccessStateCondition(), new EmptySuccessJob(trailerVideo, getHistoryProxy()));
        fetchAlbumInfoSwitcher.addRoute(new ErrorStateCondition(), new EmptySuccessJob(trailerVideo, getHistoryProxy()));

        return checkLiveJob;
    }

    /**
     * Non-VIP path before the start time. The trailer plays if it exists, otherwise the result is
     * live_not_started.
     */
    private BaseVideoJob createTrailerChain() {
        BaseVideoJob liveTrailerJob = new CheckLiveTrailerJob(trailerVideo, null);
        BaseVideoJob fetchAlbumInfoJob = new FetchAlbumInfoJob(trailerVideo, null);
        BaseVideoJob noTrailerJob = new EmptyFailedJob(video2, getHistoryProxy(), new PlayException("live_not_started"));

        VideoJobSwitcher trailerSwitcher = new VideoJobSwitcher(trailerVideo, null, liveTrailerJob);
        VideoJobSwitcher fetchAlbumInfoSwitcher = new VideoJobSwitcher(trailerVideo, null, fetchAlbumInfoJob);

        liveTrailerJob.link(trailerSwitcher);
        trailerSwitcher.addRoute(new SuccessStateCondition(), fetchAlbumInfoJob);
        trailerSwitcher.addRoute(new ErrorStateCondition(), noTrailerJob);

        fetchAlbumInfoJob.link(fetchAlbumInfoSwitcher);
        fetchAlbumInfoSwitcher.addRoute(new SuccessStateCondition(), new EmptySuccessJob(trailerVideo, getHistoryProxy()));
        fetchAlbumInfoSwitcher.addRoute(new ErrorStateCondition(), new EmptySuccessJob(trailerVideo, getHistoryProxy()));

        return liveTrailerJob;
    }

    /**
     * Matches job state 2 (success). Jobs in any state other than 2 or 3 match neither route.
     */
    private static class SuccessStateCondition implements Matcher2 {
        @Override
        public boolean matches(IVideo video, BaseVideoJob job) {
            return job.getState() == 2;
        }
    }

    private static class ErrorStateCondition implements Matcher2 {
        @Override
        public boolean matches(IVideo video, BaseVideoJob job) {
            return job.getState() == 3;
        }
    }

    @Override
    public String getLogTag() {
        return "Player/data/LiveLoader";
    }
}
