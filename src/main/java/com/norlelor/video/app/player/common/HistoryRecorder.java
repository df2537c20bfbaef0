package com.norlelor.video.app.player.common;

import android.os.Bundle;
import android.os.Looper;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.RTFeedbackDataUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.lib.share.utils.OperatorDataUtils;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangingEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;

import java.lang.ref.WeakReference;

/**
 * Writes play history for the video the player is showing. Player state events, bit stream
 * changes, player hooks and a periodic timer all feed sendRecordSync; carousel channels get their
 * own start and end record.
 */
public class HistoryRecorder {
    // 定时记录
    private TimingRecordHandler recordTimer;
    // 记录的视频
    private IVideo currentVideo;
    // 串联单记录
    private long recordStartTime;

    private void initRecordTimer() {
        if (recordTimer == null) {
            LogUtils.i(tag, "initTimeingRecord");
            // The timer runs on the main looper, so recordTimeCallback fires on the main thread.
            // It is created once, in the constructor, before any event can call start or stop on
            // it.
            recordTimer = new TimingRecordHandler(Looper.getMainLooper(), recordTimeCallback);
        }
    }

    private void startRecordTimer() {
        LogUtils.i(tag, "startRecordTimeing");
        recordTimer.startRecordTiming();
    }

    private void stopRecordTimer() {
        LogUtils.i(tag, "stopRecordTimeing");
        recordTimer.stopTimingRecord();
    }

    /**
     * Clearing currentVideo makes any later stop, error or bit stream event for the same video a
     * no-op, so one playback is finished only once.
     */
    private void clearCurrentVideo() {
        currentVideo = null;
        recordStartTime = 0;
    }

    private void sendRecord(IVideo video, final int position, boolean fromOnStarted) {
        sendRecordSync(video, position, fromOnStarted, null, false);
    }

    private void sendRecordWithBundle(IVideo video, final int position, boolean fromOnStarted, Bundle extraData) {
        sendRecordSync(video, position, fromOnStarted, extraData, false);
    }

    private void sendTimedRecord(IVideo video, final int position, boolean fromOnStarted, boolean isTimeing) {
        sendRecordSync(video, position, fromOnStarted, null, isTimeing);
    }

    /**
     * Positions come in milliseconds or as the markers -1 and -2. No record is sent for a null
     * video, while an ad is playing or paused, or when any skip condition below holds.
     */
    private void sendRecordSync(IVideo video, final int position, boolean fromOnStarted,
                                 Bundle extraData, boolean isTimeingRecord) {
        if (video == null) {
            LogUtils.w(tag, "sendRecordSync: video is null");
            return;
        }
        if (mPlayerManager != null
                && mPlayerManager.isAdPlayingOrPausing()) {
            LogUtils.w(tag, "sendRecordSync: isAdPlayingOrPausing return");
            return;
        }

        VideoSource videoSource = video.getVideoSource();
        ContentType contentType = video.getContentType();
        // Timer ticks only record while the player is actually playing; no player manager counts
        // as not playing.
        boolean skipTimeingRecord = isTimeingRecord
                && (mPlayerManager == null
                    || !mPlayerManager.isPlaying());
        boolean skip = !mNeedRecord
                || video.isFlower()
                || contentType != ContentType.FEATURE_FILM
                || videoSource == VideoSource.RELATED
                || SourceType.LIVE.equals(mSourceType)
                || SourceType.CAROUSEL.equals(mSourceType)
                || DataUtils.isSkipRecordSourceType(mSourceType)
                || skipTimeingRecord;
        LogUtils.i(tag, ">> sendRecordSync(", position, "), fromOnStarted=", fromOnStarted,
                ", isTimeingRecord=", isTimeingRecord, ", videoSource=", videoSource, ", contentType=",
                contentType, ", isFlower=", video.isFlower(), ", mNeedRecord=",
                mNeedRecord, ", sourceType=", mSourceType, ", video= ", video.toStringBrief());
        if (skip) {
            LogUtils.d(tag, ">> sendRecordSync(", position, ") skipped!");
            return;
        }

        // Converts milliseconds to seconds, rounding a positive sub-second position up to 1 so it
        // is not dropped as 0. Markers and 0 pass through: 500 -> 1, 65432 -> 65, -2 -> -2, 0 ->
        // 0.
        int playTime = position > 0 && position / 1000 == 0 ? 1 : position > 0 ? position / 1000 : position;
        // A start at position 0 is still recorded, as -1, because 0 means "send nothing" below.
        if (playTime == 0 && fromOnStarted) {
            playTime = -1;
        }

        // playTime and pic are written to the object returned by copy(), not to video.getAlbum().
        Album album = video.getAlbum().copy();
        // 同一专辑时使用外部来源视频的封面
        ensureAlbumPic(video, album);

        // A start record keeps the album's own playTime; only later events overwrite it with the
        // new position.
        if (playTime != 0) {
            if (!fromOnStarted) {
                album.playTime = playTime;
            }
            LogUtils.i(tag, "sendRecordSync: onAddPlayRecord, playTime=", playTime, "s, album=",
                    DataUtils.albumToString(album));
            recordSaveCallback.onAlbumPlay(album, extraData, isTimeingRecord);
        }
    }

    /**
     * Returns -2 (end reached) when head and tail skipping is on, or there is no profile, the tail
     * time is positive and the position has reached it. Otherwise it returns currentPos unchanged.
     * Example: pos 3000000, tail 2900000 -> -2. A negative pos is compared as 0, so -1 never
     * counts as the end.
     */
    private int getPlaybackPosition(int currentPos, int currentSeek) {
        int currentPlaybackPosition;
        boolean isSkipTail =
                (mPlayerProfile == null || mPlayerProfile.isSupportFeature());
        if ((isSkipTail && currentSeek > 0
                ? Math.max(currentPos, 0) >= currentSeek : false)) {
            // 影视剧播放至片尾，记录-2
            LogUtils.d(tag, "getCurrentPlaybackStatus: reached end");
            currentPlaybackPosition = -2;
        } else {
            LogUtils.d(tag, "getCurrentPlaybackStatus: normal playback");
            currentPlaybackPosition = currentPos;
        }
        LogUtils.i(tag, "getCurrentPlaybackPosition(): currentPos=", currentPos, ", currentSeek=", 0,
                ",isSkipTail=", isSkipTail, ", tailTime=", currentSeek, ", return=", currentPlaybackPosition);
        return currentPlaybackPosition;
    }

    /**
     * Also handles ON_RESUME. The timer restarts here and pauses and stops halt it, so periodic
     * records only cover playing time.
     */
    private void onStarted(IVideo video) {
        startRecordTimer();

        LogUtils.i(tag, "onStarted ", video);
        currentVideo = video;

        // A carousel source must deliver CarouselVideo instances, or the casts throw.
        // recordStartTime is set only when all channel fields are valid and sid parses to >= 0;
        // onStopping2 uses it to decide whether to write the end record.
        if (mSourceType == SourceType.CAROUSEL) {
            String channelId = String.valueOf(((CarouselVideo) video).getCarouselChannel().id);
            String channelName = ((CarouselVideo) video).getCarouselChannel().name;
            String channelTableNo = String.valueOf(((CarouselVideo) video).getCarouselChannel().sid);
            boolean ok = !StringUtils2.isAllEmpty(channelId)
                    && !StringUtils2.isAllEmpty(channelName)
                    && !StringUtils2.isAllEmpty(channelTableNo)
                    && AbTestUtils.parseLong(channelTableNo, -1L) >= 0L;
            if (ok) {
                AbTestUtils.saveCarouselHistory(mPlayerProfile.getAppContext(), channelId, channelName,
                        channelTableNo);
                recordStartTime = DeviceUtils.getServerTimeMillis();
            } else {
                LogUtils.d(tag, "no saveCarouselHistory channelId =", channelId, ", channelName =", channelName,
                        "channelTableNo =", channelTableNo);
            }

        } else {
            // 发送
            sendRecord(video, getPlaybackPosition(getCurrentPosition(), video.getTailTime()), true);
        }
        // The provider may already be gone, so null can be passed here.
        RTFeedbackDataUtils.setVVItem(mVideoProviderRef.get(), video);
    }

    private void onPaused(IVideo video) {
        stopRecordTimer();
        LogUtils.i(tag, "onPaused ", video);
        // Identity check: only the video recorded by onStarted is handled.
        if (currentVideo != null && currentVideo == video) {
            sendRecord(video, getCurrentPosition(), false);
        }
    }

    private void onSlept(IVideo video) {
        stopRecordTimer();
        LogUtils.i(tag, "onSleeped ", video);
        if (currentVideo != null && currentVideo == video) {
            final int pos = getCurrentPosition();
            // A negative position (no current video) is not recorded.
            if (pos >= 0) {
                sendRecord(video, pos, false);
            }
        }
    }

    /**
     * Waking does not record anything; it only resumes the timer if playback continues.
     */
    private void onAwake(IVideo video) {
        if (isPlaying()) {
            startRecordTimer();
        }
    }

    private void onCompleted3(IVideo video) {
        stopRecordTimer();
        LogUtils.i(tag, "onCompleted() previewType=", video.getPreviewType());
        if (currentVideo != null && currentVideo == video) {
            final VideoDataModel dataModel = mOverlayContext.getDataModel(VideoDataModel.class);
            if (dataModel == null) {
                LogUtils.e(tag, "onCompleted() videoDataModel is null");
                return;
            }
            final BitStream bitStream = dataModel.getCurrentBitStream();
            final IVideo nextVideo = mPlayerManager.getNextVideo();
            // A preview of type 2 records its preview time, a bit stream of benefit type 2 records
            // its preview time, and anything else records -2 (watched to the end).
            if (video.isPreview() && video.getPreviewType() == 2
                    && video.getPreviewTime() > 0) {
                sendRecord(video, video.getPreviewTime(), false);
            } else if (bitStream != null && bitStream.getBenefitType() == 2) {
                sendRecord(video, bitStream.getVideoPreviewTime(), false);
            } else {
                sendRecord(video, -2, false);
            }
            // 记录下一下影视剧
            if (video.isTvSeries() && !video.isPreview()
                    && nextVideo != null && !nextVideo.isVip()
                    && nextVideo.getContentType() == ContentType.FEATURE_FILM
                    && StringUtils2.equalsNullSafe(video.getAlbumId(), nextVideo.getAlbumId())
                    && mSourceType != SourceType.BO_DAN
                    && video.getVideoSource() != VideoSource.TRAILER
                    && bitStream != null && bitStream.getBenefitType() != 2) {
                LogUtils.d(tag, "Record next video for tvSeries!");
                sendRecord(nextVideo, -1, false);
            }
            clearCurrentVideo();
        } else {
            LogUtils.i(tag, "onCompleted() mVideo is null");
        }
    }

    /**
     * Reached from both ON_STOPPED and afterPlayerStop. The currentVideo check plus
     * clearCurrentVideo at the end make the second call do nothing.
     */
    private void onStopping2(IVideo video) {
        LogUtils.i(tag, "onStopping() ", video);
        if (currentVideo != null && currentVideo == video) {
            stopRecordTimer();
            if (!mNeedRecord) {
                clearCurrentVideo();
                return;
            }

            if (mSourceType == SourceType.CAROUSEL) {
                IVideo mSelVideo = video;
                String channelId = String.valueOf(((CarouselVideo) mSelVideo).getCarouselChannel().id);
                String channelName = ((CarouselVideo) mSelVideo).getCarouselChannel().name;
                String channelTableNo = String.valueOf(((CarouselVideo) mSelVideo).getCarouselChannel().sid);
                // recordStartTime != 0 means onStarted saved the carousel start, so no end record
                // is written without a matching start.
                boolean ok = recordStartTime != 0
                        && !StringUtils2.isAllEmpty(channelId)
                        && !StringUtils2.isAllEmpty(channelName)
                        && !StringUtils2.isAllEmpty(channelTableNo)
                        && AbTestUtils.parseLong(channelTableNo, -1L) >= 0L;
                if (ok) {
                    long recordEndTime = DeviceUtils.getServerTimeMillis();
                    recordSaveCallback.onUrlPlay(channelId, channelName, channelTableNo,
                            recordStartTime, recordEndTime);
                } else {
                    LogUtils.d(tag, "no saveCarouselHistory mCarouselStartTime", recordStartTime,
                            "channelId =", channelId, ", channelName =", channelName,
                            "channelTableNo =", channelTableNo);
                }
            }

            // Read back as isPlayStop in onAlbumPlay to mark this record as a stop.
            Bundle extraData = new Bundle();
            extraData.putBoolean("isPlayStop", true);

            // A preview stopped past its preview time records the preview time, or -2 when the
            // operator rules ask for the preview time to be updated.
            if (video.isPreview() && video.getPreviewTime() != 0
                    && video.getPreviewTime() < mPlayerManager.getStoppedPosition()) { // 预告片
                if (IPTVInterface_share.custom_getFreeToPay()
                        && OperatorDataUtils.needUpdateVideoPreviewTime(currentVideo.getAlbum())) {
                    sendRecordWithBundle(video, -2, false, extraData);
                } else {
                    sendRecordWithBundle(video, video.getPreviewTime(), false, extraData);
                }

            } else {
                int position = mPlayerManager.getStoppedPosition();
                int skip = video.getEndTime();
                int duration = mPlayerManager.getDuration();
                LogUtils.d(tag, "getStoppedPosition(", position, ") skip=", skip, ", duration=", duration);
                // A stopped position of 0 or less sends no record.
                if (position > 0) {
                    LogUtils.d(tag, "isSkipVideoHeaderAndTail=", mPlayerProfile.isSupportFeature());
                    // With skipping on and a positive end time, reaching the end time counts as
                    // finished (-2). Otherwise the full duration is used, and only a positive
                    // duration can mark it finished.
                    if (mPlayerProfile.isSupportFeature() && skip > 0) {
                        if (position >= skip) {
                            sendRecordWithBundle(video, -2, false, extraData);
                        } else {
                            sendRecordWithBundle(video, getPlaybackPosition(position, video.getTailTime()), false, extraData);
                        }
                    } else {
                        if (position >= duration && duration > 0) {
                            sendRecordWithBundle(video, -2, false, extraData);
                        } else {
                            sendRecordWithBundle(video, getPlaybackPosition(position, video.getTailTime()), false, extraData);
                        }
                    }
                }
            }
            clearCurrentVideo();
        }
    }

    /**
     * Records the stopped position only when it is >= 0, then forgets the video.
     */
    private void onError(IVideo video) {
        if (currentVideo != null && currentVideo == video) {
            stopRecordTimer();
            int position = mPlayerManager.getStoppedPosition();
            LogUtils.i(tag, "onError stoppedPosition=", position);
            if (position >= 0) {
                sendRecord(video, getPlaybackPosition(position, video.getTailTime()), false);
            }
            clearCurrentVideo();
        }
    }

    private void onInteractBlockShow(InteractButtonInfo interactInfo) {
        LogUtils.i(tag, "onInteractBlockShow");
        final IVideo video = mPlayerManager.getVideo();
        // Only interact type 0 is recorded, and only while playing.
        boolean canButtonRecord = video != null && video.getInteractType() == 0;   //互动视频是否需要记录
        if (canButtonRecord) {
            if (!isPlaying()) {
                LogUtils.i(tag, "onInteractBlockShow not playing");
                return;
            }
            sendTimedRecord(video, getPlaybackPosition(getCurrentPosition(), video.getTailTime()),
                    false, false);
        }
    }

    /**
     * ON_STARTED and ON_RESUME share one path, so every resume sends a fresh start record and
     * restarts the timer.
     */
    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                case ON_RESUME:
                    onStarted(event.getVideo());
                    break;
                case ON_PAUSED:
                    onPaused(event.getVideo());
                    break;
                case ON_SLEPT:
                    onSlept(event.getVideo());
                    break;
                case ON_AWAKE:
                    onAwake(event.getVideo());
                    break;
                case ON_COMPLETED:
                    onCompleted3(event.getVideo());
                    break;
                case ON_STOPPED:
                    onStopping2(event.getVideo());
                    break;
                case ON_ERROR:
                    onError(event.getVideo());
                    break;
                default:
                    break;
            }

        }
    };

    private final EventReceiver<OnBitStreamChangingEvent> bitStreamReceiver = new EventReceiver<OnBitStreamChangingEvent>() {
        @Override
        public void onReceive(OnBitStreamChangingEvent event) {
            LogUtils.i(tag, "OnBitStreamChanging(from=", event.getFrom(), ", to=", event.getTo(), ", type=",
                    event.getType(), ")");
            if (currentVideo != null && currentVideo == event.getVideo()) {
                int pos = getCurrentPosition();
                sendRecord(event.getVideo(), getPlaybackPosition(pos, currentVideo.getTailTime()), false);
            }
        }
    };

    private PlayerConfig mPlayerProfile;
    private boolean mNeedRecord;
    private final OverlayContext mOverlayContext;
    private final IPlayerManager mPlayerManager;

    /**
     * Registering receivers and hooks here means events can arrive as soon as the constructor
     * returns; the timer already exists by then.
     */
    HistoryRecorder(OverlayContext mOverlayContext) {
        this.mOverlayContext = mOverlayContext;
        this.mPlayerProfile = mOverlayContext.getConfigProvider().getPlayerProfile();
        this.mNeedRecord = true;
        // Held weakly, so every use must allow for a null provider.
        this.mVideoProviderRef = new WeakReference<>(mOverlayContext.getVideoProvider());
        this.mPlayerManager = mOverlayContext.getPlayerManager();
        this.mSourceType = mOverlayContext.getVideoProvider().getSourceType();
        initRecordTimer();
        mOverlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        mOverlayContext.registerReceiver(OnBitStreamChangingEvent.class, bitStreamReceiver);
        mOverlayContext.addOnPlayerHooks(mPlayerHooks);
    }


    private final HistoryHooks mPlayerHooks = new HistoryHooks();

    private class HistoryHooks extends OnPlayerHooks {

        @Override
        public void afterPlayerStop(IVideo video) {
            if (currentVideo != null && currentVideo == video) {
                LogUtils.i(tag, "afterPlayerStop() video=" + video.toStringBrief());
                onStopping2(video);
            }
        }

        @Override
        public void afterInteractButtonSelected(InteractButtonInfo info) {
            onInteractBlockShow(info);
        }

    }

    /**
     * Uses the outside source's cover only for VOD, when the album ids match and the outside
     * picture is not empty; otherwise the album is left as is.
     */
    private void ensureAlbumPic(IVideo video, Album album) {
        IVideoProvider videoProvider = mVideoProviderRef.get();
        if (videoProvider == null) {
            return;
        }
        SourceType sourceType = videoProvider.getSourceType();
        if (sourceType != SourceType.VOD) {
            return;
        }
        VideoSource source = video.getVideoSource();
        IVideo outsourceVideo = videoProvider.getOutSource();
        if (outsourceVideo == null) {
            LogUtils.d(tag, "ensureAlbumPic:outsourceVideo is null");
            return;
        }
        VideoKind outsourceKind = outsourceVideo.getKind();
        LogUtils.d(tag, "ensureAlbumPic:VideoSource=", source, ",videoKind=", outsourceKind);
        LogUtils.d(tag, "ensureAlbumPic:video=", video.toStringBrief());
        LogUtils.d(tag, "ensureAlbumPic:outsourceVideo=", outsourceVideo.toStringBrief());
        if (!StringUtils2.equalsNullSafe(video.getAlbumId(), outsourceVideo.getAlbumId())
                || StringUtils2.isAllEmpty(outsourceVideo.getAlbumPic())) {
            return;
        }
        album.pic = outsourceVideo.getAlbumPic();
        LogUtils.d(tag, "ensureAlbumPic:album=", album);
    }

    private SourceType mSourceType;
    private WeakReference<IVideoProvider> mVideoProviderRef;
    /**
     * The needSync flag passed to uploadHistory is true only for timer-driven records.
     */
    private AlbumPlayListener recordSaveCallback = new AlbumPlayListener() {

        @Override
        public void onAlbumPlay(Album album, Bundle extraData, boolean needSync) {

            // Server time in seconds; added and upload time are the same value.
            long addTime = DeviceUtils.getServerTimeMillis() / 1000;
            long uploadTime = addTime;
            String uid = AppClientUtils.getUid(AppRuntimeEnv.get().getApplicationContext());
            boolean isStopPlay = false;
            if (extraData != null) {
                isStopPlay = extraData.getBoolean("isPlayStop");
            }
            HistoryInfo historyInfo = new HistoryInfo.Builder(uid).album(album).addedTime(addTime).
                    uploadTime(uploadTime).isStopPlay(isStopPlay).build();
            GetInterfaceTools.getIHistoryCacheManager().uploadHistory(historyInfo, needSync);
            GetInterfaceTools.getToBFeatureCenter().getAlbumHelper().onAlbumLoaded(album);
        }

        @Override
        public void onUrlPlay(String channelId, String channelName, String channelTableNo, long startTime, long endTime) {
            LogUtils.d(tag, "addLocalCarouselPlayRecord: channelId=", channelId,
                    ", channelName=", channelName,
                    ", channelTableNo=", channelTableNo,
                    "startTime=", startTime,
                    ", endTime=", endTime);
            CarouselHistoryInfo info = new CarouselHistoryInfo(channelId, channelTableNo, channelName);
            info.setStartTime(startTime);
            info.setEndTime(endTime);
            GetInterfaceTools.getICarouselHistoryCacheManager().addCarouselHistory(info);
        }
    };


    /**
     * The hash suffix tells several recorder instances apart in the log.
     */
    private final String tag = "Player/app/HistoryRecorder@" + Integer.toHexString(hashCode());

    /**
     * Timer tick: records the provider's current video, not currentVideo, and only while playing.
     */
    private SimpleEventListener recordTimeCallback = new SimpleEventListener() {
        @Override
        public void onEvent() {
            LogUtils.i(tag, "onReachRecordTime ");
            if (!isPlaying()) {
                LogUtils.i(tag, "onReachRecordTime not playing");
                return;
            }
            final int pos = getCurrentPosition();
            final IVideoProvider provider = mVideoProviderRef.get();
            if (provider != null) {
                IVideo video = provider.getCurrent();
                sendTimedRecord(video, getPlaybackPosition(pos, video.getTailTime()), false, true);
            }
        }
    };

    /**
     * Returns -1 when no video is being recorded, so callers that check pos >= 0 skip recording.
     */
    private int getCurrentPosition() {
        if (currentVideo == null) {
            return -1;
        }
        return mPlayerManager.getCurrentPosition();
    }

    private boolean isPlaying() {
        return mPlayerManager.isPlaying();
    }
}
