package com.norlelor.video.app.player.common;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.pokemon.PokemonViewController;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.pokemon.PokemonCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnHeadTailInfoEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnSkipHeadAndTailEvent;

import java.util.List;

@OverlayTag(key = 20, priority = 1, regions = {97, 94, 100} )
public class PokemonOverlay extends Overlay implements IntValueListener, PlaybackAdjuster, IVideoProvider.PlaylistLoadListener {
    private final String logTag = "Player/UI/PokemonOverlay@" + Integer.toHexString(hashCode());
    private PokemonViewController pokemonView;
    private final OverlayContext overlayContext;
    private final IVideoProvider videoProvider;
    private boolean isUpdateEpisode = false;
    private boolean isLastVideo = false;
    private IVideo currentVideo = null;
    // Stays -1 until onIntValue delivers a value. checkShowPokemon only arms the request when this
    // is exactly 0.
    private int episodeSubscribe = -1;
    private boolean started;
    private int startPosition;
    // -1 means no head/tail event has arrived since the last reset. Any other value lets
    // checkShowPokemon run before ON_STARTED.
    private int tailTime = -1;
    // Position in ms after which setOutputMode fires the request. Any value of 0 or below means
    // nothing is armed, including the initial 0 before the first reset.
    private int showTime;

    PokemonOverlay(OverlayContext overlayContext, Context context, ViewGroup container) {
        super(overlayContext);
        this.overlayContext = overlayContext;
        pokemonView = new PokemonViewController(context, container, overlayContext.getVideoProvider().getSourceType());
        overlayContext.register(this);
        videoProvider = overlayContext.getVideoProvider();
        videoProvider.addPlaylistLoadListener(this);
        overlayContext.registerStickyReceiver(OnHeadTailInfoEvent.class, tailTimeReceiver);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        overlayContext.registerReceiver(OnSkipHeadAndTailEvent.class, skipReceiver);
    }

    @Override
    protected void doShow(int showType, Bundle params) {
        pokemonView.show(showType);
    }

    @Override
    protected void doHide(int pressBackType) {
        pokemonView.hide(pressBackType);
    }

    @Override
    protected boolean isNeedShow2(int showType, Bundle params) {
        return pokemonView.isNeedShow(showType);
    }

    @Override
    protected int getHideDelayTime() {
        return pokemonView.getAnimationDuration();
    }

    @Override
    protected IShowController.ViewStatus getCurrentState() {
        return pokemonView.isPokemonVisible() ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    protected void onShowReady(int showType, Bundle params) {
        pokemonView.loadPokemonInfo(showType);
    }

    // Every listener re-runs this, so it must stay idempotent: it only arms showTime and never
    // shows anything directly. Example: endTime 2700000 gives showTime 2520000, unless playback
    // started after 2520000.
    private synchronized void checkShowPokemon() {
        if (currentVideo == null) {
            return;
        }
        // Wait until playback has started or head/tail info has arrived.
        if (!started && tailTime == -1)
            return;

        LogUtils.d(logTag, " ifNeedShowPokemon mIsUpdateEpisode=", isUpdateEpisode, " mIsLastVideo=", isLastVideo, " mEpisodeSubscribe=", episodeSubscribe);

        if (!PreferenceHelper.getPlayerPokemon(AppRuntimeEnv.get().getApplicationContext())) {
            LogUtils.d(logTag, " ifNeedShowPokemon  getPlayerPokemon == false");
            return;
        }

        if (episodeSubscribe == 0 && isUpdateEpisode && isLastVideo) {
            int endTime = currentVideo.getEndTime();
            LogUtils.d(logTag, " ifNeedShowPokemon endTime=", endTime);
            // A video without its own end time falls back to the player's duration.
            if (endTime <= 0) {
                endTime = overlayContext.getPlayerManager().getDuration();
                LogUtils.d(logTag, " ifNeedShowPokemon getDuration()=", endTime);
            }
            // only shown for videos of at least three minutes, three minutes before the end
            if (endTime < 180000) {
                return;
            }
            endTime -= 180000;
            // Playback that began inside the final three minutes never arms the request.
            if (startPosition > endTime) {
                LogUtils.d(logTag, " ifNeedShowPokemon startPosition=", startPosition, " endTime=", endTime);
                return;
            }
            final int limit = endTime;
            LogUtils.d(logTag, " queryTimesPokemonCanShow");
            // The result arrives through a callback, so showTime is set later and only when
            // canShow is true.
            GetInterfaceTools.getIPokemonCacheManager().queryTimesPokemonCanShow(currentVideo.getAlbumId(), 1, new PokemonCallback() {
                @Override
                public void onResult(boolean canShow) {
                    LogUtils.d(logTag, " pokemonCanShow=", canShow);
                    if (canShow) {
                        showTime = limit;
                    }
                }
            });
        }
    }

    // Compares by identity: the same instance neither rebinds the view nor logs a change.
    private void setCurrentVideo(IVideo video) {
        if (currentVideo == video) {
            LogUtils.d(logTag, "setCurrentVideo  is same video");
            return;
        }
        LogUtils.d(logTag, "setCurrentVideo");
        pokemonView.setVideo(video);
        currentVideo = video;
    }

    // Clearing currentVideo lets the next ON_AD_STARTED bind the new video. startPosition is left
    // as is and is overwritten on the next ON_STARTED.
    private void reset() {
        tailTime = -1;
        episodeSubscribe = -1;
        started = false;
        isLastVideo = false;
        isUpdateEpisode = false;
        showTime = -1;
        currentVideo = null;
    }

    // PlaylistLoadListener
    @Override
    public void onPlaylistReady(IVideo head, VideoSource from) {
    }

    @Override
    public void onAllPlaylistReady(IVideo current) {
        LogUtils.d(logTag, "mPlaylistLoadListener.onAllPlaylistReady ", VideoUtils.toBriefString(current));
        // Reads the playlist from the data model, not from the passed video.
        List<IVideo> currentPlaylist = overlayContext.getDataModel(VideoDataModel.class).getCurrentPlaylist();
        updateEpisodeFlags(currentPlaylist);
    }

    @Override
    public void onException(IVideo current, PlayException e) {
    }

    private void updateEpisodeFlags(List<IVideo> playlist) {
        LogUtils.d(logTag, "onAllPlaylistReady mCurrentVideo=", currentVideo, ", playlist size=", ListUtils.getCount(playlist));
        // Without a current video and album the flags keep their previous values and no check
        // runs.
        if (currentVideo == null || currentVideo.getAlbum() == null) {
            return;
        }
        LogUtils.d(logTag, " isSeries=", currentVideo.getAlbum().isSeries, ", sourceCode=", currentVideo.getAlbum().sourceCode);
        isLastVideo = DetailConfig.isPlayableEpisode(currentVideo.getAlbum(), VideoUtils.toAlbumList(playlist));
        isUpdateEpisode = DetailConfig.isSeriesUpdating(currentVideo.getAlbum());
        checkShowPokemon();
    }

    // IntValueListener, for episode subscription
    @Override
    public void onIntValue(int value) {
        // A value of 1 cancels any armed request before the new value is stored.
        if (value == 1 && showTime > 0) {
            showTime = -1;
        }
        episodeSubscribe = value;
        LogUtils.d(logTag, " notifySubscribeChanged mEpisodeSubscribe=", value);
        checkShowPokemon();
    }

    // PlaybackAdjuster
    @Override
    public void setDisplayRange(int startTime, int endTime) {
    }

    @Override
    public void setOutputMode(int positionMs, boolean isPlaying, int playerState) {
        // One-shot: showTime is cleared before the request, so it fires once per arming. During an
        // Ad5s the armed value is still consumed without a request.
        if (showTime > 0 && (positionMs > showTime)) {
            LogUtils.d(logTag, "onProgressUpdate progress=", positionMs, ", showTime=", showTime);
            showTime = -1;
            if (!Ad5sUtils.isAd5s(overlayContext)) {
                pokemonView.requestQrCode();
            }
        }
    }

    @Override
    public void setVolume(int volume) {
    }

    private final EventReceiver<OnHeadTailInfoEvent> tailTimeReceiver = new EventReceiver<OnHeadTailInfoEvent>() {
        @Override
        public void onReceive(OnHeadTailInfoEvent event) {
            // The first event after a reset only moves tailTime off -1 to 0 and ignores the
            // event's tail time. Later events store it.
            if (tailTime < 0) {
                tailTime = 0;
            } else {
                tailTime = event.getTailTime();
            }
            checkShowPokemon();
        }
    };

    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            pokemonView.setScreenMode(event.getMode());
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_AD_STARTED:
                    // Only the first ad start after a reset binds the video. Later ad starts keep
                    // it.
                    if (currentVideo == null) {
                        setCurrentVideo(event.getVideo());
                    }
                    break;

                case ON_STARTED:
                    started = true;
                    // Compared against the three-minute threshold in checkShowPokemon.
                    startPosition = overlayContext.getPlayerManager().getCurrentPosition();
                    LogUtils.d(logTag, "onStart position=", startPosition);

                    checkShowPokemon();
                    break;

                case ON_STOPPED:
                case ON_COMPLETED:
                case ON_ERROR:
                    reset();
                    break;

                default:
                    break;
            }
        }
    };

    private final EventReceiver<OnSkipHeadAndTailEvent> skipReceiver = new EventReceiver<OnSkipHeadAndTailEvent>() {
        @Override
        public void onReceive(OnSkipHeadAndTailEvent event) {
            LogUtils.d(logTag, "onReceive OnSkipHeadAndTailEvent skip=", event.isSkip());
            checkShowPokemon();
        }
    };
}
