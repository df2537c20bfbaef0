package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.app.player.tip.PlayerEventListener;
import com.norlelor.video.app.player.ui.Tip.TipOverlay;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.PlayerActionCallback;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.OverlayContext;

/**
 * Turns tip clicks into player actions: playing the next video, switching bit stream, restoring
 * the play rate, or forwarding to the error-strategy listener.
 */
final class TipClickHandler extends OnPlayerHooks implements PlayerActionCallback {
    private final OverlayContext overlayContext;
    private final IVideoProvider videoProvider;
    private final SourceType sourceType;
    private final ErrorStrategyEvent clickListener;
    private final SwitchBitStreamHelper bitStreamSwitcher;
    private final TipOverlay tipOverlay;
    private final PlayerEventListener ratePresenter;

    /**
     * Last rate reported through afterSetRate, re-applied after the switches for types 105 to 107.
     * It is 0 until the first report.
     */
    private int currentRate;

    TipClickHandler(OverlayContext overlayContext,
                             SourceType sourceType,
                             SwitchBitStreamHelper bitStreamSwitcher,
                             ErrorStrategyEvent clickListener,
                             TipOverlay tipOverlay,
                             PlayerEventListener ratePresenter) {
        this.overlayContext = overlayContext;
        this.videoProvider = overlayContext.getVideoProvider();
        this.sourceType = sourceType;
        this.clickListener = clickListener;
        this.tipOverlay = tipOverlay;
        this.ratePresenter = ratePresenter;
        this.bitStreamSwitcher = bitStreamSwitcher;

        // Registering as player hooks is what delivers afterSetRate.
        overlayContext.addOnPlayerHooks(this);
    }

    // PlayerActionCallback
    @Override
    public void onAction(int type, Object data) {
        LogUtils.i("TipClickHandler", "onTipClicked() from=", type, ", data=", data);
        onTipClickAction(type, data);
    }

    private void switchBitStream(BitStream targetStream, int targetType) {
        LogUtils.d("TipClickHandler", "switchBitStream targetBitStream=", targetStream, " targetType=", targetType);
        // A null switcher silently drops the switch, but the callers still reset loading and
        // re-apply the rate.
        if (bitStreamSwitcher != null) {
            bitStreamSwitcher.switchBitStream(targetStream, targetType, false, true);
        }
    }

    private IVideo getCurrentVideo() {
        return videoProvider != null ? videoProvider.getCurrent() : null;
    }

    @Override
    public void afterSetRate(int rate, boolean persistent) {
        currentRate = rate;
    }

    private void onTipClickAction(int type, Object data) {
        IVideo currentVideo = getCurrentVideo();
        LogUtils.d("TipClickHandler", "onTipClickAction ", type);
        // With no current video every tip click is ignored, including the play-next types.
        if (currentVideo == null) {
            return;
        }
        // tip types 316 and 307 just play the next video
        if (316 == type || 307 == type) {
            overlayContext.getPlayerManager().playNext();
            return;
        }

        Album albumToUse = currentVideo.getAlbum();
        if (sourceType == SourceType.LIVE) {
            // LIVE sources require the provider to be a PreviousVideoProvider. With no previous
            // video the click is dropped entirely.
            IVideo previousVideo = ((PreviousVideoProvider) videoProvider).getPreviousVideo();
            if (previousVideo == null) {
                return;
            }
            // The previous video's album replaces the current one only for a live VIP trailer.
            if (previousVideo.isLiveVipShowTrailer()) {
                albumToUse = previousVideo.getAlbum();
            }
        }
        if (type == 100) {
            if (clickListener != null) {
                clickListener.redirectToLoginPage(2, null);
            }
        } else if (type == 101) {
            // Types 101 to 107 expect data to be a BitStream; null data ignores the click.
            if (data != null) {
                switchBitStream((BitStream) data, 10);
            }
        } else if (type == 102) {
            if (data != null) {
                switchBitStream((BitStream) data, 14);
            }
        } else if (type == 103) {
            if (data != null) {
                // The rate is set to 100 before the switch, and currentRate is not re-applied
                // afterwards.
                overlayContext.getPlayerManager().setRate(100);
                switchBitStream((BitStream) data, 14);
            }
        } else if (type == 105) {
            if (data != null) {
                if (tipOverlay != null) {
                    tipOverlay.applyPresenterOption(329, true);
                }

                // ratePresenter is used without a null check, so these types require a presenter.
                // Loading is cleared, then the stream is switched, then the stored rate is
                // re-applied.
                ratePresenter.onLoadingChanged(false);
                switchBitStream((BitStream) data, 10);
                setPlayRate(currentRate);
            }
        } else if (type == 106) {
            if (data != null) {
                ratePresenter.onLoadingChanged(false);
                switchBitStream((BitStream) data, 16);
                setPlayRate(currentRate);
            }
        } else if (type == 107) {
            if (data != null) {
                ratePresenter.onLoadingChanged(false);
                switchBitStream((BitStream) data, 12);
                setPlayRate(currentRate);
            }
        } else if (type == 40) {
            if (clickListener != null) {
                // For types 40 and 6 a non-null data must be a TipInfo.
                InteractiveMarketingData imData = data != null ? ((TipInfo) data).getMarketingData() : null;
                clickListener.redirectToBuyPage(40, null, albumToUse, imData, null);
            }
        } else if (type == 6) {
            if (clickListener != null) {
                InteractiveMarketingData imData = data != null ? ((TipInfo) data).getMarketingData() : null;
                clickListener.redirectToBuyPage(6, null, albumToUse, imData, null);
            }
        } else if (type == 18 || type == 20 || type == 19 || type == 27) {
            if (clickListener != null) {
                clickListener.redirectToBuyPage(type, null, albumToUse, null, null);
            }
        } else {
            // All remaining types are forwarded with the current or substituted album and no
            // marketing data.
            if (clickListener != null) {
                clickListener.redirectToBuyPage(type, null, albumToUse, null, null);
            }
        }
    }

    private void setPlayRate(int rate) {
        // The player's returned rate info goes to the presenter together with the requested rate.
        IPlayRateInfo playRateInfo = overlayContext.getPlayerManager().setRate(rate);

        ratePresenter.onPlayRateChanged(playRateInfo, rate, true);
    }
}
