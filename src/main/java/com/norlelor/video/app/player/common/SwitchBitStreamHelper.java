package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.app.player.AudioLanguageTracker;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.tip.PlayerEventListener;
import com.norlelor.video.app.player.ui.Tip.TipOverlay;
import com.norlelor.video.app.player.ui.overlay.VoiceControlOverlay;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.MultiScreenStateListener;
import com.norlelor.video.lib.share.sdk.player.OnUserStreamChangeListener;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangingEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;

import java.util.List;

final class SwitchBitStreamHelper implements OnUserStreamChangeListener {
    private final OverlayContext overlayContext;
    private final VideoDataModel dataModel;
    private final IVideoProvider videoProvider;
    private final PlayerConfig playerProfile;
    private final VoiceControlOverlay voiceControlOverlay;
    private final PlayerEventListener switchCallback;
    private final ErrorStrategyEvent errorStrategyListener;
    private final TipOverlay tipOverlay;
    private MultiScreenStateListener bitStreamListener;
    private BitStream fromBitStream;
    private boolean bitStreamChanging = false;

    private final EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {

        @Override
        public void onReceive(OnBitStreamSelectedEvent event) {
            handleBitStreamSelected(event);
        }

        public void handleBitStreamSelected(OnBitStreamSelectedEvent event) {
            IVideo iVideo = event.getVideo();
            // Any dynamic range type other than 0 counts as HDR.
            PlayerSettings.setHdrOpen(event.getBitStream().getDynamicRangeType() != 0);
            PlayerSettings.setAudioLanguageSetting(event.getBitStream().getAudioStream().getLanguageId());
            // The HDR and language settings above are stored even when there is no current video;
            // only onStart depends on it.
            if (iVideo != null) {
                switchCallback.onStart();
            } else {
                LogUtils.e("SwitchBitStreamHelper", "onBitStreamSelected: currentVideo is null");
            }
        }
    };
    private final EventReceiver<OnBitStreamChangingEvent> bitStreamChangingReceiver = new EventReceiver<OnBitStreamChangingEvent>() {

        @Override
        public void onReceive(OnBitStreamChangingEvent event) {
            handleBitStreamChanging(event);
        }

        public void handleBitStreamChanging(OnBitStreamChangingEvent event) {
            // Records that a switch is in progress and which stream it started from;
            // handleBitStreamChanged reads both.
            bitStreamChanging = true;
            fromBitStream = event.getFrom();
        }
    };
    private final EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>() {

        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            handleBitStreamChanged(event);
        }

        public void handleBitStreamChanged(OnBitStreamChangedEvent event) {
            BitStream bitStream = event.getBitStream();
            if (bitStream == null) {
                LogUtils.d("SwitchBitStreamHelper", "OnBitStreamChanged return");
                return;
            }
            // The language tracker is updated only when the previous stream had an audio stream
            // and its language id differs from the new one.
            if (!(fromBitStream == null
                    || fromBitStream.getAudioStream() == null
                    || StringUtils2.equalsNullSafe(fromBitStream.getAudioStream().getLanguageId(), bitStream.getAudioStream().getLanguageId()))) {
                AudioLanguageTracker.setLanguageId(bitStream.getAudioStream().getLanguageId());
            }
            PlayerSettings.setAudioLanguageSetting(bitStream.getAudioStream().getLanguageId());
            IVideo video = getCurrentVideo();
            BitStream lastBitStream = dataModel.getCurrentBitStream();
            // The user's audio type setting changes only when there was a current stream and its
            // audio type differs from the new one.
            if (!(lastBitStream == null || lastBitStream.getAudioType() == bitStream.getAudioType())) {
                PlayerSettings.setUserAudioTypeSetting(bitStream.getAudioType());
            }
            // A changed event with no changing event before it counts as a switch from the data
            // model's current stream, and listeners and the tip overlay are told. After a changing
            // event, only the HDR ad event may fire.
            if (!bitStreamChanging) {
                if (lastBitStream != null) {
                    switchCallback.onBitStreamChanged(lastBitStream, bitStream);
                    if (tipOverlay != null) {
                        tipOverlay.checkBitStreamChange(lastBitStream, bitStream);
                    }
                }
            } else if (video != null && !video.isPreview() && bitStream.getDynamicRangeType() != 0) {
                overlayContext.getAdManager().handleTrunkAdEvent(6, 103);
            }
            // Cleared on every non-null changed event, so each changing event affects only the
            // next changed event.
            bitStreamChanging = false;
            switchCallback.onLoadingChanged(true);
        }
    };
    private final EventReceiver<OnAudioStreamListUpdatedEvent> audioStreamListUpdatedReceiver = new EventReceiver<OnAudioStreamListUpdatedEvent>() {

        @Override
        public void onReceive(OnAudioStreamListUpdatedEvent event) {
            handleAudioStreamListUpdated(event);
        }

        public void handleAudioStreamListUpdated(OnAudioStreamListUpdatedEvent event) {
            LogUtils.d("SwitchBitStreamHelper", "onAudioStreamListUpdated: iMedia=", event.getVideo());
            switchCallback.onStart();
        }
    };

    /**
     * All four receivers are registered here, so the event bus is listening from construction on.
     */
    SwitchBitStreamHelper(OverlayContext overlayContext, PlayerEventListener switchCallback, ErrorStrategyEvent
            errorStrategyListener, VoiceControlOverlay voiceControlOverlay, TipOverlay tipOverlay, MultiScreenStateListener bitStreamListener) {
        this.overlayContext = overlayContext;
        dataModel = overlayContext.getDataModel(VideoDataModel.class);
        videoProvider = overlayContext.getVideoProvider();
        playerProfile = overlayContext.getConfigProvider().getPlayerProfile();
        this.voiceControlOverlay = voiceControlOverlay;
        this.switchCallback = switchCallback;
        this.errorStrategyListener = errorStrategyListener;
        this.tipOverlay = tipOverlay;
        this.bitStreamListener = bitStreamListener;
        overlayContext.registerReceiver(OnBitStreamChangedEvent.class, bitStreamChangedReceiver);
        overlayContext.registerReceiver(OnBitStreamChangingEvent.class, bitStreamChangingReceiver);
        overlayContext.registerReceiver(OnBitStreamSelectedEvent.class, bitStreamSelectedReceiver);
        overlayContext.registerReceiver(OnAudioStreamListUpdatedEvent.class, audioStreamListUpdatedReceiver);
    }

    /**
     * The listener can be replaced or cleared after construction; switchBitStream skips it when
     * null.
     */
    public void setBitStreamListener(MultiScreenStateListener bitStreamListener) {
        this.bitStreamListener = bitStreamListener;
    }

    /**
     * targetType identifies the caller: 12 for a user pick, 13 for language, 15 and 16 for HDR on
     * and off, and 10 for audio type.
     */
    public void switchBitStream(BitStream targetBitStream, int targetType, boolean forceSwitch, boolean userClick) {
        LogUtils.d("SwitchBitStreamHelper", "switchBitStream targetBitStream=", targetBitStream, " targetType=", Integer.valueOf(targetType), " forceSwitch=", Boolean.valueOf(forceSwitch), " userClick=", Boolean.valueOf(userClick));
        if (overlayContext.isReleased() || overlayContext.getPlayerManager().isAdPlayingOrPausing()) {
            LogUtils.i("SwitchBitStreamHelper", "switchBitStream return due to ad playing or player is null");
            return;
        }
        IVideo video = getCurrentVideo();
        if (video == null) {
            LogUtils.w("SwitchBitStreamHelper", "switchBitStream: video is null");
            return;
        }
        BitStream lastBitStream = dataModel.getCurrentBitStream();
        LogUtils.d("SwitchBitStreamHelper", "switchBitStream: from=", lastBitStream, ", to=", targetBitStream);
        // Streams with definition 10 are not saved to the player profile; every other target is
        // saved before the rights check, even if the switch is later refused or fails.
        if (targetBitStream.getDefinition() != 10) {
            this.playerProfile.setDefinitionFromStream(targetBitStream);
        }
        // A false result means the stream is refused for rights reasons, and the switch stops here
        // with no player call.
        if (checkUserRight(targetBitStream)) {
            if (this.voiceControlOverlay != null) {
                this.voiceControlOverlay.notifyVoiceSwitch(targetType);
            }
            ISwitchBitStreamInfo switchBitInfo = overlayContext.getPlayerManager().switchBitStream(targetBitStream);
            LogUtils.d("SwitchBitStreamHelper", "switchBitStream switchBitInfo=", switchBitInfo);
            if (switchBitInfo == null || switchBitInfo.unSupportedType() != 0) {
                int unSupportedType = 0;
                // Forced retries below always pass forceSwitch as false, so a failed switch is
                // retried at most once and the recursion cannot loop.
                if (switchBitInfo != null && forceSwitch) {
                    unSupportedType = switchBitInfo.unSupportedType();
                    LogUtils.d("SwitchBitStreamHelper", "forceSwitchBitStream unSupportedType=", Integer.valueOf(unSupportedType));
                    // When bit 1 of the unsupported flags is set, the playback rate is reset and
                    // the same stream is tried again, not the stream the player offered instead.
                    if ((unSupportedType & 1) > 0) {
                        // reset the rate to 100 and retry the same stream
                        overlayContext.getPlayerManager().setRate(100);
                        switchBitStream(targetBitStream, targetType, false, false);
                        return;
                    }
                    // Any other unsupported reason falls back to the stream the player reports as
                    // supported.
                    switchBitStream(switchBitInfo.getSupportedBistream(), targetType, false, false);
                    return;
                } else {
                    this.switchCallback.onBitStreamSwitched(lastBitStream, targetBitStream, targetType, switchBitInfo, userClick);
                    this.switchCallback.onLoadingChanged(true);
                    return;
                }
            }
            if (this.tipOverlay != null) {
                this.tipOverlay.onBitStreamChangeBefore(lastBitStream, targetBitStream);
            }
            PlayerSettings.setUserAudioTypeSetting(targetBitStream.getAudioType());
            if (overlayContext.getPlayerManager().isPaused()) {
                overlayContext.getAdManager().handleTrunkAdEvent(9, true);
            }
            if (this.tipOverlay != null) {
                this.tipOverlay.checkBitStreamChange(lastBitStream, targetBitStream);
            }
            if (this.bitStreamListener != null) {
                this.bitStreamListener.onBitStreamSwitch(targetBitStream);
            }
            // Type 15 is what toggleHDR passes when turning HDR on, so the HDR preference is
            // stored only after a switch the player accepted.
            if (targetType == 15) {
                PlayerSettings.setHdrOpen(true);
            }
        }
    }

    @Override
    public void onUserBitStreamChange(BitStream targetBitStream, boolean isFromGuideDialog) {
        LogUtils.d("SwitchBitStreamHelper", "onUserBitStreamChange(", targetBitStream, ")", " isFromGuideDialog=", Boolean.valueOf(isFromGuideDialog));
        // forceSwitch is set only for picks made from the guide dialog, so only those fall back to
        // a supported stream on failure.
        switchBitStream(targetBitStream, 12, isFromGuideDialog, true);
    }

    @Override
    public void onUserHDRToggleChanged(boolean isOpen) {
        LogUtils.d("SwitchBitStreamHelper", "onUserHDRToggleChanged: open=", Boolean.valueOf(isOpen));
        toggleHDR(isOpen, true);
    }

    @Override
    public void onUserAudioTypeChange(int audioType) {
        LogUtils.d("SwitchBitStreamHelper", "onUserAudioTypeChange: audioType=", Integer.valueOf(audioType));
        switchAudioType(audioType, true);
    }

    @Override
    public void onUserAudioStreamLanguageChange(AudioStream stream) {
        LogUtils.d("SwitchBitStreamHelper", "onUserAudioStreamLanguageChange: stream=", stream);
        switchAudioStreamLanguage(stream, true);
    }

    private IVideo getCurrentVideo() {
        return this.videoProvider != null ? this.videoProvider.getCurrent() : null;
    }

    private void toggleHDR(boolean open, boolean userClick) {
        LogUtils.d("SwitchBitStreamHelper", "toggleHDR() =", Boolean.valueOf(open));
        BitStream currentBitStream = this.dataModel.getCurrentBitStream();
        LogUtils.d("SwitchBitStreamHelper", "toggleHDR() currentBitStream =", currentBitStream);
        List<VideoStream> videoBitStreamList = this.dataModel.getAllVideoStreams();
        List<AudioStream> audioBitStreamList = this.dataModel.getAllAudioStreams();
        // Video and audio lists are combined into full bit streams so a matching stream with the
        // other dynamic range can be picked.
        List<BitStream> combineBitStreams = BitStreamManager.getInstance().combineStreams(videoBitStreamList, audioBitStreamList, false);
        if (open) {
            // Opening HDR while already on HDR, or closing it while on SDR, only logs.
            if (currentBitStream.getDynamicRangeType() == 0) {
                BitStream toBitStream = BitStreamManager.getInstance().getMostSuitableBitStream(currentBitStream, combineBitStreams, true, this.playerProfile);
                LogUtils.d("SwitchBitStreamHelper", "toggleHDR() hdrBitStream=", toBitStream);
                switchBitStream(toBitStream, 15, true, userClick);
            } else {
                LogUtils.e("SwitchBitStreamHelper", "currentBitStream is HDR. open HDR failed");
            }
        } else if (currentBitStream.getDynamicRangeType() != 0) {
            BitStream toBitStream2 = BitStreamManager.getInstance().getMostSuitableBitStream(currentBitStream, combineBitStreams, false, this.playerProfile);
            LogUtils.d("SwitchBitStreamHelper", "toggleHDR sdrBitStream=", toBitStream2);
            switchBitStream(toBitStream2, 16, true, userClick);
        } else {
            LogUtils.e("SwitchBitStreamHelper", "currentBitStream is SDR. close HDR failed");
        }
    }

    private void switchAudioType(int type, boolean userClick) {
        IVideo video = getCurrentVideo();
        BitStream currentBitStream = this.dataModel.getCurrentBitStream();
        List<AudioStream> audioBitStreamList = this.dataModel.getAllAudioStreams();
        if (currentBitStream == null) {
            LogUtils.d("SwitchBitStreamHelper", "switchAudioType return currentBitStream is null video@", video != null ? Integer.toHexString(video.hashCode()) : "null");
        } else if (type == currentBitStream.getAudioType()) {
            LogUtils.i("SwitchBitStreamHelper", "switchAudioType audioType=", Integer.valueOf(type), ", not need to switch");
        } else {
            try {
                // The clone, with its audio type changed, serves only as the search key; the
                // matching entry from the data model's list is what gets switched to.
                BitStream targetBitStream = (BitStream) currentBitStream.clone();
                targetBitStream.getAudioStream().setAudioType(type);
                AudioStream targetAudioBitStream = null;
                int i = 0;
                while (true) {
                    if (i >= audioBitStreamList.size()) {
                        break;
                    } else if (audioBitStreamList.get(i).equal(targetBitStream.getAudioStream())) {
                        targetAudioBitStream = audioBitStreamList.get(i);
                        break;
                    } else {
                        i++;
                    }
                }
                // No audio stream in the list matches the requested type, so nothing is switched
                // or selected.
                if (targetAudioBitStream == null) {
                    LogUtils.e("SwitchBitStreamHelper", "switchAudioType Fail !!! currentBitStream = ", currentBitStream, ", AudioBitStream = ", targetAudioBitStream, ", bitStreamList = ", audioBitStreamList);
                    return;
                }
                // This flag is true when the benefit type is 0.
                boolean hasBenefit = targetAudioBitStream.getBenefitType() == 0;
                boolean changeToDolby = targetAudioBitStream.getAudioType() == 1;
                targetBitStream.setAudioStream(targetAudioBitStream);
                LogUtils.i("SwitchBitStreamHelper", "switchAudioType audioType=", Integer.valueOf(type), ", isChangeToDolby=", Boolean.valueOf(changeToDolby), ", hasDolbyBenefit=", Boolean.valueOf(hasBenefit));
                // A switch to Dolby whose benefit type is not 0 is not played, but
                // onBitStreamSelected below is still called with that stream.
                if (!changeToDolby || hasBenefit) {
                    switchBitStream(targetBitStream, 10, false, userClick);
                }
                this.switchCallback.onBitStreamSelected(targetBitStream, userClick);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    private void switchAudioStreamLanguage(AudioStream stream, boolean userClick) {
        BitStream currentBitStream = this.dataModel.getCurrentBitStream();
        List<AudioStream> audioBitStreamList = this.dataModel.getAllAudioStreams();
        // Language ids are compared null-safely; the same language means no switch.
        if (StringUtils2.equalsNullSafe(stream.getLanguageId(), currentBitStream.getAudioStream().getLanguageId())) {
            LogUtils.i("SwitchBitStreamHelper", "switchAudioStreamLanguage stream=", stream, ", not need to switch");
            return;
        }
        try {
            BitStream targetBitStream = (BitStream) currentBitStream.clone();
            targetBitStream.getAudioStream().setLanguageId(stream.getLanguageId());
            AudioStream targetAudioBitStream = null;
            int i = 0;
            while (i < audioBitStreamList.size()) {
                if (audioBitStreamList.get(i).equal(targetBitStream.getAudioStream())) {
                    targetAudioBitStream = audioBitStreamList.get(i);
                    break;
                } else {
                    i++;
                }
            }
            // No audio stream matches the requested language, so the current stream is kept.
            if (targetAudioBitStream == null) {
                LogUtils.e("SwitchBitStreamHelper", "switchAudioStreamLanguage Fail !!! currentBitStream = ", currentBitStream, ", AudioBitStream = ", targetAudioBitStream, ", bitStreamList = ", audioBitStreamList);
                return;
            }
            LogUtils.i("SwitchBitStreamHelper", "switchAudioStreamLanguage languageAudioStream=", targetAudioBitStream);
            targetBitStream.setAudioStream(targetAudioBitStream);
            switchBitStream(targetBitStream, 13, false, userClick);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private boolean checkUserRight(BitStream targetBitStream) {
        // This branch always returns false, so a stream with benefit type 1, or any stream while
        // the debug flag is on, is never switched to.
        if (PlayerDebugUtils.getInstance().isVipStreamChangeEnabled() || targetBitStream.getBenefitType() == 1) {
            // For control type 0 the user is told the stream cannot play, and a paused player is
            // restarted so playback does not stay stalled.
            if (targetBitStream.getCtrlType() == 0) {
                LogUtils.d("SwitchBitStreamHelper", "switchBitStream: VIP Stream can't play");
                this.switchCallback.onBitStreamSwitch(1001, targetBitStream);
                this.overlayContext.getAdManager().handleTrunkAdEvent(6, 103);
                if (this.overlayContext.getPlayerManager().isPaused()) {
                    this.overlayContext.getPlayerManager().start();
                }
            }
            // Control type 1 is handed to the error strategy listener when one is set.
            if (this.errorStrategyListener != null && targetBitStream.getCtrlType() == 1) {
                this.errorStrategyListener.redirectToLoginPage(1, targetBitStream);
            }
            LogUtils.d("SwitchBitStreamHelper", "switchBitStream return");
            return false;
        }
        return true;
    }
}
