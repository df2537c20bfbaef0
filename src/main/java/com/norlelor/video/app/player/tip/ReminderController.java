package com.norlelor.video.app.player.tip;

import android.content.Context;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.PlayerConfigDataModel;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.overlay.OnAdStateListener;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.utils.DiamondVipUnlockHelper;
import com.norlelor.video.app.player.utils.PreviewContentChecker;
import com.norlelor.video.app.player.utils.RateChangeToast;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerActionCallback;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.TipInfo;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;
import com.norlelor.video.lib.share.sdk.player.data.carousel.StationSelectionListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.norlelor.video.lib.share.sdk.player.ui.CarouselDataCallback;
import com.norlelor.video.lib.share.sdk.player.ui.PlayerEventListener;
import com.norlelor.video.share.player.datamodel.ProgressDataModel;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnBaseAdDataEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangingEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnSkipHeadAndTailEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Turns player, bit-stream, ad, preview and screen-mode events into on-screen tips, and maps
 * clicks on those tips to player actions. All state is per playback: resetState clears it on
 * error, stop or completion.
 */
public class ReminderController implements com.norlelor.video.app.player.tip.PlayerEventListener, IVideoProvider.PlaylistLoadListener, com.norlelor.video.app.player.interactmarketing.MarketingListener
{
    private final String TAG;
    private final OverlayContext mOverlayContext;
    private final SourceType mSourceType;

    private final IVideoProvider mVideoProvider;
    private final ProgressDataModel mProgressDataModel;
    private CarouselDataCallback mCarouselManager;
    private Context mContext;
    private PlayerConfig mPlayerProfile;

    private IVideo mCurrentVideo;

    private PlayerActionCallback mPlayerActionCallback;

    private NamingAdData mBaseAdData;

    /**
     * Set only when a carousel source reports an ad item of type 2 that is not deliver type 4. It
     * is cleared once the tip is sent or when that ad ends, so the carousel ad tip fires at most
     * once per ad.
     */
    private boolean mIsCarouselAdReady;

    private boolean mIsAdStarted;

    /**
     * mBitStreamFrom and mBitStreamTo hold the last requested switch. handleBitStreamChanged
     * compares the stream actually reached against them.
     */
    private BitStream mBitStreamFrom;

    private boolean mIsFirstPreview;
    private boolean mIsFromInsertVideo;

    private BitStream mBitStreamTo;

    private boolean mIsAdInteractive;


    private InteractiveMarketingData mMarketingData;
    private boolean mHasSendPreviewTip;

    /**
     * Set by a changing event and cleared by the following changed event. A changed event with no
     * changing event before it produces no tip.
     */
    private boolean mHasSendBitStreamChangedTip;

    /**
     * True while a switch is in flight. The first preview event skips its guide tips while this is
     * set.
     */
    private boolean mIsBitStreamChanging;

    private int mChangeReason;

    /**
     * Gates all bit-stream tips. Note that it follows onLoadingChanged's argument directly.
     */
    private boolean mEnable;

    private boolean mAdaptiveStreamSupported;

    private String mFromH5;

    /**
     * Once set, player state events are ignored and play-next clicks do nothing.
     */
    private boolean mIsReleased;

    private boolean mTailReminderShown;

    private boolean mIsFullScreen;

    private OnPreviewInfoEvent mPreviewInfoEvent;

    /**
     * -1 means no deferred unlock toast. Any other value is shown when the player next enters full
     * screen.
     */
    private int mToastType = -1;

    private PlaybackAdjuster mReachTailListener;

    /**
     * Field initializers, including the receivers and tipClickListener declared further down, run
     * before this body. That is why they can be registered here although they appear later in the
     * file.
     */
    public ReminderController(OverlayContext overlayContext, Context context, SourceType sourceType)
    {
        this.TAG = ("Player/App/MessageReminder@" + Integer.toHexString(hashCode()));

        this.mIsFirstPreview = true;

        this.mIsFromInsertVideo = false;


        // Repeats the field initializer; reAddReachTailReminder sets the real value.
        this.mLastDuration = 0;


        this.mSupportedBitStream = null;



        this.mMarketingData = null;


        this.mHasSendPreviewTip = false;


        this.mHasSendBitStreamChangedTip = false;


        this.mIsBitStreamChanging = false;


        this.mChangeReason = 0;


        this.mEnable = true;
        this.mAdaptiveStreamSupported = false;
        this.mFromH5 = "";


        this.mTailReminderShown = false;


        this.mIsFullScreen = false;



        // Only setOutputMode matters here. Its first argument is treated as the playback progress
        // and drives the play-next tip.
        this.mReachTailListener = new PlaybackAdjuster()
        {
            @Override
            public void setVolume(int progress) {
            }

            @Override
            public void setDisplayRange(int playOrder, int stopOrder) {
            }

            @Override
            public void setOutputMode(int direction, boolean broadCast, int any)
            {
                checkPlayNextTip(direction);
            }
        };

        this.mOverlayContext = overlayContext;
        this.mPlayerProfile = overlayContext.getConfigProvider().getPlayerProfile();
        this.mContext = context;
        this.mSourceType = sourceType;
        this.mVideoProvider = overlayContext.getVideoProvider();
        this.mProgressDataModel = overlayContext.getDataModel(ProgressDataModel.class);
        overlayContext.getVideoProvider().addPlaylistLoadListener(this);
        // mFromH5 stays "" when the activity bundle has no play list info.
        PlayParams playParams = (PlayParams) overlayContext.getActivityBundle().getSerializable("play_list_info");
        if (playParams != null) {
            this.mFromH5 = playParams.fromH5;
        }
        overlayContext.registerReceiver(OnPlayerStateEvent.class, this.mOnPlayerStateReceiver);
        overlayContext.registerReceiver(OnPreviewInfoEvent.class, this.mOnPreviewInfoReceiver);
        overlayContext.registerReceiver(OnAdInfoEvent.class, this.mOnAdInfoReceiver);
        overlayContext.registerReceiver(OnInteractBlockPlayEvent.class, this.mOnInteractBlockPlayReceiver);
        overlayContext.registerReceiver(OnBitStreamChangingEvent.class, this.mOnBitStreamChangingReceiver);
        overlayContext.registerReceiver(OnBitStreamChangedEvent.class, this.mOnBitStreamChangedReceiver);
        overlayContext.registerReceiver(OnAdaptiveStreamSupportedEvent.class, this.mOnAdaptiveStreamSupportedReceiver);
        overlayContext.registerReceiver(OnSkipHeadAndTailEvent.class, this.mOnSkipHeadAndTailReceiver);
        overlayContext.registerReceiver(OnStarPointChangedEvent.class, this.mOnStarPointChangedReceiver);
        overlayContext.registerReceiver(OnVideoChangedEvent.class, this.mOnVideoChangedReceiver);
        overlayContext.registerReceiver(OnBaseAdDataEvent.class, this.mOnBaseAdDataReceiver);
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.mOnScreenModeChangeReceiver);
        // Must run after mOverlayContext is assigned, because it requests an ad through the ad
        // manager.
        resetAdState();
    }

    @Override
    public void onPlayerInfo(PlayerActionCallback playerActionCallback)
    {
        this.mPlayerActionCallback = playerActionCallback;
    }

    /**
     * Safe to call repeatedly. reAddReachTailReminder relies on this to avoid adding the listener
     * twice.
     */
    private void releaseReachTailListener() {
        if (this.mProgressDataModel != null) {
            LogUtils.d(this.TAG, "removeReachTailReminder");
            this.mProgressDataModel.removeListener(this.mReachTailListener);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading)
    {
        this.mEnable = isLoading;
    }

    /**
     * The supported stream is kept so that a later click on the unable tip (types 328, 344, 345,
     * 347 to 349) can switch to it. With a null result nothing is stored or shown.
     */
    @Override
    public void onBitStreamSwitched(BitStream bitStreamFrom, BitStream bitStreamTo, int type, ISwitchBitStreamInfo switchBitRet, boolean isUserClick)
    {
        LogUtils.d(this.TAG, new Object[] { "onBitStreamChangeUnable from ", bitStreamFrom, ", to ", bitStreamTo, ", unableType ", Integer.valueOf(type), " switchBitRet=", switchBitRet, " userClick=", Boolean.valueOf(isUserClick) });
        if (switchBitRet != null) {
            this.mSupportedBitStream = switchBitRet.getSupportedBistream();
            TipSendHelper.sendSwitchBitUnableTip(bitStreamTo, type, switchBitRet, this.tipClickListener, isUserClick);
        }
    }

    /**
     * Duration at the time the tail listener was last registered. A different duration after a
     * bit-stream change means the tail point has moved.
     */
    private int mLastDuration = 0;
    private BitStream mSupportedBitStream = null;

    /**
     * Called only for a changed event that followed a changing event. It checks the stream
     * actually reached against the requested mBitStreamTo and sends success or failure tips.
     */
    private void handleBitStreamChanged(BitStream bitStream) {
        if (this.mCurrentVideo != null) {
            LogUtils.d(this.TAG, "OnBitStreamChanged mVideo.isPreview " + this.mCurrentVideo.isPreview());
        }

        this.mIsBitStreamChanging = false;

        if ((bitStream != null) && (this.mEnable)) {
            // Both are null until the first changing event with non-null streams arrives. Until
            // then only the duration check below runs.
            if ((this.mBitStreamFrom != null) && (this.mBitStreamTo != null))
            {
                boolean isLastFromSDR = this.mBitStreamFrom.getDynamicRangeType() == 0;

                boolean isLastToSDR = this.mBitStreamTo.getDynamicRangeType() == 0;

                boolean isToSDR = bitStream.getDynamicRangeType() == 0;

                LogUtils.d(this.TAG, new Object[] { "isLastFromSDR=", Boolean.valueOf(isLastFromSDR), ", isLastToSDR=", Boolean.valueOf(isLastToSDR), ", isToSDR=", Boolean.valueOf(isToSDR) });

                // An audio-type switch gets only audio tips. Video benefit tips apply only when
                // the audio type was left alone.
                if (this.mBitStreamTo.getAudioType() != this.mBitStreamFrom.getAudioType()) {
                    handleAudioTypeChange(bitStream);
                }
                else {
                    if (!this.mCurrentVideo.isPreview()) {
                        if (bitStream.getBenefitType() == 2) {
                            LogUtils.d(this.TAG, new Object[] { "OnBitStreamChanged toBitStream ", Integer.valueOf(bitStream.getDynamicRangeType()) });
                            if (!isToSDR) {
                                TipSendHelper.sendHDRTip2(this.mContext, bitStream, this.tipClickListener);
                            }
                            else if (bitStream.getVideoStream().isVip()) {
                                TipSendHelper.sendVipBitStreamSuccessTip(this.mContext, this.mCurrentVideo, this.tipClickListener, bitStream);
                            }

                        }

                    }

                }

                // Any mismatch with the request in definition, audio type or SDR/HDR counts as a
                // failed switch. The cases are checked in order: an HDR request that ended in SDR,
                // then a drop from definition 10, then a generic failure.
                if ((this.mBitStreamTo.getDefinition() != bitStream.getDefinition()) || (this.mBitStreamTo.getAudioType() != bitStream.getAudioType()) || (isLastToSDR != isToSDR))
                {
                    if ((isLastFromSDR) && (isToSDR) && (!isLastToSDR))
                    {
                        TipSendHelper.sendHDRBitStreamFailToSDR(bitStream);
                    }
                    else if ((this.mBitStreamTo.getDefinition() == 10) && (bitStream.getDefinition() != 10))
                    {
                        TipSendHelper.sendBitStreamDowngradeTip(bitStream);
                    }
                    else
                    {
                        TipSendHelper.sendBitStreamChangedFail();
                    }
                }

            }

            // Although the log says "<", any change in duration re-registers the tail reminder, so
            // its 5000 threshold tracks the new length.
            if (this.mOverlayContext.getPlayerManager().getDuration() != this.mLastDuration) {
                LogUtils.d(this.TAG, "onBitStreamChanged curDuration < mLastDuration reAddReachTailReminder");
                reAddReachTailReminder();
            }
        }
    }

    @Override
    public void onStart()
    {
        TipSendHelper.sendDolbyTip(buildTipInfo());
    }

    public void handleDolbyRateUnable(BitStream supportedBistream, boolean isClick) {
        LogUtils.d(this.TAG, new Object[] { "onSetRateUnableReasonDolby supportedBistream=", supportedBistream });
        this.mSupportedBitStream = supportedBistream;
        TipSendHelper.sendBitStreamCheckTip(supportedBistream, this.tipClickListener, isClick);
    }

    public void handleHdrRateUnable(BitStream supportedBistream, boolean isClick) {
        LogUtils.d(this.TAG, new Object[] { "onSetRateUnableReasonHDR supportedBistream=", supportedBistream });
        this.mSupportedBitStream = supportedBistream;
        TipSendHelper.sendBitStreamSelectTip(supportedBistream, this.tipClickListener, isClick);
    }

    public void handleDefinitionRateUnable(BitStream supportedBistream, boolean isClick) {
        LogUtils.d(this.TAG, new Object[] { "onSetRateUnableReasonDefinition supportedBistream=", supportedBistream });
        this.mSupportedBitStream = supportedBistream;
        TipSendHelper.sendBitStreamOverlayTip(supportedBistream, this.tipClickListener, isClick);
    }

    @Override
    public void onPlayRateChanged(IPlayRateInfo playRateInfo, int rate, boolean isClick)
    {
        LogUtils.d(this.TAG, new Object[] { "dealSetRateResult playRateInfo=", playRateInfo });
        // unSupportedType 0 means the rate was applied. Every other handled value stores the
        // supported stream and shows a tip for that restriction. A null playRateInfo shows
        // nothing.
        if (playRateInfo != null)
            switch (playRateInfo.unSupportedType()) {
            case 0:
                RateChangeToast.showRateChangeToast(this.mContext, rate);
                break;
            case 2:
            case 6:
                handleDolbyRateUnable(playRateInfo.getSupportedBistream(), isClick);
                break;
            case 4:
                handleHdrRateUnable(playRateInfo.getSupportedBistream(), isClick);
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                handleDefinitionRateUnable(playRateInfo.getSupportedBistream(), isClick);
                break;
            case 8:
                LogUtils.d(this.TAG, "dealSetRateResult PlayRateRetCode unknow");
            }
    }

    /**
     * Audio type 1 is treated as Dolby. The tip depends on the requested direction and the audio
     * type actually reached.
     */
    private void handleAudioTypeChange(BitStream bitStream)
    {
        boolean isFromDolby = this.mBitStreamFrom.getAudioType() == 1;

        boolean isToDolby = this.mBitStreamTo.getAudioType() == 1;

        boolean isAfterChangeDolby = bitStream.getAudioType() == 1;

        // Switching to Dolby: confirm only if Dolby was really reached. A failed switch to Dolby
        // shows nothing here.
        if ((!isFromDolby) && (isToDolby)) {
            if (isAfterChangeDolby) {
                TipSendHelper.sendBitStreamAudioTip(this.tipClickListener, bitStream);
            }
        } else if ((isFromDolby) && (!isToDolby) && 
                (!isAfterChangeDolby)) {
            // Change reason 2 comes from the changing event's type. In that case the drop out of
            // Dolby is shown as a trial end rather than a limit.
            if (this.mChangeReason != 2)
                TipSendHelper.sendBitStreamLimitTip(bitStream);
            else {
                TipSendHelper.sendTrialEndTip();
            }
            sendPreviewTip();
        }
    }

    /**
     * Run on error, stop and completion, so the next playback's first preview event shows guide
     * tips again. mToastType and mPreviewInfoEvent are not touched here.
     */
    private void resetState()
    {
        LogUtils.d(this.TAG, "reset()");
        this.mIsFirstPreview = true;

        this.mIsAdStarted = false;

        this.mIsBitStreamChanging = false;

        this.mIsAdInteractive = false;

        this.mHasSendPreviewTip = false;

        this.mMarketingData = null;

        releaseReachTailListener();
    }

    /**
     * Idempotent. After it runs, the player state receiver and the play-next click are both inert.
     */
    @Override
    public void onPlayEnd() {
        if (!this.mIsReleased) {
            LogUtils.d(this.TAG, "release");
            releaseReachTailListener();
            this.mIsReleased = true;
            this.mPreviewInfoEvent = null;
        }
    }

    /**
     * Only a Dolby audio stream with a paid benefit type (non-zero) gets a tip. That stream is
     * kept for a later click on the tip.
     */
    @Override
    public void onBitStreamSelected(BitStream bitStream, boolean clicked) {
        boolean isDolby = bitStream.getAudioStream().getAudioType() == 1;
        boolean benefitFree = bitStream.getAudioStream().getBenefitType() == 0;
        if ((isDolby) && (!benefitFree)) {
            TipSendHelper.sendBitStreamDolbyTip(this.tipClickListener, bitStream, clicked);
            this.mSupportedBitStream = bitStream;
        }
    }

    @Override
    public void onBitStreamSwitch(int retCode, BitStream bitStream) {
        // Only return code 1001 shows a tip; other codes are ignored.
        if (retCode == 1001)
            TipSendHelper.sendVipBitStreamFailedTip(this.mContext, this.mCurrentVideo, this.tipClickListener, bitStream);
    }

    private void sendCarouselAdTip(String carouselName) {
        LogUtils.d(this.TAG, new Object[] { "sendCarouselAdTip() mIsCarouselAdReady=", Boolean.valueOf(this.mIsCarouselAdReady), ", mCarouselName=", carouselName });
        if ((this.mIsCarouselAdReady) && (carouselName != null)) {
            // Cleared before sending, so repeated data-ready callbacks for the same ad show the
            // tip once.
            this.mIsCarouselAdReady = false;
            TipSendHelper.sendCarouselAdTip(carouselName);
        }
    }

    @Override
    public void onBitStreamChanged(BitStream from, BitStream to) {
        LogUtils.d(this.TAG, "onBitStreamChanged");
        // A retry counts as a switch (isFromSwitch true) with reason 0. It does not update
        // mChangeReason.
        handleStreamChanging(from, to, true, 0);
    }

    private final EventReceiver<OnBitStreamChangingEvent> mOnBitStreamChangingReceiver = new EventReceiver<OnBitStreamChangingEvent>()
    {
        @Override
        public void onReceive(OnBitStreamChangingEvent event) {
            // Arms the changed receiver for the matching changed event.
            ReminderController.this.mHasSendBitStreamChangedTip = true;
            ReminderController.this.mChangeReason = event.getType();
            ReminderController.this.handleStreamChanging(event.getFrom(), event.getTo(), false, event.getType());

            // Set after handleStreamChanging, which does not read this flag. It suppresses
            // first-preview guide tips until the change finishes.
            ReminderController.this.mIsBitStreamChanging = true;
        }
    };


    private final EventReceiver<OnBitStreamChangedEvent> mOnBitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>()
    {
        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            if (ReminderController.this.mHasSendBitStreamChangedTip) {
                ReminderController.this.handleBitStreamChanged(event.getBitStream());
            }
            // Always cleared, so each changing event covers exactly one changed event.
            ReminderController.this.mHasSendBitStreamChangedTip = false;
        }
    };

    private final EventReceiver<OnAdaptiveStreamSupportedEvent> mOnAdaptiveStreamSupportedReceiver = new EventReceiver<OnAdaptiveStreamSupportedEvent>()
    {
        @Override
        public void onReceive(OnAdaptiveStreamSupportedEvent event) {
            ReminderController.this.mAdaptiveStreamSupported = event.isSupport();
        }

    };

    private final EventReceiver<OnSkipHeadAndTailEvent> mOnSkipHeadAndTailReceiver = new EventReceiver<OnSkipHeadAndTailEvent>()
    {
        @Override
        public void onReceive(OnSkipHeadAndTailEvent event) {
            LogUtils.d(ReminderController.this.TAG, new Object[] { "onSkipHeadTailChange(", Boolean.valueOf(event.isSkip()), ")" });
            if (ReminderController.this.mCurrentVideo != null) {
                ReminderController.this.reAddReachTailReminder();
            }
        }
    };

    private StationSelectionListener mCarouselDataListener = new StationSelectionListener()
    {
        @Override
        public void onStationSelected(CacheDataItem item) {
            LogUtils.d(ReminderController.this.TAG, "onCacheReady()");
        }

        @Override
        public void onStationReleased(CacheDataItem item) {
            LogUtils.d(ReminderController.this.TAG, "onDataReady()");
            if (item != null) {
                String carouselName = item.getChannelName();
                ReminderController.this.sendCarouselAdTip(carouselName);
            }
        }

        @Override
        public void onVideoInfoChanged(IVideo video, String info, String extra) {
        }
    };

    private final EventReceiver<OnPreviewInfoEvent> mOnPreviewInfoReceiver = new EventReceiver<OnPreviewInfoEvent>()
    {
        @Override
        public void onReceive(OnPreviewInfoEvent event) {
            LogUtils.d(ReminderController.this.TAG, new Object[] { "onPreviewInfoReady mIsFromInsertVideo=", Boolean.valueOf(ReminderController.this.mIsFromInsertVideo) });
            // An Ad5s early return leaves mIsFirstPreview true, so the next preview event is still
            // handled as the first.
            if (Ad5sUtils.isAd5s(ReminderController.this.mOverlayContext)) {
                return;
            }
            // Only the first preview event of a playback registers the tail reminder and may show
            // guide tips. Later events just keep the flag false.
            if (ReminderController.this.mIsFirstPreview) {
                // Guide tips are skipped while a bit stream is changing, for AIWATCH sources, and
                // after an insert block video has ended.
                if ((!ReminderController.this.mIsBitStreamChanging)
                        && ((ReminderController.this.mVideoProvider == null) || (ReminderController.this.mVideoProvider.getSourceType() != SourceType.AIWATCH))
                        && (!ReminderController.this.mIsFromInsertVideo)) {
                    OverlayParams tipInfo = ReminderController.this.buildTipInfo();
                    LogUtils.d(ReminderController.this.TAG, "TipSendHelper.sendGuideAndPreviewTips(" + tipInfo + ")");
                    TipSendHelper.sendGuideAndPreviewTips(tipInfo, ReminderController.this.mVideoProvider);
                    // Outside full screen the event is stored, and the screen-mode receiver shows
                    // it on entering full screen.
                    if (ReminderController.this.isDiamondVipSinglePayAuthSuccess(event.getPreviewType(), event.getVideoRightTipType())) {
                        if (ReminderController.this.mIsFullScreen) {
                            TipSendHelper.showDiamondVipSinglePayToast(ReminderController.this.mContext, event);
                        } else {
                            ReminderController.this.mPreviewInfoEvent = event;
                        }
                    }
                    ReminderController.this.mHasSendPreviewTip = true;
                }
                // Runs even when the guide tips were suppressed, so the play-next tip still works.
                ReminderController.this.reAddReachTailReminder();
            }
            ReminderController.this.mIsFirstPreview = false;
        }
    };

    private final EventReceiver<OnInteractBlockPlayEvent> mOnInteractBlockPlayReceiver = new EventReceiver<OnInteractBlockPlayEvent>()
    {
        @Override
        public void onReceive(OnInteractBlockPlayEvent event) {
            // The flag is true only between the end of an insert block video and the start of the
            // next one.
            if (event.getState() == NormalState.BEGIN) {
                LogUtils.d(ReminderController.this.TAG, "onPlayBlockPlayStart iVideo=" + event.getVideo());
                if (DataUtils.isInsertBlockVideo(event.getVideo())) {
                    ReminderController.this.mIsFromInsertVideo = false;
                }
            } else {
                LogUtils.d(ReminderController.this.TAG, "onPlayBlockPlayEnd iVideo=" + event.getVideo());
                if (DataUtils.isInsertBlockVideo(event.getVideo())) {
                    ReminderController.this.mIsFromInsertVideo = true;
                }
            }
        }
    };

    private final EventReceiver<OnStarPointChangedEvent> mOnStarPointChangedReceiver = new EventReceiver<OnStarPointChangedEvent>()
    {
        @Override
        public void onReceive(OnStarPointChangedEvent event) {
            LogUtils.d(ReminderController.this.TAG, new Object[] { "onReceive ", event });
            // A tip is shown only for a non-empty star id with a non-empty followed-star list and
            // no star point. Clicking it plays the next video.
            if ((!Ad5sUtils.isAd5s(ReminderController.this.mOverlayContext)) && (!StringUtils.isEmpty(event.getStarId()))
                    && (!ListUtils.isEmpty(ReminderController.this.mOverlayContext.getPlayerManager().getJustCareStarList()))
                    && (event.getStarPoint() == null)) {
                LogUtils.d(ReminderController.this.TAG, "sendTipOnVideoChanged()");
                TipSendHelper.sendVipTrailerTip(new PlayerEventListener() {
                    @Override
                    public void onPlayerEvent(TipInfo data) {
                        LogUtils.d(ReminderController.this.TAG, "onClick switch next video");
                        ReminderController.this.mOverlayContext.getPlayerManager().playNext();
                    }
                });
            }
        }
    };

    EventReceiver<OnVideoChangedEvent> mOnVideoChangedReceiver = new EventReceiver<OnVideoChangedEvent>()
    {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            // A new video drops the base ad text and any deferred preview tip. A deferred unlock
            // toast in mToastType survives.
            ReminderController.this.resetAdState();
            ReminderController.this.mPreviewInfoEvent = null;
        }
    };

    private OnAdStateListener mOverlayAdListener = new OnAdStateListener()
    {
        @Override
        public void onShow(int type, Object data) {
            LogUtils.d(ReminderController.this.TAG, "onShow():" + type);
        }

        @Override
        public void onValueChanged(int type) {
            LogUtils.d(ReminderController.this.TAG, new Object[] { "PlayerOverlay OnAdStateListeneron Request():", Integer.valueOf(type) });
            ReminderController.this.mOverlayContext.getAdManager().requestAd(type);
        }
    };

    EventReceiver<OnBaseAdDataEvent> mOnBaseAdDataReceiver = new EventReceiver<OnBaseAdDataEvent>()
    {
        @Override
        public void onReceive(OnBaseAdDataEvent event) {
            switch (event.getType()) {
            case 1:
                ReminderController.this.mBaseAdData = event.getBaseAdData();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Shows tips that were deferred because the player was not in full screen. Each one is cleared
     * after being shown, so it appears once. Leaving full screen hides all toasts.
     */
    private final EventReceiver<OnScreenModeChangeEvent> mOnScreenModeChangeReceiver = new EventReceiver<OnScreenModeChangeEvent>()
    {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            ReminderController.this.mIsFullScreen = event.getMode() == ScreenMode.FULLSCREEN;
            LogUtils.d(ReminderController.this.TAG, new Object[] { "onReceive mIsFullScreen:", Boolean.valueOf(ReminderController.this.mIsFullScreen), "; mPreviewInfoEvent:", ReminderController.this.mPreviewInfoEvent });
            if ((ReminderController.this.mIsFullScreen) && (ReminderController.this.mPreviewInfoEvent != null)
                    && (ReminderController.this.isDiamondVipSinglePayAuthSuccess(ReminderController.this.mPreviewInfoEvent.getPreviewType(), ReminderController.this.mPreviewInfoEvent.getVideoRightTipType()))) {
                TipSendHelper.showDiamondVipSinglePayToast(ReminderController.this.mContext, ReminderController.this.mPreviewInfoEvent);
                ReminderController.this.mPreviewInfoEvent = null;
            }
            // The unlock is marked for today only when the deferred toast is actually shown.
            if ((ReminderController.this.mIsFullScreen) && (ReminderController.this.mToastType != -1)) {
                TipSendHelper.sendTipById(ReminderController.this.mToastType);
                ReminderController.this.mToastType = -1;
                DiamondVipUnlockHelper.markUnlockToday();
            }
            switch (event.getMode()) {
            case FULLSCREEN:
                ToastManager.getInstance().setCanShow(true);
                break;
            case WINDOWED:
            case SCROLL_WINDOWED:
                ToastManager.getInstance().setCanShow(false);
                ToastManager.getInstance().cancelAll();
                break;
            default:
                ToastManager.getInstance().setCanShow(false);
                LogUtils.w(ReminderController.this.TAG, new Object[] { "Unknown screen mode ", event.getMode() });
                break;
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> mOnPlayerStateReceiver = new EventReceiver<OnPlayerStateEvent>()
    {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            // Nothing is handled after onPlayEnd.
            if (ReminderController.this.mIsReleased) {
                return;
            }
            switch (event.getState()) {
            case ON_AD_STARTED:
                ReminderController.this.onAdStarted(event.getVideo(), event.getAdType(), event.hasAdData());
                break;
            case ON_AD_END:
                ReminderController.this.onAdEnd(event.getAdType(), event.hasAdData());
                break;
            case ON_ERROR:
            case ON_STOPPED:
            case ON_COMPLETED:
                ToastManager.getInstance().cancelAll();
                ReminderController.this.resetState();
                break;
            default:
                break;
            }
        }
    };

    private final EventReceiver<OnAdInfoEvent> mOnAdInfoReceiver = new EventReceiver<OnAdInfoEvent>()
    {
        @Override
        public void onReceive(OnAdInfoEvent event) {
            switch (event.getWhat()) {
            // Ad item types and codes come straight from the ad event. Only the carousel branch
            // changes state here; the VIP check only logs.
            case 100: {
                AdItem adItem = (AdItem) event.getExtra();
                if ((adItem.getType() == 2) && (adItem.getAdDeliverType() != 4)) {
                    if (ReminderController.this.mSourceType == SourceType.CAROUSEL) {
                        ReminderController.this.mIsCarouselAdReady = true;
                        break;
                    }
                    if (PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason() == 2) {
                        LogUtils.d(ReminderController.this.TAG, "sendMiddleAdStartConcurrentTip");
                    }
                }
                break;
            }
            case 301:
                if (ReminderController.this.mSourceType == SourceType.CAROUSEL) {
                    TipSendHelper.sendCarouselMiddleAdReadyTip(ReminderController.this.mContext);
                    break;
                }
                TipSendHelper.sendMiddleAdReadyTip(ReminderController.this.mContext);
                break;
            case 600:
                ReminderController.this.mIsAdStarted = true;
                break;
            case 800:
                ReminderController.this.mIsAdInteractive = true;
                LogUtils.d(ReminderController.this.TAG, new Object[] { "sendAdStartConcurrentTip", Integer.valueOf(PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason()) });
                break;
            default:
                break;
            }
        }
    };

    /**
     * Both the stream's own support flag and the player profile setting are required. When
     * allowed, downgrade and definition-change tips are suppressed.
     */
    private boolean isAdaptiveStreamAllowed()
    {
        return (this.mOverlayContext != null) && (this.mAdaptiveStreamSupported) && (this.mOverlayContext.getConfigProvider().getPlayerProfile().isLowMemoryDevice());
    }

    /**
     * Handles the start of a switch, or a retry when isFromSwitch is true. It records the
     * requested pair even when tips are disabled, so a later changed event can still be compared.
     */
    private void handleStreamChanging(BitStream from, BitStream to, boolean isFromSwitch, int changeReason)
    {
        // A null end leaves the previous request recorded.
        if ((from == null) || (to == null)) {
            return;
        }

        LogUtils.d(this.TAG, new Object[] { "handleStreamChanging( from=", from, ", to=", to });
        this.mBitStreamFrom = from;
        this.mBitStreamTo = to;

        if (!this.mEnable)
        {
            return;
        }

        boolean isFromHDR = this.mBitStreamFrom.getDynamicRangeType() != 0;

        boolean isToSDR = to.getDynamicRangeType() == 0;

        boolean isToHDR = to.getDynamicRangeType() != 0;

        LogUtils.d(this.TAG, new Object[] { "handleStreamChanging isFromHDR ", Boolean.valueOf(isFromHDR), ", isToSDR ", Boolean.valueOf(isToSDR), ", isToHDR ", Boolean.valueOf(isToHDR) });
        // Order matters. On a retry an HDR-to-SDR move is shown as a failure; otherwise it is
        // shown as a plain HDR-to-SDR change.
        if ((isFromHDR) && (isToSDR) && (isFromSwitch)) {
            TipSendHelper.sendHDRBitStreamFailToSDR(to);
        } else if ((isFromHDR) && (isToSDR)) {
            TipSendHelper.sendBitStreamHDRToSDR(to);
        } else if ((!isFromHDR) && (isToHDR)) {
            TipSendHelper.sendBitStreamBecomeHDR(to);
        } else if ((!isFromHDR) && (isToSDR) && (isFromSwitch)) {
            // An SDR-to-SDR retry only reports a drop from definition 10. A retry never reaches
            // the definition-change branch below.
            if ((from.getDefinition() == 10) && (to.getDefinition() != 10))
            {
                if (!isAdaptiveStreamAllowed())
                    TipSendHelper.sendBitStreamDowngradeTip(to);
            }
        }
        else if ((from.getAudioType() == to.getAudioType()) && (from.getDefinition() != to.getDefinition()))
        {
            // This branch is also reached for HDR-to-HDR changes. The tip text is prefixed with
            // the ad text and ":" when base ad data exists.
            if (!isAdaptiveStreamAllowed())
                TipSendHelper.sendBitstreamChangeTip(to, this.mBaseAdData == null ? "" : this.mBaseAdData.getAdTxt() + ":");
        }
    }

    /**
     * Builds a fresh snapshot of the current ad, marketing and video state on every call. Tips
     * built earlier do not see later changes.
     */
    private OverlayParams buildTipInfo()
    {
        OverlayParams tipInfo = new OverlayParams();

        tipInfo.setContext(this.mContext).setOverlayContext(this.mOverlayContext).setVideo(this.mCurrentVideo).setPlayerHost(this.mPlayerProfile).setEnabled(this.mIsAdStarted).setInteractive(this.mIsAdInteractive).setUiHost(this.tipClickListener).setMarketingData(this.mMarketingData).setTag(this.mFromH5);

        return tipInfo;
    }

    /**
     * Called on construction and on every video change. It clears the base ad text and requests ad
     * type 1 again.
     */
    private void resetAdState()
    {
        this.mBaseAdData = null;
        this.mOverlayAdListener.onValueChanged(1);
    }

    /**
     * Re-registers the tail listener from scratch and allows the play-next tip to show once more.
     */
    private void reAddReachTailReminder() {
        releaseReachTailListener();
        this.mTailReminderShown = false;
        // Recorded before the early returns, so handleBitStreamChanged compares against the latest
        // duration even when no listener is added.
        this.mLastDuration = this.mOverlayContext.getPlayerManager().getDuration();
        // Preview videos never get a play-next tip.
        if ((this.mCurrentVideo == null) || (this.mCurrentVideo.isPreview()))
        {
            return;
        }

        int endTime = this.mCurrentVideo.getEndTime();

        if (endTime <= 0) {
            endTime = this.mOverlayContext.getPlayerManager().getDuration();
        }

        // The tip fires in the last 5000 before the end. For an end of 5000 or less that window
        // would start at or before zero, so no listener is added.
        if (endTime <= 5000) {
            LogUtils.d(this.TAG, new Object[] { "reAddReachTailReminder endTime illegal ", Integer.valueOf(endTime) });
            return;
        }

        // Added only for AIWATCH sources or when auto play next is supported.
        if ((this.mSourceType == SourceType.AIWATCH) || (this.mOverlayContext.getDataModel(PlayerConfigDataModel.class).isSupportAutoPlayNext()))
        {
            if (this.mProgressDataModel != null) {
                LogUtils.d(this.TAG, "reAddReachTailReminder add listener");
                this.mProgressDataModel.addListener(this.mReachTailListener);
            }
        } else
            LogUtils.d(this.TAG, "mReachTailListener return because current is interact recommend video");
    }

    /**
     * Called for every progress update while registered. It shows the play-next tip at most once
     * per registration.
     */
    private void checkPlayNextTip(int progress)
    {
        if (this.mTailReminderShown) {
            return;
        }

        IPlayerManager playerManager = this.mOverlayContext.getPlayerManager();
        IVideo currentVideo = playerManager.getVideo();

        if (currentVideo == null) {
            return;
        }

        // The end time is read from mCurrentVideo, while the null check above is on the player's
        // video.
        int endTime = this.mCurrentVideo.getEndTime();

        if (endTime <= 0) {
            endTime = playerManager.getDuration();
        }

        if (endTime <= 5000) {
            LogUtils.d(this.TAG, new Object[] { "reAddReachTailReminder endTime illegal ", Integer.valueOf(endTime) });
            return;
        }

        // For example, with endTime 600000 the tip appears at the first progress above 595000.
        boolean canShow = progress > endTime - 5000;
        if (!canShow) {
            return;
        }

        LogUtils.d(this.TAG, new Object[] { "checkPlayNextTip reach show point progress=", Integer.valueOf(progress), " endTime=", Integer.valueOf(endTime) });
        // Set before the Ad5s check, so in Ad5s mode the tip is skipped for this registration
        // rather than retried.
        this.mTailReminderShown = true;
        if (Ad5sUtils.isAd5s(this.mOverlayContext)) {
            LogUtils.d(this.TAG, "checkPlayNextTip is Ad5s");
            return;
        }
        IVideo nextVideo = playerManager.getNextVideo();
        PlayerEventListener listener = null;
        // AIWATCH sources, or a released controller, get the tip with a null click listener.
        if ((this.mOverlayContext != null) && (!this.mIsReleased) && (this.mSourceType != SourceType.AIWATCH)) {
            listener = new PlayerEventListener() {
                @Override
                public void onPlayerEvent(TipInfo event) {
                    if (!ReminderController.this.mIsReleased)
                        ReminderController.this.mOverlayContext.getPlayerManager().playNext();
                }
            };
        }

        LogUtils.d(this.TAG, new Object[] { "checkPlayNextTip nextVideo=", nextVideo });
        if (nextVideo != null) {
            String curAlbumId = currentVideo.getAlbumId();
            int curPlayOrder = currentVideo.getPlayOrder();
            String nextAlbumId = nextVideo.getAlbumId();
            int nextPlayOrder = nextVideo.getPlayOrder();

            boolean isSameAlbum = (curAlbumId != null) && (curAlbumId.equals(nextAlbumId));
            boolean lastOneFocus = nextPlayOrder > curPlayOrder;
            // Enabled only when the next video is in the same album and has a higher play order.
            // With no next video no tip is sent.
            boolean enable = (isSameAlbum) && (lastOneFocus);

            TipSendHelper.sendCheckTailTip2(currentVideo, nextVideo, enable, this.mOverlayContext, listener);
        }
    }

    private void onAdStarted(IVideo video, int adType, boolean isDataComing)
    {
        LogUtils.d(this.TAG, new Object[] { "onAdStarted adType=", Integer.valueOf(adType), ", dataComing=", Boolean.valueOf(isDataComing) });
        // The current video is tracked by reference from ad start events.
        if (video != this.mCurrentVideo) {
            LogUtils.d(this.TAG, "first video started");
            this.mCurrentVideo = video;
        }
        // Carousel channel data is requested only for ad type 2 on carousel sources. The cast
        // expects carousel videos to be CarouselVideo.
        if ((adType == 2) && 
                (this.mCurrentVideo != null) && (this.mSourceType == SourceType.CAROUSEL) && (this.mCarouselManager != null))
            this.mCarouselManager.onChannelCarousel(((CarouselVideo)this.mCurrentVideo).getCarouselChannel(), this.mCarouselDataListener);
    }

    private void onAdEnd(int adType, boolean isDataComing)
    {
        LogUtils.d(this.TAG, new Object[] { "onAdEnd adType=", Integer.valueOf(adType), ", dataComing=", Boolean.valueOf(isDataComing) });
        // Once ad type 2 ends, the carousel ad tip is no longer wanted.
        if (adType == 2)
            this.mIsCarouselAdReady = false;
    }

    /**
     * Maps a clicked tip type to a player action code. Nothing happens when no action callback is
     * set.
     */
    private void onTipClick(TipInfo data)
    {
        if (data == null) {
            LogUtils.d(this.TAG, "data == null");
            return;
        }
        LogUtils.d(this.TAG, "TipClickListener type:" + data.getType());
        switch (data.getType().getLevel()) {
        case 301:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(6, data);
            break;
        // Picks action 20 or 19 depending on whether the current definition is 10. With no current
        // stream no action is sent.
        case 302:
        case 323:
            VideoDataModel dataModel = this.mOverlayContext.getDataModel(VideoDataModel.class);
            if ((this.mPlayerActionCallback != null) && (dataModel != null)) {
                BitStream curStream = dataModel.getCurrentBitStream();
                if (curStream != null)
                    if (curStream.getDefinition() == 10) {
                        this.mPlayerActionCallback.onAction(20, null);
                    } else
                        this.mPlayerActionCallback.onAction(19, null);
            }
            break;
        case 307:
        case 316:
            if (this.mPlayerActionCallback != null) {
                this.mPlayerActionCallback.onAction(data.getType().getLevel(), null);
            }
            break;
        case 317:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(18, null);
            break;
        case 325:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(100, null);
            break;
        // Types 328, 344 and 345 need a stored supported stream; types 347 to 349 pass it even
        // when it is null.
        case 328:
            if ((this.mPlayerActionCallback != null) && (this.mSupportedBitStream != null))
                this.mPlayerActionCallback.onAction(101, this.mSupportedBitStream);
            break;
        case 329:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(27, null);
            break;
        case 336:
            if (this.mPlayerActionCallback != null) {
                this.mPlayerActionCallback.onAction(6, null);
            }
            break;
        case 344:
            if ((this.mPlayerActionCallback != null) && (this.mSupportedBitStream != null))
                this.mPlayerActionCallback.onAction(102, this.mSupportedBitStream);
            break;
        case 345:
            if ((this.mPlayerActionCallback != null) && (this.mSupportedBitStream != null))
                this.mPlayerActionCallback.onAction(103, this.mSupportedBitStream);
            break;
        case 347:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(105, this.mSupportedBitStream);
            break;
        case 348:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(106, this.mSupportedBitStream);
            break;
        case 349:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(107, this.mSupportedBitStream);
            break;
        case 352:
            if (this.mPlayerActionCallback != null) {
                this.mPlayerActionCallback.onAction(40, data);
            }
            break;
        case 500:
            if (this.mPlayerActionCallback != null)
                this.mPlayerActionCallback.onAction(6, null);
            break;
        default:
            break;
        }
    }

    /**
     * Stores the data for later tips. If the preview tip is already out, it is sent again so it
     * picks up the data.
     */
    private void handleMarketingData(InteractiveMarketingData data)
    {
        LogUtils.d(this.TAG, new Object[] { "handleTipMarketingDataReady data:", data, " hasSendPreviewTip=", Boolean.valueOf(this.mHasSendPreviewTip) });
        this.mMarketingData = data;
        if (this.mHasSendPreviewTip)
            TipSendHelper.trySwitchPreview(buildTipInfo(), this.mVideoProvider);
    }

    public void sendPreviewTip()
    {
        TipSendHelper.trySwitchPreview(buildTipInfo(), this.mVideoProvider);
    }

    private PlayerEventListener tipClickListener = new TipClickForwarder(this);

    @Override
    public void onPlaylistReady(IVideo currentVideo, VideoSource source)
    {
    }

    private void sendTipOnPlaying() {
        TipSendHelper.sendPrevueTip(buildTipInfo());
    }

    @Override
    public void onAllPlaylistReady(IVideo currentVideo)
    {
        LogUtils.i(this.TAG, "onAllPlayListReady");
        if (PreviewContentChecker.isPreview(currentVideo)) {
            LogUtils.d(this.TAG, new Object[] { "onAllPlayListReady isPlaying:", Boolean.valueOf(this.mOverlayContext.getPlayerManager().isPlaying()) });
            if (this.mOverlayContext.getPlayerManager().isPlaying()) {
                sendTipOnPlaying();
            }
        } else {
            handleEpisodeDiamondUnlockToast(currentVideo, this.mContext);
        }
    }

    @Override
    public void onException(IVideo video, PlayException e)
    {
    }

    @Override
    public void onInteractiveMarketingReady(int type, IVideo video, List<InteractiveMarketingData> dataList)
    {
        LogUtils.i(this.TAG, new Object[] { "onInteractiveMarketingReady type:", Integer.valueOf(type) });
        // Only types 3 and 1 are used, and only the first item of the list.
        if (((type == 3) || (type == 1)) && (!ListUtils.isEmpty(dataList))) {
            handleMarketingData(dataList.get(0));
        }
    }

    private boolean isDiamondVipSinglePayAuthSuccess(int previewType, int bossTipType)
    {
        LogUtils.i(this.TAG, new Object[] { "isDiamondVipSinglePayAuthSuccess: previewType=", Integer.valueOf(previewType), ", bossTipType=", Integer.valueOf(bossTipType) });
        // Both values must be 4.
        return (previewType == 4) && (bossTipType == 4);
    }

    /**
     * Runs asynchronously. The result is shown immediately in full screen and otherwise kept in
     * mToastType.
     */
    private void handleEpisodeDiamondUnlockToast(final IVideo video, final Context ctx)
    {
        IVideo currentVideo = this.mOverlayContext.getPlayerManager().getVideo();
        if ((video == null) || (currentVideo == null))
            return;
        // The callback is dropped if the player has already moved to another video.
        if (!StringUtils.equals(currentVideo.getTvId(), video.getTvId()))
        {
            LogUtils.i(this.TAG, "handleEpisodeDiamondUnlockToast currentVideo not equal callbackVideo");
            return;
        }

        LogUtils.i(this.TAG, new Object[] { "handleEpisodeDiamondUnlockToast video: ", video });

        DiamondVipUnlockHelper.needShowDiamondH5Page(video, ctx, this.mOverlayContext.getPlayerManager(), new DiamondVipUnlockHelper.ResultCallback<Boolean>()
        {
            @Override
            public void onResult(Boolean result) {
                LogUtils.d(ReminderController.this.TAG, "needShowDiamondH5Page = " + result);
                VideoDataModel videoDataModel = ReminderController.this.mOverlayContext.getDataModel(VideoDataModel.class);

                if ((!result.booleanValue()) && (videoDataModel != null))
                    DiamondVipUnlockHelper.checkNeedShowToast(video, videoDataModel.getEpisodeVideos(), ctx, new DiamondVipUnlockHelper.ResultCallback<Integer>()
                    {
                        @Override
                        public void onResult(Integer toastType) {
                            LogUtils.d(ReminderController.this.TAG, "handleEpisodeDiamondUnlockToast toastType = " + toastType);

                            // -1 means no toast.
                            if (toastType.intValue() != -1)
                                if (ReminderController.this.mIsFullScreen) {
                                    TipSendHelper.sendTipById(toastType.intValue());
                                    DiamondVipUnlockHelper.markUnlockToday();
                                } else {
                                    // shown later, once the player switches to full screen
                                    ReminderController.this.mToastType = toastType.intValue();
                                }
                        }
                    });
            }
        });
    }

    /**
     * Holds the controller weakly, so tips kept by the tip system do not keep it alive. Clicks
     * after it has been collected are dropped.
     */
    private static class TipClickForwarder
            implements PlayerEventListener
    {
        private final WeakReference<ReminderController> listenerRef;

        TipClickForwarder(ReminderController parent)
        {
            this.listenerRef = new WeakReference<>(parent);
        }

        @Override
        public void onPlayerEvent(TipInfo data)
        {
            ReminderController target = this.listenerRef.get();
            if (target != null)
                target.onTipClick(data);
        }
    }
}
