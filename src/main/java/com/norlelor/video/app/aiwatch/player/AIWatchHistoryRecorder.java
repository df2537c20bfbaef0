package com.norlelor.video.app.aiwatch.player;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.module.aiwatch.AIWatchMarker;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayData;
import com.norlelor.video.share.player.module.aiwatch.AIWatchPlayRecord;

/**
 * For save play history
 */
class AIWatchHistoryRecorder implements AIWatchMarker {
    /**
     * Saves AIWatch play positions to AIWatchPlayRecord on player state changes. Saved values: -1
     * means start or unknown position, -2 means the video was watched to its end, and 0 is never
     * saved.
     */
    private final String logTag = "Player/Lib/App/AIWatchHistoryRecorder@" + Integer.toHexString(hashCode());

    private OverlayContext overlayContext;
    private PlayerConfig profile;
    private final VideoDataModel videoDataModel;
    private IVideo video;

    private boolean completed;

    AIWatchHistoryRecorder(OverlayContext overlayContext) {
        LogUtils.d(logTag, "new AIWatchHistoryRecorder");
        this.overlayContext = overlayContext;
        profile = overlayContext.getConfigProvider().getPlayerProfile();
        videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
    }

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    // The video is captured only on ON_STARTED. Resume and the save paths use this
                    // field, not the event's video.
                    video = event.getVideo();
                    onStarted(event.getVideo());
                    break;
                case ON_RESUME:
                    onStarted(event.getVideo());
                    break;
                case ON_PAUSED:
                    onPaused(event.getVideo());
                    break;
                case ON_SLEPT:
                    onSlept(event.getVideo());
                    break;
                case ON_COMPLETED:
                    onCompleted(event.getVideo());
                    break;
                case ON_STOPPED:
                    onStopped(event.getVideo());
                    break;
                case ON_ERROR:
                    onError(event.getVideo(), event.getError());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取当前的播放位置，无法获取时返回-1
     */
    private int getPlaybackPosition() {
        // Returns -1 after the overlay is released or before the first ON_STARTED.
        if (overlayContext.isReleased() || video == null) {
            return -1;
        }
        return overlayContext.getPlayerManager().getCurrentPosition();
    }

    /**
     * 如果播放位置为正常的位置返回参数传入值，如果播放结束了，则返回-2；没有视频时返回-1
     */
    private int resolvePlaybackPosition(int currentPos) {
        if (video == null) {
            return -1;
        }
        int currentPlaybackPos;
        int currentSeek = 0;
        int tailTime = video.getTailTime();
        LogUtils.d(logTag, "getCurrentPlaybackPosition(): currentPos=",currentPos, ", currentSeek=", currentSeek, ", tailTime=", tailTime);
        // Negative positions are clamped to 0, so they never count as the end. Example:
        // tailTime=120 and currentPos=130 gives -2, while currentPos=-1 stays -1.
        if (tailTime > 0 && Math.max(currentPos, 0) >= tailTime) {
            currentPlaybackPos = -2;
            LogUtils.d(logTag, "getCurrentPlaybackStatus: reached end");
        } else {
            currentPlaybackPos = currentPos;
            LogUtils.d(logTag, "getCurrentPlaybackStatus: normal playback");
        }

        LogUtils.d(logTag, "getCurrentPlaybackPosition() return " + currentPlaybackPos);
        return currentPlaybackPos;
    }

    private void saveRecord(int currentPlaybackPos, boolean fromOnStarted) {
        if (video == null) {
            LogUtils.d(logTag, ">> saveRecord(", currentPlaybackPos,
                    ") fromOnStarted=", fromOnStarted,
                    ",video is null");
            return;
        }

        LogUtils.d(logTag, ">> saveRecord(", currentPlaybackPos,
                ") fromOnStarted=", fromOnStarted,
                ",videoSource=", video.getVideoSource(),
                ",contentType=", video.getAlbum() != null ? video.getAlbum()
                        .getContentType() : "null",
                ",video= ", video.toStringBrief());

        LogUtils.d(logTag, "sendplaytime is=" + currentPlaybackPos);
        // A start at position 0 is stored as -1. Position 0 from any other path is not stored at
        // all.
        if (currentPlaybackPos == 0 && fromOnStarted) {
            currentPlaybackPos = -1;
        }

        if (currentPlaybackPos != 0) {
            // save to current album
            if (!fromOnStarted && video.getAlbum() != null) {
                video.getAlbum().playTime = currentPlaybackPos;
            }
            LogUtils.d(logTag, "saveRecord: onWatchTrackAddPlayRecord(album=",
                    JsonParamUtils.toJsonString(video.getAlbum()), ")");

            if (video != null) {
                AIWatchPlayData playRecord = new AIWatchPlayData(video.getContentType(),
                        StringUtils.parseLong(video.getAlbumId()),
                        StringUtils.parseLong(video.getTvId()), currentPlaybackPos);
                AIWatchPlayRecord.getInstance().addVideoRecord(playRecord);
            }
        }
    }

    private void onStarted(IVideo vid) {
        LogUtils.d(logTag, "onStarted(", vid,
                ")");

        // Cleared on each start, so the next stop of this video is recorded again.
        completed = false;
        int currentPos = getPlaybackPosition();
        int currentPlaybackPos = resolvePlaybackPosition(currentPos);

        saveRecord(currentPlaybackPos, true);
    }

    private void onPaused(IVideo vid) {
        LogUtils.d(logTag, "onPaused(" + vid + ")");
        int currentPlaybackPos = getPlaybackPosition();
        // Unlike onSlept, a pause saves even the -1 unknown-position value.
        saveRecord(currentPlaybackPos, false);
    }

    private void onSlept(IVideo vid) {
        LogUtils.d(logTag, "onSleeped(" + vid + ")");
        int currentPos = getPlaybackPosition();
        // A negative position means the overlay is released or there is no video; nothing is saved
        // then.
        if (currentPos < 0)
            return;
        int currentPlaybackPos = currentPos;
        saveRecord(currentPlaybackPos, false);
    }

    private void onCompleted(IVideo vid) {
        LogUtils.d(logTag, "onCompleted() mCompleted=", completed,
                ", previewType=", vid.getPreviewType());
        // Marks completion so that a following stop or error does not overwrite the end record.
        completed = true;
        // A preview with a positive preview time records that time instead of -2. Otherwise a
        // bitstream with benefit type 2 records its preview time.
        if (vid.isPreview() && vid.getPreviewType() == 2
                && vid.getPreviewTime() > 0) {
            saveRecord(vid.getPreviewTime(), false);
        } else {
            BitStream curStream = videoDataModel.getCurrentBitStream();
            if (curStream != null && curStream.getBenefitType() == 2) {
                saveRecord(curStream.getVideoPreviewTime(),
                        false);
            }
            else
                saveRecord(-2, false);
        }
    }

    private void onStopped(IVideo vid) {
        LogUtils.d(logTag, "onStopping() mCompleted=", completed);
        if (video != null) {
            if (!completed) {
                // A preview stopped past its preview time records the preview time rather than the
                // stopped position.
                if (video.isPreview()
                        && video.getPreviewTime() != 0 && video.getPreviewTime() < overlayContext.getPlayerManager().getStoppedPosition())
                    saveRecord(video.getPreviewTime(), false);
                else {
                    int stoppedPosition = overlayContext.getPlayerManager().getStoppedPosition();
                    LogUtils.d(logTag, "getStoppedPosition(", stoppedPosition,
                            ") skip=", video.getEndTime(),
                            "player.getDuration()", overlayContext.getPlayerManager().getDuration());
                    // A stopped position of 0 or less saves nothing.
                    if(stoppedPosition > 0) {
                        LogUtils.d(logTag, "mProfile.isSkipVideoHeaderAndTail()(", profile.isSupportFeature());
                        // When header and tail skipping is on and an end time is known, that end
                        // time marks completion. Otherwise a positive duration does. Example:
                        // endTime=100 and stopped=120 saves -2.
                        if (profile.isSupportFeature()
                                && video.getEndTime() > 0)
                        {
                            if (stoppedPosition >= video.getEndTime())
                            {
                                saveRecord(-2, false);
                            }
                            else{
                                saveRecord(resolvePlaybackPosition(stoppedPosition), false);
                            }
                        } else if(stoppedPosition >= overlayContext.getPlayerManager().getDuration() && overlayContext.getPlayerManager().getDuration() > 0){
                            saveRecord(-2, false);
                        }
                        else
                            saveRecord(resolvePlaybackPosition(stoppedPosition), false);
                    }
                }
            }

            // Reset so the next video starts with a clean flag, even if this one completed.
            completed = false;
        }
    }

    /**
     * The parameter shadows the field. saveRecord and resolvePlaybackPosition use the field
     * captured on ON_STARTED.
     */
    private void onError(IVideo video, ISdkError error) {
        if (!completed) {
            LogUtils.d(logTag, "onError stoppedPosition=",
                    overlayContext.getPlayerManager().getStoppedPosition());
            int stoppedPosition = overlayContext.getPlayerManager().getStoppedPosition();
            if (stoppedPosition >= 0) {
                saveRecord(resolvePlaybackPosition(stoppedPosition), false);
            }
        }
    }
}
