package com.norlelor.video.app.player.event;

import android.view.ViewGroup;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.OnInsertGasketPlayListener;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.player.interact.OnInteractMediaPlayListener;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.interact.OnSeekRangeUpdateListener;
import com.norlelor.video.app.player.listener.ScreenModeLayoutListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.event.OnBufferChangeEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockInfoEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPredictionEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockShowEvent;
import com.norlelor.video.share.player.framework.event.OnInteractGasketPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractSeekRangeUpdateEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerInfoEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Turns player and interaction callbacks into events on the router. Start/end callback pairs share
 * one event type and differ by NormalState.BEGIN or END.
 */
final class EventProxy implements IMediaPlayer.OnBufferChangedListener,
        OnInsertGasketPlayListener, IMediaPlayer.OnInfoListener, OnInteractBlockInfoListener,
        OnInteractBlockPredictionListener, OnInteractBlockShowListener,
        OnInteractMediaPlayListener, OnPlayBlockPlayListener, OnSeekRangeUpdateListener,
        ScreenModeLayoutListener {

    private final String tag = "EventProxy@" + Integer.toHexString(hashCode());

    private final EventRouter router;

    EventProxy(EventRouter router) {
        LogUtils.d(tag, "EventProxy router=", router);
        this.router = router;
    }

    @Override
    public void onScreenModeLayoutChanged(ScreenMode screenMode, ViewGroup.LayoutParams layoutParams,
            float zoomRatio) {
        LogUtils.i(tag, "onScreenModeChanged mode=", screenMode);
        // Layout params and zoom ratio travel with the event, so subscribers can relayout without
        // asking the window manager.
        this.router.postEvent(new OnScreenModeChangeEvent(screenMode, layoutParams, zoomRatio));
    }

    @Override
    public void onInteractMediaStart(IMedia iMedia, int interactiveType) {
        LogUtils.i(tag, "onInteractMediaStart type=", interactiveType, " ", iMedia);
        // The interact type is stamped onto the media before posting, so subscribers reading it
        // from the media see this callback's value.
        iMedia.setInteractType(interactiveType);
        // The casts here and below assume the player passes IVideo instances. Any other IMedia
        // throws ClassCastException.
        router.postEvent(new OnInteractMediaPlayEvent(NormalState.BEGIN, (IVideo) iMedia,
                interactiveType));
    }

    @Override
    public void onInteractMediaEnd(IMedia iMedia, int interactiveType) {
        LogUtils.i(tag, "onInteractMediaEnd type=", interactiveType, " ", iMedia);
        router.postEvent(new OnInteractMediaPlayEvent(NormalState.END, (IVideo) iMedia,
                interactiveType));
    }

    @Override
    public void onInteractBlockPrediction() {
        LogUtils.i(tag, "onInteractBlockPrediction");
        this.router.postEvent(new OnInteractBlockPredictionEvent());
    }

    @Override
    public void onInteractBlockInfoReady(InteractBlockInfo info) {
        LogUtils.i(tag, "onInteractBlockInfoReady ", info);
        this.router.postEvent(new OnInteractBlockInfoEvent(info));
    }

    @Override
    public void onInteractBlockShow(String blockId) {
        LogUtils.i(tag, "onInteractBlockShow blockId=", blockId);
        this.router.postEvent(new OnInteractBlockShowEvent(blockId));
    }

    @Override
    public void onPlayBlockPlayStart(IMedia blockDetailInfo) {
        LogUtils.i(tag, "onPlayBlockPlayStart ", blockDetailInfo);
        this.router.postEvent(new OnInteractBlockPlayEvent(NormalState.BEGIN, (IVideo) blockDetailInfo));
    }

    @Override
    public void onPlayBlockPlayEnd(IMedia blockDetailInfo) {
        LogUtils.i(tag, "onPlayBlockPlayEnd ", blockDetailInfo);
        this.router.postEvent(new OnInteractBlockPlayEvent(NormalState.END, (IVideo) blockDetailInfo));
    }

    @Override
    public void onSeekRangeUpdate(int forwardEdge, int backwardEdge, boolean canSeekForward,
            boolean canSeekBackward) {
        LogUtils.i(tag, "onSeekRangeUpdate start=", forwardEdge, ", end=", backwardEdge,
                ", forward=", canSeekForward, ", backward=", canSeekBackward);
        // The log labels forwardEdge "start" and backwardEdge "end". The event receives the values
        // in the same order as the callback.
        this.router.postEvent(new OnInteractSeekRangeUpdateEvent(forwardEdge, backwardEdge,
                canSeekForward, canSeekBackward));
    }

    @Override
    public void onInsertGasketPlayStart() {
        LogUtils.i(tag, "onInsertGasketPlayStart");
        router.postEvent(new OnInteractGasketPlayEvent(NormalState.BEGIN));
    }

    @Override
    public void onInsertGasketPlayStop() {
        LogUtils.i(tag, "onInsertGasketPlayStop");
        router.postEvent(new OnInteractGasketPlayEvent(NormalState.END));
    }

    @Override
    public void onBufferStarted(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.i(tag, "onBufferStarted ", iMedia);
        // Buffering start and end are posted as a pair keyed by NormalState, with the media that
        // was buffering.
        this.router.postEvent(new OnBufferChangeEvent(NormalState.BEGIN, (IVideo) iMedia));
    }

    @Override
    public void onBufferEnd(IMediaPlayer iMediaPlayer, IMedia iMedia) {
        LogUtils.i(tag, "onBufferEnd ", iMedia);
        this.router.postEvent(new OnBufferChangeEvent(NormalState.END, (IVideo) iMedia));
    }

    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, IMedia iMedia, int what, Object extra) {
        LogUtils.i(tag, "onInfo what=", what, ", extra=", extra);
        // what and extra are forwarded unchanged. Interpreting them is left to subscribers.
        router.postEvent(new OnPlayerInfoEvent((IVideo) iMedia, what, extra));
    }
}
