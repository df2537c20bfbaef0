package com.norlelor.video.app.player.ui.overlay.panels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.NamingAdData;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.data.AlbumDetailConstants;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.common.PlayerConfigDataModel;
import com.norlelor.video.app.player.data.ContentsCreatorParams;
import com.norlelor.video.app.player.data.DataState;
import com.norlelor.video.app.player.data.PlayInfo;
import com.norlelor.video.app.player.data.model.BIExt1PingbackListDataModel;
import com.norlelor.video.app.player.data.task.DataTask;
import com.norlelor.video.app.player.data.task.FetchMoreContentTask;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.prefs.PlayerSettings;
import com.norlelor.video.app.player.tip.TipSendHelper;
import com.norlelor.video.app.player.ui.overlay.PlayerEventListener;
import com.norlelor.video.app.player.ui.overlay.contents.AudioTrackBtnContent;
import com.norlelor.video.app.player.ui.overlay.contents.AudioTrackContent;
import com.norlelor.video.app.player.ui.overlay.Ad5sUtils;
import com.norlelor.video.app.player.ui.overlay.contents.CommonSettingContent;
import com.norlelor.video.app.player.ui.overlay.contents.Content;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder2;
import com.norlelor.video.app.player.ui.overlay.contents.ContentListeners;
import com.norlelor.video.app.player.ui.overlay.contents.ContentLoader;
import com.norlelor.video.app.player.ui.overlay.contents.ContentSelectListener;
import com.norlelor.video.app.player.ui.overlay.contents.CourseListContent;
import com.norlelor.video.app.player.ui.overlay.contents.DetailContent;
import com.norlelor.video.app.player.ui.overlay.contents.DolbySwitchContent;
import com.norlelor.video.app.player.ui.overlay.contents.EpisodeContent;
import com.norlelor.video.app.player.ui.overlay.contents.JustLookContent;
import com.norlelor.video.app.player.ui.overlay.contents.MenuPanelContentsCreator;
import com.norlelor.video.app.player.ui.overlay.contents.MoreContentPanel;
import com.norlelor.video.app.player.ui.overlay.contents.PlaylistContent;
import com.norlelor.video.app.player.ui.overlay.contents.ScreenRatioContent;
import com.norlelor.video.app.player.ui.overlay.contents.SpeedSettingCardContent;
import com.norlelor.video.app.player.ui.overlay.contents.TrailerListContent;
import com.norlelor.video.app.player.ui.overlay.contents.WaveAnimDelegate;
import com.norlelor.video.app.player.ui.pingback.PlayerOverlayPingbackUtils;
import com.norlelor.video.app.player.ui.widget.GalaPlayerView;
import com.norlelor.video.app.player.ui.widget.tabhost.TabHostLayout;
import com.norlelor.video.app.player.utils.VideoStreamUtils;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util.MultiProcessMode;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.LockStateListener;
import com.norlelor.video.lib.share.sdk.player.PlayControl;
import com.norlelor.video.lib.share.sdk.player.PlaybackRateController;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.OnUserStreamChangeListener;
import com.norlelor.video.lib.share.sdk.player.StreamSettingListener;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.ui.PageAdvertiseHandler;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimViewFinder;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.PageIOUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.PlayerCapabilityManager;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.player.feature.pingback.PingbackContextWrapper;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.Overlay;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSwitchEvent;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBaseAdDataEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.OnInteractMediaPlayEvent;
import com.norlelor.video.share.player.framework.event.OnNextVideoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnPlayRateSupportedEvent;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnPreviewInfoEvent;
import com.norlelor.video.share.player.framework.event.OnSkipHeadAndTailEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointChangedEvent;
import com.norlelor.video.share.player.framework.event.OnStarPointsInfoReadyEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;
import com.norlelor.video.widget.waterfall.ISelectChangeListener;
import com.norlelor.video.widget.waterfall.IWaterFallAnimListener;
import com.norlelor.video.widget.waterfall.WaterFallLayout;
import com.norlelor.video.widget.waterfall.mode.WaterFallItemMode;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered under overlay key 5. PlayerViewController shows and hides this panel through that key.
 */
@OverlayTag(key = 5, priority = 9, regions = {94, 95, 96, 97, 98, 99})
public class MenuPanelOverlay extends Overlay implements Animation.AnimationListener, ContentSelectListener, KeyEventInterceptor, IFunctionSwitch.IFunctionUpdateListener, IWaterFallAnimListener {
    protected Context appContext;
    protected GalaPlayerView playerView;
    private boolean adaptiveSupported;
    private boolean autoFocusEnabled;
    private volatile boolean isShowReady;
    private boolean hasFocusSet;
    private int dolbyIndex;
    private int languageIndex;
    private OnUserStreamChangeListener streamSettingListener;
    private PlayControl playPauseListener;
    private PlaybackRateController speedListener;
    private WaterFallLayout waterFallLayout;
    private boolean isInited;
    private IStarValuePoint selectedStar;
    private List<IStarValuePoint> starList;
    private AtomicBoolean videoChanged;
    private boolean isShown;
    private boolean isDismissing;
    private boolean isShowing;
    private String fetchedTag;
    protected HideHandler overlayHandler;
    private Handler messageHandler;
    private DataTask fetchMoreTask;
    private int associativeIndex;
    private int bitStreamIndex;
    private int selectPosition;
    private int trailerIndex;
    private int justLookIndex;
    private ErrorStrategyEvent actionCallback;
    private boolean needRefreshUI;
    private boolean isSupportRate;
    private int currentRate;
    protected IVideo currentVideo;
    private SourceType sourceType;
    private CopyOnWriteArrayList<WaterFallItemMode> waterFallItems;
    private int showType;
    private int selectType;
    private ContentHolder2 associativeContent;
    private CopyOnWriteArrayList<ContentHolder2> contentHolders;
    private ContentsCreatorParams menuDataModel;
    private VideoDataModel videoDataModel;
    private MenuPanelPingbackSender overlayPanel;
    private View menuPanelView;
    private WeakVideoDataListener videoDataWrapper;
    protected PingbackRegistry pingbackSender;
    private final String logTag;
    private LinkedHashMap<Integer, ContentHolder2> contentMap;
    private static final List<Pair<Integer, Integer>> screenRatioOptions = new ArrayList<>();
    private CopyOnWriteArrayList<PlayInfo> moreContents;
    private boolean isElderMode;
    private IFunctionSwitch functionSwitch;
    protected static String qualityTag = "quality";
    private int accountStatus;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private StreamSettingListener internalStreamListener;
    private LockStateListener bitStreamSwitchListener;
    private PlaylistContent.VisibilityListener scrollListener;
    EventReceiver<OnVideoChangedEvent> videoChangedReceiver;
    EventReceiver<OnPlayerStateEvent> playerStateReceiver;
    EventReceiver<OnBaseAdDataEvent> baseAdReceiver;
    private final EventReceiver<OnNextVideoReadyEvent> nextVideoReceiver;
    private final EventReceiver<OnInteractMediaPlayEvent> interactMediaReceiver;
    private final EventReceiver<OnInteractBlockPlayEvent> interactBlockReceiver;
    private final EventReceiver<OnSkipHeadAndTailEvent> skipHeadTailReceiver;
    private final EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver;
    private final EventReceiver<OnVideoStreamListUpdatedEvent> videoStreamReceiver;
    private final EventReceiver<OnAdInfoEvent> adInfoReceiver;
    private final EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver;
    private final EventReceiver<OnPreviewInfoEvent> previewReceiver;
    private final EventReceiver<OnAudioStreamListUpdatedEvent> audioStreamReceiver;
    private final EventReceiver<OnAdaptiveStreamSupportedEvent> adaptiveSupportReceiver;
    private final EventReceiver<OnAdaptiveStreamSwitchEvent> adaptiveSwitchReceiver;
    private EventReceiver<OnStarPointsInfoReadyEvent> starPointsReadyReceiver;
    private EventReceiver<OnStarPointChangedEvent> starPointChangedReceiver;
    private VideoDataModel.OnVideoDataChangedListener videoDataListener;
    private TabHostLayout.TabFocusListener tabFocusListener;
    private final EventReceiver<OnPlayRateSupportedEvent> playRateReceiver;
    private PlayerEventListener adStateListener;

    static {
        // The order is relied on. fillDataOnInit picks index 1 for fullscreen and index 0 for
        // original.
        screenRatioOptions.add(new Pair(Integer.valueOf(1), Integer.valueOf(R.string.screen_original)));
        screenRatioOptions.add(new Pair(Integer.valueOf(4), Integer.valueOf(R.string.screen_fullscreen)));
    }

    public MenuPanelOverlay(Context context, GalaPlayerView playerView, OverlayContext overlayContext) {
        super(overlayContext);
        logTag = "Player/Ui/MenuPanelOverlay@" + Integer.toHexString(hashCode());
        needRefreshUI = false;
        isShown = false;
        associativeIndex = -1;
        bitStreamIndex = -1;
        selectPosition = -1;
        trailerIndex = -1;
        justLookIndex = -1;
        dolbyIndex = -1;
        languageIndex = -1;
        waterFallItems = new CopyOnWriteArrayList<>();
        adaptiveSupported = false;
        selectType = -1;
        associativeContent = null;
        contentHolders = new CopyOnWriteArrayList<>();
        menuDataModel = new ContentsCreatorParams();
        // Starts true so the first show after construction counts as a new video.
        videoChanged = new AtomicBoolean(true);
        isInited = false;
        autoFocusEnabled = true;
        isShowReady = false;
        contentMap = new LinkedHashMap<>();
        fetchedTag = "";
        moreContents = new CopyOnWriteArrayList<>();
        // Must exist before fetchMoreContentData runs at the end of the constructor, because the
        // fetch result is posted to this handler.
        overlayHandler = new HideHandler(this);
        hasFocusSet = false;
        videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
            @Override
            public void onReceive(OnVideoChangedEvent event) {
                setVideo(event.getVideo());
            }
        };
        // The panel is rebuilt at its next show after an ad ends.
        playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
            @Override
            public void onReceive(OnPlayerStateEvent event) {
                switch (event.getState()) {
                    case ON_AD_END:
                        needRefreshUI = true;
                        break;
                    default:
                        break;
                }
            }
        };
        // Only base ad types 2 and 3 are used. setAdData2 sends type 3 to the associative list and
        // type 2 to the bitstream card.
        baseAdReceiver = new EventReceiver<OnBaseAdDataEvent>() {
            @Override
            public void onReceive(OnBaseAdDataEvent event) {
                switch (event.getType()) {
                    case 2:
                    case 3:
                        setAdData2(event.getBaseAdData());
                        break;
                    default:
                        break;
                }
            }
        };
        nextVideoReceiver = new EventReceiver<OnNextVideoReadyEvent>() {
            @Override
            public void onReceive(OnNextVideoReadyEvent event) {
                if (MenuPanelOverlay.this.context.getDataModel(PlayerConfigDataModel.class).isSupportPlayNextButton()) {
                    refreshCommonSettingContent();
                }

            }
        };
        interactMediaReceiver = new EventReceiver<OnInteractMediaPlayEvent>() {
            @Override
            public void onReceive(OnInteractMediaPlayEvent event) {
                boolean isRecommend = event.getInteractType() == 1;
                if (isRecommend) {
                    refreshCommonSettingContent();
                }

            }
        };
        // At the end of an interactive block, ads are cleared and the trunk ad event 4 is raised.
        interactBlockReceiver = new EventReceiver<OnInteractBlockPlayEvent>() {
            @Override
            public void onReceive(OnInteractBlockPlayEvent event) {
                if (event.getState() == NormalState.END) {
                    LogUtils.e(logTag, "onPlayBlockPlay end");
                    clearAd();
                    MenuPanelOverlay.this.context.getAdManager().handleTrunkAdEvent(4, null);
                }

            }
        };
        skipHeadTailReceiver = new EventReceiver<OnSkipHeadAndTailEvent>() {
            @Override
            public void onReceive(OnSkipHeadAndTailEvent event) {
                updateSkipHeadAndTail(event.isSkip());
            }
        };
        bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
            @Override
            public void onReceive(OnBitStreamChangedEvent event) {
                updateVideoStream(VideoStreamUtils.getVideoStreams(videoDataModel), event.getBitStream());
                updateAudioStream(videoDataModel.getLanguageAudioStreams(), event.getBitStream());
            }
        };
        videoStreamReceiver = new EventReceiver<OnVideoStreamListUpdatedEvent>() {
            @Override
            public void onReceive(OnVideoStreamListUpdatedEvent event) {
                LogUtils.d(logTag, "onVideoStreamListUpdated list=[", event.getVideoStreamList(), "]");
                // With no current bitstream yet, only the account status is refreshed.
                BitStream currentBitStream = videoDataModel.getCurrentBitStream();
                if (currentBitStream != null) {
                    updateVideoStream(event.getVideoStreamList(), currentBitStream);
                }

                updateAccountStatus(PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
            }
        };
        adInfoReceiver = new EventReceiver<OnAdInfoEvent>() {
            @Override
            public void onReceive(OnAdInfoEvent event) {
                // Event 800 refreshes the VIP status shown on the bitstream card. Event 100 forces
                // a rebuild only while the context is restricted.
                if (event.getWhat() == 800) {
                    updateAccountStatus(PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
                } else if (event.getWhat() == 100 && Ad5sUtils.isAd5s(MenuPanelOverlay.this.context)) {
                    needRefreshUI = true;
                }

            }
        };
        bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {
            @Override
            public void onReceive(OnBitStreamSelectedEvent event) {
                updateVideoStream(VideoStreamUtils.getVideoStreams(videoDataModel), event.getBitStream());
                updateAudioStream(videoDataModel.getLanguageAudioStreams(), event.getBitStream());
            }
        };
        previewReceiver = new EventReceiver<OnPreviewInfoEvent>() {
            @Override
            public void onReceive(OnPreviewInfoEvent event) {
                // Non-preview videos are left to the bitstream events.
                if (event.getVideo().isPreview()) {
                    updateVideoStream(videoDataModel.getAllVideoStreams(), videoDataModel.getCurrentBitStream());
                    updateAudioStream(videoDataModel.getLanguageAudioStreams(), videoDataModel.getCurrentBitStream());
                }

            }
        };
        audioStreamReceiver = new EventReceiver<OnAudioStreamListUpdatedEvent>() {
            @Override
            public void onReceive(OnAudioStreamListUpdatedEvent event) {
                BitStream currentBitStream = videoDataModel.getCurrentBitStream();
                if (currentBitStream != null) {
                    updateAudioStream(videoDataModel.getAllAudioStreams(), currentBitStream);
                }

                updateAccountStatus(PlayerSdkManager.getInstance().getAccountManager().getVipInvalidReason());
            }
        };
        adaptiveSupportReceiver = new EventReceiver<OnAdaptiveStreamSupportedEvent>() {
            @Override
            public void onReceive(OnAdaptiveStreamSupportedEvent event) {
                LogUtils.d(logTag, "onAdaptiveStreamSupport(", event.isSupport(), ")");
                // The flag is kept so that a bitstream card built later receives it through
                // fillBitStreamData.
                adaptiveSupported = event.isSupport();
                Content content = findContentByTag(AlbumDetailConstants.TAG_BITSTREAM);
                if (content != null) {
                    ((DetailContent) content).setAdaptiveSupported(event.isSupport());
                }

            }
        };
        adaptiveSwitchReceiver = new EventReceiver<OnAdaptiveStreamSwitchEvent>() {
            @Override
            public void onReceive(OnAdaptiveStreamSwitchEvent event) {
                BitStream bitStream = event.getBitStream();
                LogUtils.d(logTag, "onAdaptiveStreamSwitch(", bitStream, ")");
                Content content = findContentByTag(AlbumDetailConstants.TAG_BITSTREAM);
                if (content != null) {
                    ((DetailContent) content).setAdaptiveBitStream(bitStream);
                }

            }
        };
        starPointsReadyReceiver = new EventReceiver<OnStarPointsInfoReadyEvent>() {
            @Override
            public void onReceive(OnStarPointsInfoReadyEvent event) {
                notifyStarListUpdated(event.getStarPoints());
            }
        };
        starPointChangedReceiver = new EventReceiver<OnStarPointChangedEvent>() {
            @Override
            public void onReceive(OnStarPointChangedEvent event) {
                notifyStarSelected(event.isFromUser(), event.getStarPoint());
            }
        };
        // Refills only the associative card, and only when the change flag matches that card's
        // tag. The fill methods dereference currentVideo.
        videoDataListener = new VideoDataModel.OnVideoDataChangedListener() {
            @Override
            public void onVideoDataChanged(BitSet dataFlag) {
                needRefreshUI = true;
                if (associativeContent == null) {
                    LogUtils.w(logTag, ">> mVideoDataChangedListener.onVideoDataChanged mAssociativeMenuContentHolder is null!!!");
                } else {
                    String tag = associativeContent.getTag();
                    Content content = associativeContent.getContent();
                    LogUtils.d(logTag, ">> mVideoDataChangedListener.onVideoDataChanged tag=", tag, ", dataFlag=", dataFlag);
                    if (AlbumDetailConstants.TAG_EPISODE.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_EPISODE.ordinal())) {
                        fillEpisodeContent(content);
                    } else if (AlbumDetailConstants.TAG_RECOMMEND_EPISODES.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_EPISODE.ordinal())) {
                        fillRecommendContent(content);
                    } else if (AlbumDetailConstants.TAG_TRAILER.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_TRAILER.ordinal())) {
                        fillTrailers(content);
                    } else if (AlbumDetailConstants.TAG_SOURCE_EPISODES.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_EPISODE.ordinal())) {
                        fillSourceEpisodes(content);
                    } else if (AlbumDetailConstants.TAG_PLAYLIST.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_BODAN.ordinal())) {
                        fillPlaylistContent(content);
                    } else if (AlbumDetailConstants.TAG_CURRENT_PLAYLIST.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_BODAN.ordinal())) {
                        fillCurrentPlaylist(content);
                    } else if (AlbumDetailConstants.TAG_RECOMMENDATION.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_RECOMMENDATION.ordinal())) {
                        fillPlaylist(content);
                    } else if (AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(tag) && dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_EPISODE.ordinal())) {
                        fillEpisodeOrPlaylist(content);
                    } else if (dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_UPDATE_EPISODE.ordinal())) {
                        if (!AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(tag) && !AlbumDetailConstants.TAG_SOURCE_EPISODES.equals(tag)) {
                            if (AlbumDetailConstants.TAG_TRAILER.equals(tag)) {
                                for (ContentHolder2 contentHolder2 : contentHolders) {
                                    Content content1 = contentHolder2.getContent();
                                    if (AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(contentHolder2.getTag())) {
                                        fillLastEpisode(content1);
                                    }
                                }
                            }
                        } else {
                            fillLastEpisode(content);
                        }
                    } else {
                        LogUtils.d(logTag, new Object[]{"mVideoDataChangedListener.onVideoDataChanged, unhandled callback, tag=", tag, ", dataType=", dataFlag});
                    }

                    // The episode-or-playlist card is refilled after any episode change, even when
                    // it is not the associative card.
                    if (dataFlag.get(VideoDataModel.VideoDataChangeFlag.FLAG_EPISODE.ordinal())) {
                        Content episodeContent = findContentByTag(AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST);
                        if (episodeContent != null) {
                            fillEpisodeOrPlaylist(episodeContent);
                        }
                    }

                }
            }
        };
        // Message 100 comes only from scheduleSelectUpdate. arg1 is the selected card index.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        int pos = msg.arg1;
                        LogUtils.d(logTag, "pos ", pos);
                        overlayPanel.dispatchShowPingback(currentVideo, pos, contentHolders, pingbackSender, menuDataModel, getBiPingback(currentVideo));
                        break;
                    default:
                        break;
                }
            }
        };
        tabFocusListener = new TabHostLayout.TabFocusListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.setNextFocusUpId(v.getId());
            }
        };
        accountStatus = 0;
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MenuPanelOverlay.this.removeGlobalLayoutListener();
                MenuPanelOverlay.this.realDoShowHideInner(true);
            }
        };
        // Sits between the content cards and the external stream listener, so pingbacks and local
        // side effects run first.
        internalStreamListener = new StreamSettingListener() {
            @Override
            public void onBitStreamChanged(BitStream bitStream, boolean isUserAction) {
                streamSettingListener.onUserBitStreamChange(bitStream, isUserAction);
            }

            @Override
            public void onHdrToggled(boolean isEnabled) {
                LogUtils.d(logTag, "notifyHDRToggleChanged(", isEnabled, ")");
                if (streamSettingListener != null) {
                    streamSettingListener.onUserHDRToggleChanged(isEnabled);
                }

            }

            @Override
            public void onAudioTypeChanged(int audioType) {
                // Audio type 1, which is also what the Dolby switch selects, resumes playback
                // before the change is forwarded.
                if (audioType == 1 && playPauseListener != null) {
                    playPauseListener.onPlay();
                }

                LogUtils.d(logTag, "notifyAudioTypeChanged(", audioType, ")");
                if (streamSettingListener != null) {
                    streamSettingListener.onUserAudioTypeChange(audioType);
                }

            }

            @Override
            public void onAudioStreamChanged(AudioStream audioStream) {
                LogUtils.d(logTag, "notifyAudioStreamLanguageChanged(", audioStream, ")");
                if (streamSettingListener != null) {
                    streamSettingListener.onUserAudioStreamLanguageChange(audioStream);
                }

            }
        };
        // Turning adaptive bitstream on also sends a pingback. Turning it off only updates the
        // player.
        bitStreamSwitchListener = new LockStateListener() {
            @Override
            public void onLockChanged(boolean enable) {
                if (enable) {
                    overlayPanel.sendAbsPingback(currentVideo);
                }

                MenuPanelOverlay.this.context.getPlayerManager().setEnableAdaptiveBitStream(enable);
            }
        };
        // Reports the first and last visible positions of the recommendation list after scrolling.
        // An empty list reports nothing.
        scrollListener = new PlaylistContent.VisibilityListener() {
            @Override
            public void onScrollStopped(List<Integer> positions) {
                LogUtils.d(logTag, new Object[]{"onScrollStopped:", positions});
                if (!ListUtils.isEmpty(positions)) {
                    int start = positions.get(0);
                    int end = positions.get(positions.size() - 1);
                    overlayPanel.notifyRecommendShow(currentVideo, start, end, videoDataModel.getCurrentPlaylist());
                }

            }
        };
        // Keeps the rate state used to build the speed controls. The controls are redrawn at the
        // next show.
        playRateReceiver = new EventReceiver<OnPlayRateSupportedEvent>() {
            @Override
            public void onReceive(OnPlayRateSupportedEvent event) {
                updateSupportRate(event.getRate(), event.isSupported());
            }
        };
        adStateListener = new PlayerEventListener() {
            @Override
            public void onValueChangedWithData(int type, Object data) {
                LogUtils.d(logTag, "onShow():" + type);
                PageAdvertiseHandler.handleAdState(type, data);
            }

            @Override
            public void onValueChanged(int type) {
                LogUtils.d(logTag, "PlayerOverlay OnAdStateListeneron Request():", type);
                MenuPanelOverlay.this.context.getAdManager().requestAd(type);
            }
        };
        appContext = context;
        this.playerView = playerView;
        // The context passed in must also implement PingbackRegistry, otherwise construction fails
        // with a ClassCastException.
        pingbackSender = (PingbackRegistry) appContext;
        sourceType = overlayContext.getVideoProvider().getSourceType();
        videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
        overlayPanel = new MenuPanelPingbackSender(appContext, sourceType);
        // The model gets only the weak wrapper. The anonymous listener stays reachable through the
        // videoDataListener field for as long as this overlay lives.
        videoDataWrapper = new WeakVideoDataListener(videoDataListener);
        videoDataModel.addListener(videoDataWrapper);
        // Runs after contentHolders and menuDataModel are created, because setVideo calls clearAd
        // and menuDataModel.setVideo.
        setVideo(overlayContext.getVideoProvider().getCurrent());
        overlayContext.register(this);
        OverlayKeyManager.getInstance().registerKeyController("MENU_VIEW", this);
        currentRate = overlayContext.getPlayerManager().getRate();
        isSupportRate = overlayContext.getPlayerManager().isSupportRate();
        menuDataModel.setEnabled(isSupportRate);
        menuDataModel.setDataModel(videoDataModel);
        functionSwitch = overlayContext.getFunctionSwitch();
        functionSwitch.registerListener(this);
        overlayContext.addOnPlayerHooks(new RateHooks());
        overlayContext.registerReceiver(OnVideoChangedEvent.class, videoChangedReceiver);
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        overlayContext.registerReceiver(OnBaseAdDataEvent.class, baseAdReceiver);
        overlayContext.registerReceiver(OnPlayRateSupportedEvent.class, playRateReceiver);
        overlayContext.registerReceiver(OnNextVideoReadyEvent.class, nextVideoReceiver);
        overlayContext.registerReceiver(OnInteractMediaPlayEvent.class, interactMediaReceiver);
        overlayContext.registerReceiver(OnSkipHeadAndTailEvent.class, skipHeadTailReceiver);
        overlayContext.registerReceiver(OnBitStreamChangedEvent.class, bitStreamChangedReceiver);
        overlayContext.registerReceiver(OnVideoStreamListUpdatedEvent.class, videoStreamReceiver);
        overlayContext.registerReceiver(OnAdInfoEvent.class, adInfoReceiver);
        overlayContext.registerReceiver(OnBitStreamSelectedEvent.class, bitStreamSelectedReceiver);
        overlayContext.registerReceiver(OnPreviewInfoEvent.class, previewReceiver);
        overlayContext.registerReceiver(OnAudioStreamListUpdatedEvent.class, audioStreamReceiver);
        overlayContext.registerReceiver(OnAdaptiveStreamSupportedEvent.class, adaptiveSupportReceiver);
        overlayContext.registerReceiver(OnAdaptiveStreamSwitchEvent.class, adaptiveSwitchReceiver);
        overlayContext.registerReceiver(OnStarPointChangedEvent.class, starPointChangedReceiver);
        overlayContext.registerReceiver(OnStarPointsInfoReadyEvent.class, starPointsReadyReceiver);
        overlayContext.registerReceiver(OnInteractBlockPlayEvent.class, interactBlockReceiver);
        updateSkipHeadAndTail(overlayContext.getConfigProvider().getPlayerProfile().isSupportFeature());
        PlayerConfigDataModel configDataModel = this.context.getDataModel(PlayerConfigDataModel.class);
        isElderMode = configDataModel != null && configDataModel.isElderMode();
        // Started once per overlay. Later calls are ignored while fetchMoreTask is set.
        fetchMoreContentData();
    }

    // Does nothing before the first show builds the views. It rebuilds the common settings map of
    // the card at position 16, passing in the bitstream holder stored under key 8.
    private void refreshCommonSettingContent() {
        if (this.isInited && this.currentVideo != null) {
            for (ContentHolder2 contentHolder : this.contentHolders) {
                if (contentHolder == null || contentHolder.getPosition() != 16) {
                    continue;
                }
                LinkedHashMap<Integer, ContentHolder2> contentsMap = MenuPanelContentsCreator.getInstance().buildContentMap(this.contentMap, this.appContext, this.context, this.menuDataModel.getSceneConfig(), this.currentVideo, this.contentMap.get(8), this.menuDataModel.getEnabled());
                this.contentMap.clear();
                this.contentMap.putAll(contentsMap);
                ((CommonSettingContent) contentHolder.getContent()).setContentMap(contentsMap);
                break;
            }

            this.menuDataModel.setSelectedIds(this.contentMap.keySet());
            this.refreshFocusOnly();
        }

    }

    // Only the INTERACT_RECOMMEND switch affects this panel.
    @Override
    public void onFunctionUpdate(FunctionKey key, boolean enabled) {
        boolean isInteract = false;
        if (key == FunctionKey.INTERACT_RECOMMEND) {
            LogUtils.d(this.logTag, "FunctionSwitch.onDataUpdate INTERACT_RECOMMEND ", enabled);
            isInteract = true;
        }

        if (isInteract) {
            this.refreshCommonSettingContent();
        }

    }

    // A null video is ignored and the previous video is kept.
    private void setVideo(IVideo video) {
        LogUtils.d(this.logTag, ">> setVideo, video=", video);
        if (video == null) {
            LogUtils.d(this.logTag, "setVideo, video is null, return");
        } else {
            IVideo last = this.currentVideo;
            this.currentVideo = video;
            this.menuDataModel.setVideo(this.currentVideo);
            // Ads belong to one video. A carousel also drops them when its live channel id
            // changes, even when equalVideo treats the videos as the same.
            if (!video.equalVideo(last)) {
                this.clearAd();
            }

            if (this.sourceType == SourceType.CAROUSEL) {
                String liveChannelId = video.getLiveChannelId();
                if (last != null && liveChannelId != null && !liveChannelId.equals(last.getLiveChannelId())) {
                    this.clearAd();
                }
            }

            LogUtils.d(this.logTag, "setVideo: oldVideo=", last, ", new video=", this.currentVideo);
            if (!video.equalVideo(last) || this.sourceType == SourceType.CAROUSEL) {
                this.videoChanged.set(true);
            }

            LogUtils.d(this.logTag, "setVideo: oldVideo=", last, ", new video=", this.currentVideo);
            // Forces a rebuild at the next show only when there was a previous video, so the very
            // first video does not count as a change.
            if (this.isVideoChanged(last)) {
                this.needRefreshUI = true;
            }

            // If a playable video arrives while the panel is shown, the panel is closed.
            if (DataUtils.isPlayableVideo(video) && PlayerViewController.getInstance().getViewStatus(5) == IShowController.ViewStatus.STATUS_SHOW) {
                PlayerViewController.getInstance().hide(5);
            }
        }
    }

    // Compares tvIds, and for live and carousel sources also the channel id. The current video's
    // channel id is dereferenced there.
    private boolean isVideoChanged(IVideo lastVideo) {
        return lastVideo != null && (!lastVideo.getTvId().equals(this.currentVideo.getTvId()) || this.isLiveChannelChanged(lastVideo));
    }

    // Replaces contentHolders in one step. Any iteration already under way over the copy-on-write
    // list keeps the old snapshot.
    private void refreshContents() {
        LogUtils.d(this.logTag, ">> refreshContents.");
        this.associativeContent = null;
        List<ContentHolder2> holders = new ArrayList<>();
        ContentLoader contentLoader = MenuPanelContentsCreator.getInstance();
        // In the restricted state there is no associative content, so no episode or playlist card
        // is built.
        if (!Ad5sUtils.isAd5s(this.context)) {
            this.associativeContent = ((MenuPanelContentsCreator) contentLoader).createSourceContent(this.appContext, this.menuDataModel, this.sourceType);
        }

        if (this.associativeContent == null) {
            LogUtils.e(this.logTag, "mAssociativeMenuContentHolder = null");
        }

        if (this.associativeContent != null) {
            holders.add(this.associativeContent);
        }

        contentLoader.fillContentMap(this.contentMap, this.appContext, this.context, this.menuDataModel, holders, this);
        this.menuDataModel.setSelectedIds(this.contentMap.keySet());
        // The "more" cards are added only after the fetch has returned items.
        if (!this.moreContents.isEmpty()) {
            contentLoader.loadContentsByTag(this.appContext, this.context, this.menuDataModel, holders, this.fetchedTag);
        }

        this.contentHolders.clear();
        this.contentHolders.addAll(holders);
        this.refreshFocusOnly();
        this.fillDataOnInit();
        LogUtils.d(this.logTag, "<< refreshContents.");
    }

    // The waterfall views are rebuilt from contentHolders. Cards whose content or view is null are
    // skipped.
    private void refreshWaterFallData() {
        LogUtils.d(this.logTag, "refreshWaterFallData mMenuContentHolderList.getCount() = ", this.contentHolders.size(), ", mSelectType=", this.selectType);
        this.waterFallItems.clear();
        this.waterFallLayout.removeAllViews();
        // These three indices keep only their first match in createWaterFallItem, so they must be
        // reset before each rebuild.
        this.associativeIndex = -1;
        this.trailerIndex = -1;
        this.bitStreamIndex = -1;

        for (int i = 0; i < this.contentHolders.size(); ++i) {
            WaterFallItemMode item = this.createWaterFallItem(i);
            if (item != null) {
                this.waterFallItems.add(item);
            } else {
                LogUtils.e(this.logTag, new Object[]{"waterFallItemModes= null", ",  index =", i});
            }
        }

    }

    // The title color #66F8F8F8 is ARGB with alpha 0x66, about 40% opacity.
    private synchronized void initWaterFallData() {
        LogUtils.d(this.logTag, "initWaterFallData mMenuContentHolderList.getCount() = ", this.contentHolders.size(), ", mSelectType=", this.selectType);
        this.refreshWaterFallData();
        this.waterFallLayout.setDefaultBottomHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_56dp));
        this.waterFallLayout.setDefaultTitleSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_20dp));
        this.waterFallLayout.setSelectTitleSize(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));
        this.waterFallLayout.setItemBottomHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_31dp));
        this.waterFallLayout.setTitlePaddingHeight(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_17dp));
        this.waterFallLayout.setMarginBottom(ResourceUtil.getDimensionPixelSize(R.dimen.dimen_48dp));
        this.waterFallLayout.setDefaultTitleColor(Color.parseColor("#66F8F8F8"));
        this.waterFallLayout.setSelectTitleColor(ResourceUtil.getColor(R.color.local_common_select_text_color));
        Drawable dividerDrawable = ResourceUtil.getDrawable(R.drawable.waterfall_title_divider);
        this.waterFallLayout.setDividerDrawable(dividerDrawable);
        this.waterFallLayout.setSelectChangeListener(new ISelectChangeListener() {
            @Override
            public boolean dispatchKeyEvent(int mWaterfallCurrentIndex, KeyEvent keyEvent) {
                return false;
            }

            // Direction 1 collapses the card above and direction 2 the card below. Direction 0 is
            // the initial selection, which always forces focus into the card. Other moves request
            // focus only if the card does not already hold it.
            @Override
            public void selectChange(int selectPos, int dirction) {
                LogUtils.e(logTag, "selectChange selectPos=", selectPos, " dirction=", dirction, " mSelectType= ", selectType);
                selectPosition = selectPos;
                if (selectPos < contentHolders.size() && contentHolders.get(selectPos).getContent() != null) {
                    if (dirction == 1 && selectPos - 1 >= 0) {
                        contentHolders.get(selectPos - 1).getContent().hide(false);
                    } else if (dirction == 2 && selectPos + 1 < contentHolders.size() - 1) {
                        contentHolders.get(selectPos + 1).getContent().hide(false);
                    }

                    if (contentHolders.size() > selectPos + 1) {
                        Content nextContent = contentHolders.get(selectPos + 1).getContent();
                        if (nextContent != null && nextContent instanceof PlaylistContent) {
                            boolean isEmpty = ListUtils.isEmpty((List) nextContent.getContentData());
                            LogUtils.d(logTag, "nextContent empty=" + isEmpty);
                            ((PlaylistContent) nextContent).setCurrentVideo(currentVideo);
                        }
                    }

                    Content content = contentHolders.get(selectPos).getContent();
                    if (content != null) {
                        refreshContentAt(selectPosition);
                        if (dirction == 0) {
                            if (content instanceof PlaylistContent) {
                                boolean empty = ListUtils.isEmpty((List) content.getContentData());
                                LogUtils.d(logTag, "setDefaultFocusOnShow empty=", empty);
                                ((PlaylistContent) content).setCurrentVideo(currentVideo);
                            }

                            if (content instanceof EpisodeContent) {
                                refreshFocus(12);
                            } else {
                                content.getFocusableView().requestFocus();
                            }
                        } else if (content.getFocusableView() != null && !content.getFocusableView().hasFocus()) {
                            content.getFocusableView().requestFocus();
                        }

                        content.show();
                        boolean empty;
                        if (content instanceof TrailerListContent) {
                            empty = ListUtils.isEmpty((List) content.getContentData());
                            LogUtils.d(logTag, "setDefaultFocusOnShow empty=", empty);
                            ((TrailerListContent) content).selectVideo(currentVideo);
                            if (content.getFocusableView() != null && !content.getFocusableView().hasFocus()) {
                                content.getFocusableView().requestFocus();
                            }
                        } else if (content instanceof PlaylistContent) {
                            empty = ListUtils.isEmpty((List) content.getContentData());
                            LogUtils.d(logTag, "setDefaultFocusOnShow empty=", empty);
                            ((PlaylistContent) content).setCurrentVideo(currentVideo);
                            if (content.getFocusableView() != null && !content.getFocusableView().hasFocus()) {
                                content.getFocusableView().requestFocus();
                            }
                        } else if (content instanceof CourseListContent) {
                            empty = ListUtils.isEmpty((List) content.getContentData());
                            LogUtils.d(logTag, "setDefaultFocusOnShow empty=", empty);
                            ((CourseListContent) content).setCurrentVideo(currentVideo);
                            if (content.getFocusableView() != null && !content.getFocusableView().hasFocus()) {
                                content.getFocusableView().requestFocus();
                            }
                        } else if (content instanceof DetailContent) {
                            if (currentVideo != null) {
                                ((DetailContent) content).setCurrentBitStream(videoDataModel.getCurrentBitStream());
                            }

                            if (content.getFocusableView() != null && !content.getFocusableView().hasFocus()) {
                                content.getFocusableView().requestFocus();
                            }
                        }

                        // The show pingback is debounced, so only the card still selected after
                        // 500 ms is reported.
                        scheduleSelectUpdate();
                    }
                }
            }
        });
        this.waterFallLayout.setAnimListener(this);
    }

    // Removing the pending message first leaves at most one report in flight. arg1 carries the
    // selected card index at the time of scheduling.
    private void scheduleSelectUpdate() {
        this.messageHandler.removeMessages(100);
        Message msg = this.messageHandler.obtainMessage(100, this.selectPosition, 0);
        this.messageHandler.sendMessageDelayed(msg, 500L);
    }

    // Tab 11 starts on the bitstream card. Tab 12 starts on the associative card, or on the
    // episode-or-playlist card if there is none. Every other tab, and any missing card (index -1),
    // starts on card 0.
    private synchronized void resolveSelectPos() {
        this.selectPosition = 0;
        switch (this.selectType) {
            case 11:
                if (this.bitStreamIndex != -1) {
                    this.selectPosition = this.bitStreamIndex;
                }
                break;
            case 12:
                if (this.associativeIndex != -1) {
                    this.selectPosition = this.associativeIndex;
                } else if (this.trailerIndex != -1) {
                    this.selectPosition = this.trailerIndex;
                }
                break;
            default:
                break;
        }

        this.setWaterFallSelectPos(this.selectPosition);
    }

    private void setWaterFallSelectPos(int selectPose) {
        LogUtils.d(this.logTag, "selectChange selectPos = ", selectPose);
        if (this.waterFallLayout != null && this.waterFallItems != null && !this.waterFallItems.isEmpty()) {
            this.waterFallLayout.setSelectPos(selectPose);
            this.waterFallLayout.refreshData(this.waterFallItems);
        }
    }

    // Types 10 and 13 leave focus where it is. Type 12 focuses the associative card only if it is
    // an EpisodeContent that does not have focus yet. Any other type focuses the selected card.
    private void refreshFocus(int type) {
        LogUtils.d(this.logTag, "refreshFocus type = ", type);
        switch (type) {
            case 10:
            case 13:
                break;
            case 12:
                if (this.associativeIndex != -1 && this.contentHolders.get(this.associativeIndex).getContent().getFocusableView() != null && !this.contentHolders.get(this.associativeIndex).getContent().getFocusableView().hasFocus() && this.contentHolders.get(this.associativeIndex).getContent() instanceof EpisodeContent) {
                    ((EpisodeContent) this.contentHolders.get(this.associativeIndex).getContent()).setShowType(this.showType);
                    this.contentHolders.get(this.associativeIndex).getContent().getFocusableView().requestFocus();
                }
                break;
            default:
                this.contentHolders.get(this.selectPosition).getContent().getFocusableView().requestFocus();
                break;
        }

    }

    // Card position 16 is common settings: rate, star and audio track button. Position 21 is the
    // speed card. Both read from the holder at selectPosition.
    private void refreshContentAt(int index) {
        if (index <= this.contentHolders.size()) {
            int position = this.contentHolders.get(index).getPosition();
            LogUtils.e(this.logTag, new Object[]{"refresh= ", position});
            switch (position) {
                case 16:
                    ((CommonSettingContent) this.contentHolders.get(this.selectPosition).getContent()).refreshRate(this.isSupportRate, this.currentRate);
                    ((CommonSettingContent) this.contentHolders.get(this.selectPosition).getContent()).setStarValuePoint(this.selectedStar);
                    ((CommonSettingContent) this.contentHolders.get(this.selectPosition).getContent()).refreshAudioTrackBtn();
                    break;
                case 21:
                    ((SpeedSettingCardContent) this.contentHolders.get(this.selectPosition).getContent()).onRateChanged(this.isSupportRate, this.currentRate);
                    break;
                default:
                    break;
            }

        }
    }

    // Channel ids count only for live and carousel sources. The current video's channel id must
    // not be null.
    private boolean isLiveChannelChanged(IVideo last) {
        String curLiveChannelID = this.currentVideo.getLiveChannelId();
        String lastLiveChannelID = last.getLiveChannelId();
        LogUtils.d(this.logTag, ">> isLiveChannelChanged, sourceType=", this.sourceType, ", curLiveChannelID=", curLiveChannelID, ", lastLiveChannelID=", lastLiveChannelID);
        boolean ret = (SourceType.CAROUSEL == this.sourceType || SourceType.LIVE == this.sourceType) && !curLiveChannelID.equals(lastLiveChannelID);
        LogUtils.d(this.logTag, "<< isLiveChannelChanged, ret=", ret);
        return ret;
    }

    // Called once, on the first show. The order is views, contents, data, then the waterfall.
    private void initViews() {
        LogUtils.d(this.logTag, ">> initViews.");
        this.needRefreshUI = false;
        this.menuPanelView = this.playerView.getMenuPanelView();
        this.waterFallLayout = (WaterFallLayout) this.menuPanelView.findViewById(R.id.water_pull_view);
        this.initWaveAnim();
        this.initContents();
        this.fillDataOnInit();
        if (this.contentHolders == null || this.contentHolders.size() == 0) {
            LogUtils.e(this.logTag, "content list == null");
        }

        this.initWaterFallData();
        LogUtils.d(this.logTag, "<< initViews.");
    }

    private void fetchMoreContentData() {
        LogUtils.d(this.logTag, "fetchMoreContentData Start");
        if (this.fetchMoreTask != null) {
            LogUtils.w(this.logTag, "fetchMoreContentData() FetchMoreContentTask have done");
        } else {
            this.fetchMoreTask = new FetchMoreContentTask();
            this.fetchMoreTask.setCallback(new DataTask.DataCallback<DataState>() {
                @Override
                public void onSuccess(final DataState result) {
                    // Results are applied on the handler's thread. A doHide of type 2 drops them
                    // if they are still pending.
                    MenuPanelOverlay.this.overlayHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Used only when the result is enabled and at least one item is
                            // enabled. It marks the panel for a rebuild at the next show.
                            if (result != null && result.getEnabled() && result.getItems() != null && isVipCheckNeeded(result.getItems())) {
                                LogUtils.d(MenuPanelOverlay.this.logTag, new Object[]{"fetchMoreContentData Success = ", result.getItems()});
                                MenuPanelOverlay.this.fetchedTag = result.getUserId();
                                List<PlayInfo> infos = result.getItems();
                                MenuPanelOverlay.this.removeFilteredContent(infos);
                                MenuPanelOverlay.this.moreContents.addAll(infos);
                                MenuPanelOverlay.this.needRefreshUI = true;
                            }

                        }
                    });
                }

                // A failed fetch is only logged. The panel then has no "more" items, and no retry
                // is made.
                @Override
                public void onFailed(ApiException e) {
                    LogUtils.d(MenuPanelOverlay.this.logTag, new Object[]{">> fetchMoreContentData Failed, e=", e.getMessage()});
                }
            });
            this.fetchMoreTask.execute();
        }
    }

    // Only in aged home mode. "mycenter" is always removed, and "homepage" too in elder mode.
    private void removeFilteredContent(List<PlayInfo> infos) {
        if (GetInterfaceTools.getHomeModeHelper().isAgedMode() && !ListUtils.isEmpty(infos)) {
            Iterator<PlayInfo> it = infos.iterator();

            while (it.hasNext()) {
                PlayInfo playInfo = it.next();
                if (playInfo.getDescription().equals("mycenter")) {
                    it.remove();
                }

                if (this.isElderMode && playInfo.getDescription().equals("homepage")) {
                    it.remove();
                }
            }
        }

    }

    // True if any item is enabled. An empty list gives false.
    private boolean isVipCheckNeeded(List<PlayInfo> infos) {
        for (PlayInfo item : infos) {
            if (item.getEnabled()) {
                return true;
            }
        }

        return false;
    }

    // Also records where the special cards sit. The bitstream, associative and trailer indices
    // take the first match. The star, Dolby and language indices take the last match.
    private WaterFallItemMode createWaterFallItem(int index) {
        LogUtils.d(this.logTag, "addContent, index=", index);
        Content contentInfo = this.contentHolders.get(index).getContent();
        if (contentInfo == null) {
            return null;
        } else {
            // Every card starts collapsed. selectChange shows only the selected one.
            contentInfo.hide(false);
            View mCurContentView = contentInfo.getView();
            if (mCurContentView == null) {
                LogUtils.e(this.logTag, new Object[]{"mCurContentView is null index=", index});
                return null;
            } else {
                mCurContentView.setVisibility(View.VISIBLE);
                if (this.bitStreamIndex == -1 && AlbumDetailConstants.TAG_BITSTREAM.equals(this.contentHolders.get(index).getTag())) {
                    this.bitStreamIndex = index;
                }

                if (this.associativeIndex == -1 && this.associativeContent == this.contentHolders.get(index)) {
                    this.associativeIndex = index;
                }

                if (this.trailerIndex == -1 && AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(this.contentHolders.get(index).getTag())) {
                    this.trailerIndex = index;
                }

                if (AlbumDetailConstants.TAG_STAR.equals(this.contentHolders.get(index).getTag())) {
                    this.justLookIndex = index;
                }

                if (AlbumDetailConstants.TAG_DOLBY.equals(this.contentHolders.get(index).getTag())) {
                    this.dolbyIndex = index;
                }

                if (AlbumDetailConstants.TAG_AUDIO_LANGUAGE.equals(this.contentHolders.get(index).getTag())) {
                    this.languageIndex = index;
                }

                return contentInfo.getWaterFallItemMode();
            }
        }
    }

    // Requires both stream lists from the data model. Otherwise the card keeps its previous state.
    private void fillBitStreamData(Content<?, ?> content) {
        LogUtils.d(this.logTag, ">> fillBitStreamData");
        if (this.currentVideo != null && this.videoDataModel.getAllVideoStreams() != null && this.videoDataModel.getAllAudioStreams() != null) {
            ((DetailContent) content).setAdaptiveSupported(this.adaptiveSupported);
            ((DetailContent) content).setVideo(this.currentVideo);
            ((DetailContent) content).setAccountStatus(this.accountStatus);
        } else {
            LogUtils.d(this.logTag, "fillBitStreamData, invalid video or VideoBitStream.");
        }

    }

    // Chooses the same stream lists as the bitstream card, but only writes them to the log.
    private void logBitStreamData(Content<?, ?> content) {
        LogUtils.d(this.logTag, ">> fillBitStreamData");
        if (this.currentVideo != null && this.videoDataModel.getAllVideoStreams() != null && this.videoDataModel.getAllAudioStreams() != null) {
            List<VideoStream> videoListAll;
            List<AudioStream> audioListAll;
            if (DataUtils.usesPlayStreams(this.sourceType)) {
                videoListAll = this.videoDataModel.getPlayVideoStreams();
                audioListAll = this.videoDataModel.getPlayAudioStreams();
            } else {
                videoListAll = this.videoDataModel.getAllVideoStreams();
                audioListAll = this.videoDataModel.getAllAudioStreams();
            }

            List<VideoStream> listVIP = this.videoDataModel.getVipVideoStreams();
            LogUtils.d(this.logTag, new Object[]{"fillBitStreamData,  SourceType=", this.sourceType, "videoListAll=", videoListAll, "audioListAll=", audioListAll, " listVIP=", listVIP});
        } else {
            LogUtils.d(this.logTag, "fillBitStreamData, invalid video or VideoBitStream.");
        }

    }

    // List cards are filled only when their data is already present. Later arrivals come through
    // the video data listener.
    private void fillDataOnInit() {
        LogUtils.d(this.logTag, ">> fillDataOnInit");
        if (this.currentVideo == null) {
            LogUtils.d(this.logTag, "fillDataOnInit, mCurrentVideo is null;");
        } else {
            IVideo curVideo = this.currentVideo;
            LogUtils.d(this.logTag, new Object[]{"fillDataOnInit, mMenuContentHolderList=", this.contentHolders});

            for (ContentHolder2 contentHolder : this.contentHolders) {
                Content content = contentHolder.getContent();
                String tag = contentHolder.getTag();
                if (AlbumDetailConstants.TAG_BITSTREAM.equals(tag)) {
                    ((DetailContent) content).setCurrentBitStream(this.videoDataModel.getCurrentBitStream());
                    this.fillBitStreamData(content);
                } else if (AlbumDetailConstants.TAG_SETTINGS.equals(tag)) {
                    ((CommonSettingContent) content).setBitStreamSelection(this.videoDataModel.getCurrentBitStream());
                    this.logBitStreamData(content);
                } else if (AlbumDetailConstants.TAG_EPISODE.equals(tag)) {
                    ((EpisodeContent) content).setCurrentVideo(curVideo);
                    if (this.videoDataModel.getEpisodeVideos().size() > 0) {
                        this.fillEpisodeContent(content);
                    }
                } else if (AlbumDetailConstants.TAG_RECOMMEND_EPISODES.equals(tag)) {
                    ((CourseListContent) content).setCurrentVideo(curVideo);
                    if (this.videoDataModel.getEpisodeVideos().size() > 0) {
                        this.fillRecommendContent(content);
                    }
                } else if (AlbumDetailConstants.TAG_SOURCE_EPISODES.equals(tag)) {
                    ((PlaylistContent) content).setCurrentVideo(curVideo);
                    this.fillSourceEpisodes(content);
                } else if (AlbumDetailConstants.TAG_TRAILER.equals(tag)) {
                    ((TrailerListContent) content).selectVideo(curVideo);
                    this.fillTrailers(content);
                } else if (AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(tag)) {
                    ((PlaylistContent) content).setCurrentVideo(curVideo);
                    if (this.videoDataModel.getEpisodeVideos().size() > 0) {
                        this.fillEpisodeOrPlaylist(content);
                    }
                } else if (AlbumDetailConstants.TAG_PLAYLIST.equals(tag)) {
                    ((PlaylistContent) content).setCurrentVideo(curVideo);
                    if (!this.videoDataModel.getCurrentPlaylist().isEmpty()) {
                        this.fillPlaylistContent(content);
                    }
                } else if (AlbumDetailConstants.TAG_CURRENT_PLAYLIST.equals(tag)) {
                    ((PlaylistContent) content).setCurrentVideo(curVideo);
                    if (!this.videoDataModel.getCurrentPlaylist().isEmpty()) {
                        this.fillCurrentPlaylist(content);
                    }
                } else if (AlbumDetailConstants.TAG_RECOMMENDATION.equals(tag)) {
                    ((PlaylistContent) content).setCurrentVideo(curVideo);
                    if (!this.videoDataModel.getCurrentPlaylist().isEmpty()) {
                        this.fillPlaylist(content);
                    }
                } else if (AlbumDetailConstants.TAG_SCREEN_RATIO.equals(tag)) {
                    ((ScreenRatioContent) content).setOptions(screenRatioOptions);
                    // Index 1 of screenRatioOptions is fullscreen (value 4) and index 0 is
                    // original (value 1). Stretch on therefore selects value 4.
                    int index = PlayerSettings.getStretchPlaybackToFullScreen() ? 1 : 0;
                    ((ScreenRatioContent) content).setSelectedValue(screenRatioOptions.get(index).first);
                } else if (AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST.equals(tag)) {
                    if (!this.videoDataModel.getEpisodeVideos().isEmpty()) {
                        this.fillEpisodeOrPlaylist(content);
                    }
                } else if (AlbumDetailConstants.TAG_STAR.equals(tag)) {
                    this.fillStarContent(content);
                } else if (AlbumDetailConstants.TAG_AUDIO_LANGUAGE.equals(tag)) {
                    this.fillAudioLanguages(content);
                } else if (AlbumDetailConstants.TAG_MORE.equals(tag)) {
                    this.fillMoreContents(content);
                } else {
                    LogUtils.d(this.logTag, new Object[]{"unhandled content tag=", tag});
                }
            }
        }
    }

    // Star points from the player event take priority over the video's own star list.
    private void fillStarContent(Content<?, ?> content) {
        if (!ListUtils.isEmpty(this.starList)) {
            ((JustLookContent) content).setStars(this.starList);
        } else if (this.currentVideo != null && !ListUtils.isEmpty(this.currentVideo.getStarList())) {
            ((JustLookContent) content).setStars(this.currentVideo.getStarList());
        }

    }

    private void fillPlaylistContent(Content<?, ?> content) {
        ((PlaylistContent) content).setVideoList(this.videoDataModel.getCurrentPlaylist());
    }

    // Single-recommend videos show the current playlist in place of the episode list. Several of
    // the methods below apply the same rule.
    private void fillEpisodeContent(Content<?, ?> content) {
        ((EpisodeContent) content).setVideoList(this.currentVideo.getVideoSource() == VideoSource.SIGNLE_RECOMMEND ? this.videoDataModel.getCurrentPlaylist() : this.videoDataModel.getEpisodeVideos());
    }

    private void fillRecommendContent(Content<?, ?> content) {
        ((CourseListContent) content).setVideoList(this.currentVideo.getVideoSource() == VideoSource.SIGNLE_RECOMMEND ? this.videoDataModel.getCurrentPlaylist() : this.videoDataModel.getEpisodeVideos());
    }

    private void fillSourceEpisodes(Content<?, ?> content) {
        ((PlaylistContent) content).setVideoList(this.currentVideo.getVideoSource() == VideoSource.SIGNLE_RECOMMEND ? this.videoDataModel.getCurrentPlaylist() : this.videoDataModel.getEpisodeVideos());
    }

    private void fillTrailers(Content<?, ?> content) {
        ((TrailerListContent) content).applyVideoList(this.videoDataModel.getSourceTrailerList());
    }

    private void fillPlaylist(Content<?, ?> content) {
        ((PlaylistContent) content).setVideoList(this.videoDataModel.getCurrentPlaylist());
    }

    private void fillCurrentPlaylist(Content<?, ?> content) {
        ((PlaylistContent) content).setVideoList(this.videoDataModel.getCurrentPlaylist());
    }

    // Marks the latest episode in the list, without replacing the list.
    private void fillLastEpisode(Content<?, ?> content) {
        ((PlaylistContent) content).setCurrentVideo(this.videoDataModel.getLastedEpisode());
    }

    private void fillEpisodeOrPlaylist(Content<?, ?> content) {
        ((PlaylistContent) content).setVideoList(this.currentVideo.getVideoSource() == VideoSource.SIGNLE_RECOMMEND ? this.videoDataModel.getCurrentPlaylist() : this.videoDataModel.getEpisodeVideos());
    }

    private void fillAudioLanguages(Content<?, ?> content) {
        BitStream cur = this.videoDataModel.getCurrentBitStream();
        if (this.currentVideo != null && cur != null) {
            List<AudioStream> languageList = this.videoDataModel.getLanguageAudioStreams();
            // Fewer than two languages leave the card empty, because there is nothing to choose
            // between.
            if (languageList != null && languageList.size() >= 2) {
                ((AudioTrackContent) content).setStreams(languageList);
                ((AudioTrackContent) content).setSelectedStream(cur.getAudioStream());
            }

        }
    }

    private void fillMoreContents(Content<?, ?> content) {
        if (!this.moreContents.isEmpty()) {
            ((MoreContentPanel) content).updateItems(this.moreContents);
        }

    }

    // The wave animation is attached to the decor view, so it needs an Activity context.
    private void initWaveAnim() {
        if (!(this.appContext instanceof Activity)) {
            LogUtils.d(this.logTag, "initWaveAnim not Activity");
        } else {
            WaveAnimViewFinder.addWaveAnimViewToDecorViewEnd(this.appContext);
        }
    }

    private void initContents() {
        if (this.currentVideo == null) {
            LogUtils.d(this.logTag, "mCurrentVideo is null!!");
        } else {
            ContentLoader contentLoader = MenuPanelContentsCreator.getInstance();
            contentLoader.loadContents(this.appContext, this.context, this.menuDataModel, this.contentHolders);
            contentLoader.fillContentMap(this.contentMap, this.appContext, this.context, this.menuDataModel, this.contentHolders, this);
            LogUtils.d(this.logTag, new Object[]{"initContents\uff1a", this.contentHolders});
            this.menuDataModel.setSelectedIds(this.contentMap.keySet());

            // The associative card is the last holder whose position is one of the list types 1,
            // 2, 3, 7, 14, 15 or 33.
            for (ContentHolder2 item : this.contentHolders) {
                if (item.getPosition() != 1 && item.getPosition() != 2 && item.getPosition() != 15 && item.getPosition() != 7 && item.getPosition() != 33 && item.getPosition() != 3 && item.getPosition() != 14) {
                    continue;
                }

                this.associativeContent = item;
            }

            if (this.associativeContent == null) {
                LogUtils.d(this.logTag, "mAssociativeMenuContentHolder = null");
            }

            if (!this.moreContents.isEmpty()) {
                contentLoader.loadContentsByTag(this.appContext, this.context, this.menuDataModel, this.contentHolders, this.fetchedTag);
            }

            this.refreshFocusOnly();
        }
    }

    // Rebinds listeners after contents change. bindContentListener keeps existing item listeners
    // for most card types.
    private void refreshFocusOnly() {
        for (ContentHolder2 holder : this.contentHolders) {
            this.bindContentListener(holder);
        }

    }

    // Reports only when the card at position 8 is the bitstream card.
    private void notifyHDRToggle(boolean isOpen) {
        if (!ListUtils.isEmpty(this.contentHolders)) {
            ContentHolder2 contentHolder = this.findHolderByPosition(8);
            if (contentHolder != null && AlbumDetailConstants.TAG_BITSTREAM.equals(contentHolder.getTag())) {
                LogUtils.d(this.logTag, ">> notifyHDRToggle bitStramContent!!! isOpen ", isOpen);
                if (!isOpen) {
                    this.overlayPanel.sendHdrClickPingback(this.currentVideo, "quality_hdr_open", isOpen, this.getNowSpeedText(), this.getCommonSettingPosition(8));
                } else {
                    this.overlayPanel.sendHdrClickPingback(this.currentVideo, "quality_hdr_close", isOpen, this.getNowSpeedText(), this.getCommonSettingPosition(8));
                }
            }

        }
    }

    // The isShown and isShowing guard stops a second show while the panel is already up or still
    // sliding in.
    private void doShow(boolean animation) {
        LogUtils.d(this.logTag, ">> doShow ", this.isShown, " mNeedRefreshUI=", this.needRefreshUI, " mIsShowing=", this.isShowing);
        if (!this.isShown && !this.isShowing) {
            LogUtils.d(this.logTag, ">> doShow preAdjustHeight");
            this.isShown = true;
            // The order matters. Contents are rebuilt first. refreshWaterFallData then recomputes
            // the card indices, and resolveSelectPos reads those indices.
            if (this.needRefreshUI) {
                this.needRefreshUI = false;
                this.refreshContents();
                this.clearAd();
                this.refreshWaterFallData();
                this.resolveSelectPos();
            } else {
                this.resolveSelectPos();
            }

            this.preAdjustHeight();
            // The selection panel hint is counted per app version. For example, a stored "v,2"
            // under the same version is rewritten as "v,3". The next show reads 3 and sets the
            // hint as permanently shown.
            if (!PlayerSettings.isSelectionPanelShown() && this.showType == 20) {
                String panelShowRecord = PlayerSettings.getSelectionPanelShowRecord();
                LogUtils.e(this.logTag, new Object[]{"getSelectionPanelShownCount\uff1a", panelShowRecord});
                int panelShownCount = this.getSelectionPanelShownCount(panelShowRecord);
                if (panelShownCount < 3) {
                    String version = Project.getInstance().getBuild().getVersionString();
                    ++panelShownCount;
                    PlayerSettings.setSelectionPanelShowRecord(version + "," + panelShownCount);
                } else {
                    PlayerSettings.setSelectionPanelShown(true);
                }
            }

            // doShow(false) only updates the state flags. showWithType has already made the view
            // visible.
            if (animation) {
                this.isShowing = true;
                this.animStart();
                this.doShowHideInner(true);
            }

        }
    }

    // The stored record has the form "version,count".
    private int getSelectionPanelShownCount(String panelShowCountStr) {
        int panelShownCount = 0;
        if (!StringUtils.isEmpty(panelShowCountStr)) {
            String version = Project.getInstance().getBuild().getVersionString();
            String[] contentArr = this.splitContent(panelShowCountStr);
            String oldVsersion = contentArr[0];
            String countString = contentArr[1];
            // A record saved under another app version counts as 0, so the count starts again
            // after an update.
            if (!StringUtils.isEmpty(version) && version.contentEquals(oldVsersion)) {
                panelShownCount = this.parseShownCount(countString);
            }
        }

        return panelShownCount;
    }

    private String[] splitContent(String content) {
        LogUtils.d(this.logTag, "splitContent:", content);

        try {
            if (content.contains(",")) {
                return content.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // An empty or non-numeric count is read as 0.
    private int parseShownCount(String count) {
        int numCount = 0;
        if (!StringUtils.isEmpty(count)) {
            try {
                numCount = Integer.valueOf(count);
            } catch (Exception e) {
            }
        }

        return numCount;
    }

    // Only when showType is 20. An episode card is focused once per show. hasFocusSet is reset
    // when the panel hides.
    private void handleContentRequestFocus(int type) {
        LogUtils.d(this.logTag, "handleContentRequestFocus()");
        if (this.showType == 20) {
            LogUtils.d(this.logTag, "handleContentRequestFocus contentType=", type);
            Content content = null;
            switch (type) {
                case 1:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_EPISODE);
                    break;
                case 2:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_SOURCE_EPISODES);
                    break;
                case 3:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_RECOMMENDATION);
                    break;
                case 7:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_PLAYLIST);
                    break;
                case 14:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_EPISODE_OR_PLAYLIST);
                    break;
                case 15:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_TRAILER);
                    break;
                case 33:
                    content = this.findContentByTag(AlbumDetailConstants.TAG_CURRENT_PLAYLIST);
                    break;
                default:
                    break;
            }

            boolean isEmpty;
            if (content != null && content.getFocusableView() != null) {
                if (content instanceof EpisodeContent) {
                    if (content.getFocusableView().isShown() && !this.hasFocusSet) {
                        LogUtils.d(this.logTag, "setDefaultFocusOnShow hasfocus=", this.hasFocusSet);
                        content.getFocusableView().requestFocus();
                        if (!this.hasFocusSet) {
                            this.hasFocusSet = true;
                        }
                    }
                } else if (content instanceof PlaylistContent) {
                    isEmpty = ListUtils.isEmpty((List) content.getContentData());
                    LogUtils.d(this.logTag, "handleContentRequestFocus empty=", isEmpty);
                    content.getFocusableView().requestFocus();
                }
            }
        }

    }

    // Cancels a pending show pingback so a panel that is being hidden is not reported as seen.
    private void hideOverlayContent(boolean needAnimation) {
        LogUtils.d(this.logTag, ">> doHide mIsShown=", this.isShown, " mIsDismissing=", this.isDismissing);
        this.hideContents();
        if (this.messageHandler != null) {
            this.messageHandler.removeMessages(100);
        }

        this.isShowing = false;
        this.hasFocusSet = false;
        // Without animation the panel goes GONE at once. With animation, GONE is applied in
        // onAnimationEnd.
        if (!needAnimation) {
            this.menuPanelView.setVisibility(View.GONE);
            this.isDismissing = false;
            this.isShown = false;
        } else if (this.menuPanelView.getVisibility() == View.VISIBLE && !this.isDismissing) {
            // Only a visible panel that is not already dismissing starts the hide animation, so
            // repeated hide calls do not restart it.
            this.isShown = false;
            this.isDismissing = true;
            this.animStart();
            this.doShowHideInner(false);
        }

    }

    // The selected list card is collapsed and its selection cleared, and every detail and "more"
    // card is collapsed.
    private void hideContents() {
        LogUtils.d(this.logTag, ">> hideContent mSelectPosition:", this.selectPosition);
        if (this.selectPosition > -1 && !ListUtils.isEmpty(this.contentHolders) && this.contentHolders.size() > this.selectPosition) {
            Content contentInfo = this.contentHolders.get(this.selectPosition).getContent();
            if (contentInfo == null) {
                return;
            }

            if (contentInfo instanceof EpisodeContent) {
                ((EpisodeContent) contentInfo).hide(true);
            } else if (contentInfo instanceof PlaylistContent) {
                ((PlaylistContent) contentInfo).clearSelection();
                ((PlaylistContent) contentInfo).hide(true);
            } else if (contentInfo instanceof TrailerListContent) {
                contentInfo.hide(true);
            }
        }

        for (ContentHolder2 holder : this.contentHolders) {
            if (holder.getContent() instanceof DetailContent) {
                ((DetailContent) holder.getContent()).hide(true);
            } else if (holder.getContent() instanceof MoreContentPanel) {
                ((MoreContentPanel) holder.getContent()).hide(true);
            }
        }

    }

    // Ads are dropped from every card type that can show one.
    protected void clearAd() {
        LogUtils.d(this.logTag, "clearAd()");

        for (ContentHolder2 holder : this.contentHolders) {
            Content content = holder.getContent();
            if (content instanceof DetailContent) {
                ((DetailContent) content).clearAd();
            } else if (content instanceof TrailerListContent) {
                ((TrailerListContent) content).clearAd();
            } else if (content instanceof PlaylistContent) {
                ((PlaylistContent) content).clearAd();
            } else if (content instanceof EpisodeContent) {
                ((EpisodeContent) content).clearAd();
            }
        }

    }

    private void preAdjustHeight() {
        LogUtils.d(this.logTag, ">> preAdjustHeight() ");
        this.applyHdrPreAdjust();
    }

    // Only an episode associative card adjusts its height for an HDR row.
    private void applyHdrPreAdjust() {
        if (this.associativeContent != null && this.associativeContent.getContent() instanceof EpisodeContent) {
            Content content = this.associativeContent.getContent();
            if (content != null) {
                if (this.hasBitStreamHDRType()) {
                    ((EpisodeContent) content).setHdrPreAdjust(true);
                } else {
                    ((EpisodeContent) content).setHdrPreAdjust(false);
                }

            }
        }
    }

    private boolean hasBitStreamHDRType() {
        LogUtils.d(this.logTag, ">> hasBitStreamHDRType");
        boolean isHasHDR = false;
        if (this.currentVideo != null) {
            List<VideoStream> videoList;
            if (DataUtils.usesPlayStreams(this.sourceType)) {
                videoList = this.videoDataModel.getPlayVideoStreams();
            } else {
                videoList = this.videoDataModel.getAllVideoStreams();
            }

            // Any stream with a dynamic range type other than 0 counts as HDR.
            for (int i = 0; i < videoList.size(); ++i) {
                if (videoList.get(i).getDynamicRangeType() != 0) {
                    return true;
                }
            }

            // The test flag forces the HDR layout even when no HDR stream exists.
            if (MultiProcessMode.isTestHdrBitStream()) {
                LogUtils.d(this.logTag, " testHDRBitStreamData ");
                isHasHDR = true;
            }

            return isHasHDR;
        } else {
            LogUtils.d(this.logTag, "hasBitStreamHDRType, invalid video or VideoBitStream.");
            return false;
        }
    }

    private void updateSkipHeadAndTail(boolean skip) {
        LogUtils.i(this.logTag, new Object[]{"updateSkipHeadAndTail = ", skip});
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_MORE);
        if (content != null) {
            ((MoreContentPanel) content).updateSkipCheckState(skip);
        }

    }

    // Each stream update also marks the panel for a rebuild at its next show.
    private void updateVideoStream(List<VideoStream> vsList, BitStream bitStream) {
        LogUtils.i(this.logTag, new Object[]{"updateVideoStream( ", bitStream, ",list ", vsList, ")"});
        this.updateBitStreamContent(bitStream);
        this.updateCommonSetting(bitStream);
        this.updateDolbyContent(bitStream);
        this.needRefreshUI = true;
    }

    private void updateAudioStream(List<AudioStream> audioList, BitStream bitStream) {
        LogUtils.d(this.logTag, new Object[]{"updateAudioStream languageList=", audioList, " curLanguage=", bitStream});
        this.updateAudioContent(audioList, bitStream);
        this.needRefreshUI = true;
    }

    private void updateBitStreamContent(BitStream bitStream) {
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_BITSTREAM);
        if (content != null) {
            ((DetailContent) content).setCurrentBitStream(bitStream);
            this.fillBitStreamData(content);
            this.preAdjustHeight();
        }

    }

    private void updateCommonSetting(BitStream bitStream) {
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_SETTINGS);
        if (content != null) {
            ((CommonSettingContent) content).setBitStreamSelection(bitStream);
            this.logBitStreamData(content);
            this.preAdjustHeight();
            // The Dolby switch nested in common settings under type 13 is on when the audio type
            // is 1.
            DolbySwitchContent dolbyContent = (DolbySwitchContent) ((CommonSettingContent) content).getContent(13);
            if (dolbyContent != null) {
                dolbyContent.applySelection(Boolean.valueOf(bitStream.getAudioType() == 1));
            }
        }

    }

    private void updateDolbyContent(BitStream bitStream) {
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_DOLBY_SWITCH);
        LogUtils.i(this.logTag, new Object[]{"updateDolbyContent( ", bitStream, ")"});
        if (content != null) {
            ((DolbySwitchContent) content).applySelection(Boolean.valueOf(bitStream.getAudioType() == 1));
        }

    }

    private void updateAudioContent(List<AudioStream> audioList, BitStream bitStream) {
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_AUDIO_TRACK_BTN);
        Content<?, ?> audioContent = this.findContentByTag(AlbumDetailConstants.TAG_AUDIO_LANGUAGE);
        if (content != null) {
            ((AudioTrackBtnContent) content).updateTitle(bitStream);
        }

        if (audioContent != null) {
            ((AudioTrackContent) audioContent).setSelectedStream(bitStream.getAudioStream());
            this.preAdjustHeight();
        }

    }

    // Stored so that a bitstream card built later receives the status through fillBitStreamData.
    private void updateAccountStatus(int status) {
        Content<?, ?> content = this.findContentByTag(AlbumDetailConstants.TAG_BITSTREAM);
        LogUtils.i(this.logTag, new Object[]{"updateAccountStatus( ", status, ")"});
        this.accountStatus = status;
        if (content != null) {
            ((DetailContent) content).setAccountStatus(status);
        }

    }

    @Override
    public void animStart() {
        LogUtils.d(this.logTag, "animStart");
        if (this.associativeContent != null) {
            Content content = this.associativeContent.getContent();
            if (content != null && content instanceof EpisodeContent) {
                ((EpisodeContent) content).startAnim();
            }
        }

    }

    @Override
    public void animEnd() {
        LogUtils.d(this.logTag, "animEnd mIsShowing=", this.isShowing, " mIsDismissing=", this.isDismissing);
        // While the show or dismiss animation is still running, the end-of-animation work is
        // skipped.
        if (!this.isShowing && !this.isDismissing) {
            if (this.waterFallLayout != null) {
                int position = this.waterFallLayout.getSelectPos();
                if (!ListUtils.isEmpty(this.contentHolders) && 1 == this.contentHolders.get(position).getPosition()) {
                    ((EpisodeContent) this.contentHolders.get(this.selectPosition).getContent()).onAnimEnd();
                }
            }

            ContentHolder2 holder = this.findHolderByPosition(18);
            if (holder != null) {
                ((MoreContentPanel) holder.getContent()).notifyAnimEnd();
            }

        }
    }

    // The pingback position is read before the jump. Types 17 (Dolby), 20 (star) and 27 (language)
    // move the waterfall to their cards, and only if those cards exist.
    @Override
    public void onSelected(int type) {
        LogUtils.d(this.logTag, "switchContent type=", type);
        Content content = this.contentHolders.get(this.selectPosition).getContent();
        if (content != null) {
            content.hide(false);
        }

        // The position is read before any jump, so the pingback reports where the click happened.
        int position = this.getCommonSettingPosition(type);
        switch (type) {
            case 17:
                if (this.dolbyIndex != -1) {
                    this.setWaterFallSelectPos(this.dolbyIndex);
                    this.overlayPanel.sendSpeedCommonClickPingback(this.currentVideo, position);
                }
                break;
            case 20:
                if (this.justLookIndex != -1) {
                    this.setWaterFallSelectPos(this.justLookIndex);
                    this.overlayPanel.sendIsOnlyTACommonClickPingback(this.currentVideo, position);
                }
                break;
            case 27:
                if (this.languageIndex != -1) {
                    this.overlayPanel.sendLanguageCommonClickPingback(this.currentVideo, position);
                    this.setWaterFallSelectPos(this.languageIndex);
                }
                break;
            default:
                break;
        }

    }

    private void notifyStarSelected(boolean fromUser, IStarValuePoint selected) {
        LogUtils.d(this.logTag, "notifyStarSelected(", fromUser, ", ", selected, ")");
        this.needRefreshUI = true;
        this.selectedStar = selected;
    }

    private void notifyStarListUpdated(List<IStarValuePoint> stars) {
        LogUtils.d(this.logTag, "notifyStarListUpdated(", stars, ")", " mJustLookContentIndex=", this.justLookIndex);
        this.starList = stars;
        // The star card is refilled only if the holder at the remembered index is still a position
        // 20 card. This guards against a stale index after a rebuild.
        if (!ListUtils.isEmpty(stars)) {
            this.needRefreshUI = true;
            if (ListUtils.isEmpty(this.contentHolders)) {
                LogUtils.d(this.logTag, "mMenuContentHolderList is empty");
            } else if (this.justLookIndex >= 0 && this.justLookIndex < this.contentHolders.size() && 20 == this.contentHolders.get(this.justLookIndex).getPosition()) {
                LogUtils.d(this.logTag, " mMenuContentHolderList.size() = ", this.contentHolders.size(), " mMenuContentHolderList=", this.contentHolders.toString());
                this.fillStarContent(this.contentHolders.get(this.justLookIndex).getContent());
            }

            if (stars != null && stars.size() > 0) {
                // The name comes from the first star entry of the first star point.
                List<IStarValuePoint.SvpStarInfo> lists = stars.get(0).getSvpStarInfoList();
                if (lists != null && lists.size() > 0) {
                    String name = lists.get(0).mName;
                    // Names longer than four characters are shortened with an ellipsis.
                    CommonSettingContent.defaultValue = name.length() > 4 ? name.subSequence(0, 4) + "\u2026" : name;
                }
            }
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        LogUtils.d(this.logTag, "onAnimationStart");
    }

    // The flags are cleared before animEnd, whose own guard only runs once neither a show nor a
    // dismiss is in progress.
    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtils.d(this.logTag, "onAnimationEnd");
        if (this.isDismissing && this.menuPanelView != null) {
            this.menuPanelView.setVisibility(View.GONE);
        }

        this.isShowing = false;
        this.isDismissing = false;
        this.animEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    // A bottom slide animation needs the panel's measured height. On the first show the height is
    // still 0, so the animation waits for the first global layout. That layout listener removes
    // itself and then animates.
    private void doShowHideInner(boolean show) {
        LogUtils.d(this.logTag, "doShowHideInner show=", show);
        this.menuPanelView.clearAnimation();
        if (show && this.menuPanelView.getHeight() == 0) {
            this.menuPanelView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        } else {
            this.realDoShowHideInner(show);
        }

    }

    // Show takes 300 ms and hide takes 150 ms. The 150 ms hide matches the value returned by
    // getHideDelayTime.
    private void realDoShowHideInner(boolean show) {
        LogUtils.d(this.logTag, "realDoShowHideInner show=", show);
        int duration = show ? 300 : 150;
        AnimationUtil.bottomViewAnimation(this.menuPanelView, show, duration, 1.0F, this);
    }

    // Reports shown as soon as onShowReady has run, even before the view is visible, so key
    // interception starts before the slide-in finishes. doHide clears isShowReady.
    @Override
    public IShowController.ViewStatus getCurrentState() {
        return this.menuPanelView != null && this.menuPanelView.isShown() || this.isShowReady ? IShowController.ViewStatus.STATUS_SHOW : IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public int getHideDelayTime() {
        return 150;
    }

    private void removeGlobalLayoutListener() {
        if (this.menuPanelView != null) {
            // API 16 renamed the remove method, so older devices use the old name.
            if (Build.VERSION.SDK_INT >= 16) {
                this.menuPanelView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
            } else {
                this.menuPanelView.getViewTreeObserver().removeGlobalOnLayoutListener(this.globalLayoutListener);
            }

        }
    }

    // Tab 12 is the down panel, 11 the menu panel, and 10 and 13 the seek panel. Other values keep
    // the previous page source.
    private void reportPanelShow(int tabIndex) {
        if (tabIndex == 12) {
            this.overlayPanel.setPageSource("downpanel");
        } else if (tabIndex == 11) {
            this.overlayPanel.setPageSource("menupanel");
        } else if (tabIndex == 10 || tabIndex == 13) {
            this.overlayPanel.setPageSource("seekpanel");
        }

    }

    // Tab types 10 to 13 map to the show key stored in showType. Any other type is ignored.
    @Override
    protected void doShow(int type, Bundle bundle) {
        LogUtils.i(this.logTag, new Object[]{"onShow type=", type});
        switch (type) {
            case 10:
                this.showWithType(5, type);
                break;
            case 11:
                this.showWithType(82, type);
                break;
            case 12:
                this.showWithType(5, type);
                break;
            case 13:
                this.showWithType(-1, type);
                break;
            default:
                break;
        }

    }

    // Hide type 2 is immediate. It also drops every pending message and runnable on
    // overlayHandler, including a fetch result posted by fetchMoreContentData.
    @Override
    protected void doHide(int type) {
        LogUtils.d(this.logTag, new Object[]{"onHide type=", type});
        this.isShowReady = false;
        if (type == 2 && this.overlayHandler != null) {
            this.overlayHandler.removeCallbacksAndMessages(null);
        }

        if (!ListUtils.isEmpty(this.contentHolders) && this.contentHolders.size() > this.selectPosition && this.selectPosition >= 0) {
            Content content = this.contentHolders.get(this.selectPosition).getContent();
            if (content != null) {
                content.hide(false);
            }
        }

        if (type == 2) {
            this.hideOverlay(false);
        } else {
            this.hideOverlay(true);
        }

    }

    private void showWithType(int key, int tabIndex) {
        LogUtils.i(this.logTag, ">> show: inited=", this.isInited, ", videoChanged=", this.videoChanged.get(), ", mSelectType=", tabIndex);
        this.showType = key;
        this.selectType = tabIndex;
        this.reportPanelShow(tabIndex);
        // The views are built lazily on the first show. The player view must provide the menu
        // panel by then.
        if (!this.isInited) {
            this.initViews();
            this.isInited = true;
        }

        this.menuPanelView.setVisibility(View.VISIBLE);
        LogUtils.i(this.logTag, "<< show");
        this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.ONETIME);
        this.doShow(true);
    }

    // ONETIME restarts the 5000 ms auto-hide countdown. INTIME hides the panel at once through
    // hide type 2, which skips the animation. INDEFINITE cancels the countdown and schedules
    // nothing, so the panel stays until something else hides it.
    private void notifyUserInteraction(MenuPanelOverlay.UserInteractionType type) {
        LogUtils.d(this.logTag, "notifyUserInteractionBegin(", type, ")");
        if (this.overlayHandler != null) {
            this.overlayHandler.removeMessages(20000);
            if (type == MenuPanelOverlay.UserInteractionType.ONETIME) {
                this.overlayHandler.sendEmptyMessageDelayed(20000, 5000L);
            } else if (type == MenuPanelOverlay.UserInteractionType.INTIME) {
                PlayerViewController.getInstance().hide(5, 2);
            }
        }

    }

    private void hideOverlay(boolean needAnimation) {
        LogUtils.i(this.logTag, "hide() needAnimation=", needAnimation);
        if (this.menuPanelView != null && this.menuPanelView.getVisibility() != View.GONE) {
            this.hideOverlayContent(needAnimation);
            this.overlayHandler.removeMessages(20000);
        }

    }

    @Override
    public void onShowReady(int index, Bundle param) {
        LogUtils.d(this.logTag, "onShowReady type=", index);
        this.isShowReady = true;
    }

    @Override
    public boolean isNeedShow2(int index, Bundle param) {
        return false;
    }

    // Takes the first key-down press with no repeat, and every DPAD arrow key (codes 19 to 22)
    // whatever its action or repeat count. Either way it only does so while the panel counts as
    // shown.
    @Override
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        boolean handled = keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0;
        handled = handled || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
        return handled && this.getCurrentState() == IShowController.ViewStatus.STATUS_SHOW;
    }

    // Only key-down events are handled. The return value tells the caller whether the key was
    // consumed.
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            switch (keyCode) {
                // BACK (4) and MENU (82) close the panel only if it is actually shown. Otherwise
                // they are passed on.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    if (PlayerViewController.getInstance().getViewStatus(5) == IShowController.ViewStatus.STATUS_SHOW) {
                        PlayerViewController.getInstance().hide(5);
                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.ONETIME);
                    if (this.waterFallLayout != null) {
                        // Above the first card, DPAD_UP moves the selection up within the
                        // waterfall.
                        if (this.waterFallLayout.getSelectPos() != 0) {
                            this.waterFallLayout.dispatchKeyEvent(keyEvent, true);
                            handled = true;
                        } else {
                            // On the first card, live and carousel-like sources give no upward
                            // target, so the else branch below hides the panel instead.
                            if (this.currentVideo != null && (this.sourceType == SourceType.LIVE || this.sourceType == SourceType.CAROUSEL || DataUtils.isLiveLikeSource(this.sourceType))) {
                                handled = false;
                            } else {
                                handled = true;
                            }

                            // For non-live sources, overlay 3 is opened with a code that depends
                            // on which tab opened this panel. If a bubble is playing, the panel is
                            // hidden instead. In every case the key counts as handled.
                            if (handled && !this.context.getPlayerManager().isQiBubblePlaying()) {
                                if (this.selectType == 12) {
                                    PlayerViewController.getInstance().show(3, 1001, Integer.MAX_VALUE);
                                    handled = true;
                                } else if (this.selectType == 11) {
                                    PlayerViewController.getInstance().show(3, 1003, Integer.MAX_VALUE);
                                    handled = true;
                                } else if (this.selectType == 10 || this.selectType == 13) {
                                    PlayerViewController.getInstance().show(3, 1002, Integer.MAX_VALUE);
                                    handled = true;
                                }
                            } else {
                                PlayerViewController.getInstance().hide(5);
                                handled = true;
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.ONETIME);
                    if (this.waterFallLayout != null) {
                        this.waterFallLayout.dispatchKeyEvent(keyEvent, true);
                        handled = true;
                    }
                    break;
                // Left and right move the waterfall selection but still return false. In showType
                // 20 they also switch off automatic focus requests from onListReady for the rest
                // of this overlay's life.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (this.waterFallLayout != null) {
                        if (this.showType == 20) {
                            this.autoFocusEnabled = false;
                        }
                        this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.ONETIME);
                        this.waterFallLayout.dispatchKeyEvent(keyEvent, true);
                    }
                    break;
                // The volume keys (24, 25, 164) are left unhandled, so they reach the system and
                // do not restart the auto-hide timer.
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_VOLUME_MUTE:
                    LogUtils.e(this.logTag, "volume is invalid");
                    break;
                // Any other key only keeps the panel open for another full timeout and is not
                // consumed.
                default:
                    this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.ONETIME);
                    break;
            }
        }

        return handled;
    }

    // Some types are registered under another id inside common settings, so 27 looks up 26 and 21
    // looks up 17. The result is -1 when there is no card at position 16.
    private int getCommonSettingPosition(int type) {
        int mappedType = 27 == type ? 26 : (21 == type ? 17 : type);

        for (ContentHolder2 holder : this.contentHolders) {
            if (holder != null && holder.getPosition() == 16) {
                int position = ((CommonSettingContent) holder.getContent()).getViewPositionByType(mappedType);
                LogUtils.d(this.logTag, "getCommonSettingContentPosition, type=", type, ",position=", position);
                return position;
            }
        }

        return -1;
    }

    // Rates are in hundredths, so 125 means 1.25x. When the capability info has not been
    // refreshed, only a toast is shown.
    private void handleSpeedChanged(int rate, boolean isUserClick) {
        LogUtils.d(this.logTag, "handlSpeedChanged");
        if (PlayerSdkManager.getInstance().isPlayerCapabilityUpdated() && PlayerSdkManager.getInstance().isPlayerCapabilityUpdated()) {
            // When hybrid speed playback is unavailable, any rate other than 100 opens the
            // inspection page and the rate is not applied. For example, 150 sends the feature
            // "SpeedPlayback1.5" and rseat "speed_1.5_test".
            if (rate != 100 && PlayerCapabilityManager.getInstance().getHybridCapability("SpeedPlayback") == 0) {
                String feature;
                float value;
                switch (rate) {
                    case 125:
                        value = 1.25F;
                        feature = "SpeedPlayback1.25";
                        break;
                    case 150:
                        value = 1.5F;
                        feature = "SpeedPlayback1.5";
                        break;
                    case 200:
                        value = 2.0F;
                        feature = "SpeedPlayback2.0";
                        break;
                    // An unlisted rate still reports 1.25 in the rseat, with an empty feature.
                    default:
                        value = 1.25F;
                        feature = "";
                        break;
                }

                // Navigation needs the base context under the pingback wrapper.
                Context context = this.appContext;
                if (this.appContext instanceof PingbackContextWrapper) {
                    context = ((PingbackContextWrapper) this.appContext).getBaseContext();
                }

                ARouter.getInstance().build("/player/inspection").withString("inspect_source_rpage", this.overlayPanel.getPageSource()).withString("inspect_source_block", "speed_test").withString("inspect_source_rseat", "speed_" + value + "_test").withString("inspect_source_feature", feature).navigation(context, 0);
            } else {
                boolean isSetRateSuccess = this.notifySpeedSelected(rate, isUserClick);
                LogUtils.d(this.logTag, "handlSpeedChanged isSetRateSuccess=", isSetRateSuccess);
                // currentRate changes only when the speed listener accepts the rate.
                if (isSetRateSuccess) {
                    this.currentRate = rate;
                }
            }
        } else {
            QToast.makeText(this.appContext, R.string.player_inspect_net_error, 0).show();
        }

    }

    private boolean isVipUser() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(this.appContext) && GetInterfaceTools.getIGalaAccountManager().isVip();
    }

    // moreType is the label sent with the click pingback at the end.
    private void handleMoreContentClick(PlayInfo info, int position) {
        LogUtils.d(this.logTag, "handleMoreContentClick = ", info.getDescription());
        String moreType = info.getTitle();
        boolean today;
        if (info.getDescription().equals("skipfront_end")) {
            today = PlayerSettings.getSkipVideoHeaderAndTail();
            moreType = today ? "skipon" : "skipoff";
            this.handleSkipHeaderChanged(today);
        } else if (info.getDescription().equals("fullscreen")) {
            // The fullscreen item flips the stored setting, and the label reflects the new state.
            today = PlayerSettings.getStretchPlaybackToFullScreen();
            moreType = !today ? "ratioon" : "ratiooff";
            this.handleScreenRatioChanged(!today);
        } else if (info.getDescription().equals("homepage")) {
            // Leaving for the home or my-tab page also exits and finishes the player activity.
            CreateInterfaceTools.createEpgEntry().backToExistModeHomeActivity(this.appContext, true);
            if (this.appContext instanceof PlayerActivity) {
                ((PlayerActivity) this.appContext).exitPlayer();
            }

            if (this.appContext instanceof Activity) {
                ((Activity) this.appContext).finish();
            }
        } else if (info.getDescription().equals("search")) {
            PageIOUtils.activityIn(this.appContext, new Intent("com.norlelor.video.app.epg.ui.search.QSearchActivity"));
        } else if (info.getDescription().equals("record")) {
            GetInterfaceTools.getIActionRouter().startAction(this.appContext, ActionFactory.createHistoryPageAction(), null, null);
        } else if (info.getDescription().equals("mycenter")) {
            CreateInterfaceTools.createEpgEntry().startMyTabHomePage(this.appContext, true);
            if (this.appContext instanceof PlayerActivity) {
                ((PlayerActivity) this.appContext).exitPlayer();
            }

            if (this.appContext instanceof Activity) {
                ((Activity) this.appContext).finish();
            }
        } else if (info.getDescription().equals("buyvip")) {
            moreType = this.isVipUser() ? "\u7eed\u8d39VIP" : "\u5f00\u901aVIP";
            this.openVipPage();
        } else if (info.getDescription().equals("inform")) {
            moreType = "report";
            HashMap<String, String> params = new HashMap<>();
            // The report item needs the current video's album.
            params.put("qpId", this.currentVideo.getAlbum().qpId);
            ARouter.getInstance().build("/web/common").withString("pageUrl", WebUtils.generatePageUrl(DomainPrefixUtils.getReplacedDomain("http://cms.tvportal.example/common/tv/other/report.html"), params)).navigation(this.appContext);
        }

        this.overlayPanel.sendMoreTabClickPingback(this.currentVideo, moreType);
    }

    public void setPlayPauseListener(PlayControl listener) {
        this.playPauseListener = listener;
    }

    public void setStreamListener(OnUserStreamChangeListener listener) {
        this.streamSettingListener = listener;
    }

    public void setSpeedListener(PlaybackRateController listener) {
        this.speedListener = listener;
    }

    private void notifyBitStream(BitStream bitStream, boolean isUserAction) {
        if (this.internalStreamListener != null) {
            this.internalStreamListener.onBitStreamChanged(bitStream, isUserAction);
        }

    }

    private void notifyAudioStream(AudioStream audioStream) {
        if (this.internalStreamListener != null) {
            this.internalStreamListener.onAudioStreamChanged(audioStream);
        }

    }

    private void handleHDRToggle(boolean isOpen) {
        if (!isOpen) {
            this.notifyHDRToggle(false);
        }

        if (this.internalStreamListener != null) {
            this.internalStreamListener.onHdrToggled(isOpen);
        }

    }

    private void notifyVideoRatio(int ratio) {
        LogUtils.d(this.logTag, "notifyVideoRatioSelected(", ratio);
        this.context.getPlayerManager().setVideoRatio(ratio);
    }

    private void notifyAudioType(int type) {
        if (this.internalStreamListener != null) {
            this.internalStreamListener.onAudioTypeChanged(type);
        }

    }

    private boolean notifySpeedSelected(int rate, boolean isUserAction) {
        LogUtils.d(this.logTag, "notifySpeedSelected(", rate, ")");
        boolean isSetRateSuccess = false;
        if (this.speedListener != null) {
            isSetRateSuccess = this.speedListener.onSpeedChange(rate, isUserAction);
            LogUtils.d(this.logTag, "notifySpeedChange isSetRateSuccess=", isSetRateSuccess);
        }

        return isSetRateSuccess;
    }

    // An item listener set earlier is kept, so rebinding after a refresh does not replace it.
    // Position types 7 and 33 always get a new one. Ad callbacks are always set again.
    protected void bindContentListener(ContentHolder2 contentHolder) {
        Content contentInfo = contentHolder.getContent();
        int type = contentHolder.getPosition();
        LogUtils.d(this.logTag, ">> setContentListener type:", type, " mOnAdStateListener=", this.adStateListener);
        switch (type) {
            case 1:
                if (contentInfo.getItemListener() == null) {
                    ((EpisodeContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((EpisodeContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 2:
                if (contentInfo.getItemListener() == null) {
                    ((PlaylistContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((PlaylistContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 3:
                if (contentInfo.getItemListener() == null) {
                    ((PlaylistContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((PlaylistContent) contentInfo).setScrollListener(this.scrollListener);
                ((PlaylistContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 7:
                ((PlaylistContent) contentInfo).setItemListener(new ItemListener<>(type));
                ((PlaylistContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 8:
                if (contentInfo.getItemListener() == null) {
                    ((DetailContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((DetailContent) contentInfo).setBitStreamSwitchListener(this.bitStreamSwitchListener);
                ((DetailContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 9:
                if (contentInfo.getItemListener() == null) {
                    ((WaveAnimDelegate) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 10:
                if (contentInfo.getItemListener() == null) {
                    ((ScreenRatioContent) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 13:
                if (contentInfo.getItemListener() == null) {
                    ((DolbySwitchContent) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 14:
                if (contentInfo.getItemListener() == null) {
                    ((PlaylistContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((PlaylistContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 15:
                if (contentInfo.getItemListener() == null) {
                    ((TrailerListContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((TrailerListContent) contentInfo).setOverlayListener(this.adStateListener);
                break;
            // Child items of common settings get listeners under their own type ids. ItemListener
            // and getCommonSettingPosition map those ids.
            case 16:
                if (contentInfo.getItemListener() == null) {
                    ((CommonSettingContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                DolbySwitchContent dolbyContent = (DolbySwitchContent) ((CommonSettingContent) contentInfo).getContent(13);
                if (dolbyContent != null && dolbyContent.getItemListener() == null) {
                    dolbyContent.setItemListener(new ItemListener<>(13));
                }

                Content justlookContent = ((CommonSettingContent) contentInfo).getContent(17);
                if (justlookContent != null && justlookContent.getItemListener() == null) {
                    justlookContent.setItemListener(new ItemListener<>(17));
                }

                Content singleMovieLoopContent = ((CommonSettingContent) contentInfo).getContent(19);
                if (singleMovieLoopContent != null && singleMovieLoopContent.getItemListener() == null) {
                    singleMovieLoopContent.setItemListener(new ItemListener<>(19));
                }

                Content langContent = ((CommonSettingContent) contentInfo).getContent(26);
                if (langContent != null && langContent.getItemListener() == null) {
                    langContent.setItemListener(new ItemListener<>(26));
                }

                Content enterBtnContent = ((CommonSettingContent) contentInfo).getContent(29);
                if (enterBtnContent != null && enterBtnContent.getItemListener() == null) {
                    enterBtnContent.setItemListener(new ItemListener<>(29));
                }

                Content audioBtnContent = ((CommonSettingContent) contentInfo).getContent(25);
                if (audioBtnContent != null && audioBtnContent.getItemListener() == null) {
                    audioBtnContent.setItemListener(new ItemListener<>(25));
                }

                Content isStarJustlookContent = ((CommonSettingContent) contentInfo).getContent(23);
                if (isStarJustlookContent != null && isStarJustlookContent.getItemListener() == null) {
                    isStarJustlookContent.setItemListener(new ItemListener<>(23));
                }

                Content recommendContent = ((CommonSettingContent) contentInfo).getContent(30);
                if (recommendContent != null && recommendContent.getItemListener() == null) {
                    recommendContent.setItemListener(new ItemListener<>(30));
                }

                Content historyContent = ((CommonSettingContent) contentInfo).getContent(32);
                if (historyContent != null && historyContent.getItemListener() == null) {
                    historyContent.setItemListener(new ItemListener<>(32));
                }
                break;
            case 18:
                if (contentInfo.getItemListener() == null) {
                    ((MoreContentPanel) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 20:
                if (contentInfo.getItemListener() == null) {
                    ((JustLookContent) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 21:
                if (contentInfo.getItemListener() == null) {
                    ((SpeedSettingCardContent) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 27:
                if (contentInfo.getItemListener() == null) {
                    ((AudioTrackContent) contentInfo).setItemListener(new ItemListener<>(type));
                }
                break;
            case 28:
                if (contentInfo.getItemListener() == null) {
                    ((CourseListContent) contentInfo).setItemListener(new ItemListener<>(type));
                }

                ((CourseListContent) contentInfo).setCallback(this.adStateListener);
                break;
            case 33:
                ((PlaylistContent) contentInfo).setItemListener(new ItemListener<>(type));
                ((PlaylistContent) contentInfo).setCallback(this.adStateListener);
                break;
            default:
                break;
        }

    }

    private void handleVideoClicked(IVideo video, int index, int contentType) {
        this.handleVideoClickedInner(video, index, contentType);
    }

    // Ignored when there is no current video. Case 3 needs the associative card.
    private void handleVideoClickedInner(IVideo video, int index, int contentType) {
        LogUtils.d(this.logTag, "handleVideoClicked, index=", index, ", video=", video);
        if (this.currentVideo != null) {
            Map<String, String> biPingback = this.getBiPingback(video);
            List<IVideo> videoList = new ArrayList<>();
            switch (contentType) {
                case 1:
                case 2:
                case 14:
                case 28:
                    videoList.addAll(this.videoDataModel.getEpisodeVideos());
                    this.overlayPanel.sendEpisodeClickPingback(this.currentVideo, videoList, video, index, contentType, biPingback);
                    break;
                case 3:
                    videoList.addAll(this.videoDataModel.getCurrentPlaylist());
                    this.overlayPanel.sendRecommendClickPingback(this.currentVideo, video, this.associativeContent.getPosition(), this.videoDataModel.getCurrentPlaylist());
                    this.overlayPanel.sendGuessYouLikeClickedPingback(this.currentVideo, video);
                    break;
                case 7:
                case 33:
                    videoList.addAll(this.videoDataModel.getCurrentPlaylist());
                    this.overlayPanel.sendEpisodeClickPingback(this.currentVideo, videoList, video, index, contentType, biPingback);
                    break;
                case 15:
                    videoList.addAll(this.videoDataModel.getSourceTrailerList());
                    this.overlayPanel.sendEpisodeClickPingback(this.currentVideo, videoList, video, index, contentType, biPingback);
                    break;
                case 18:
                    break;
                default:
                    LogUtils.d(this.logTag, "handleVideoClicked, unhandled content type=", contentType);
                    break;
            }

            // A different tvId switches playback. Choosing the current episode only closes the
            // panel.
            String curTvId = this.currentVideo.getTvId();
            if (!video.getTvId().equals(curTvId)) {
                this.notifyVideoChange(video);
            } else {
                this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                LogUtils.d(this.logTag, "click the same episode from menu panel.");
            }

        }
    }

    // The RA pingback is sent only for a real list index (0 or more).
    private void handleBitstreamChanged(BitStream bitStream, int index, boolean isUserAction) {
        LogUtils.d(this.logTag, "handleBitstreamChanged, index=", index, ", bitStream=", bitStream);
        this.notifyBitStream(bitStream, isUserAction);
        if (index >= 0) {
            this.overlayPanel.sendRaShowPingback(this.currentVideo, bitStream);
        }

    }

    private void handleAudioStreamChanged(AudioStream audioStream, int index) {
        LogUtils.d(this.logTag, "handleAudioStreamLanguageChanged, index=", index);
        this.notifyAudioStream(audioStream);
    }

    private void handleSingleMovieLoop(boolean use, int position) {
        LogUtils.d(this.logTag, "handlSingleMovieLoopChanged:use=", use);
        this.overlayPanel.sendSingleMovieLoopItemClickPingback(this.currentVideo, use, position);
        this.context.getPlayerManager().setSingleMovieLoop(use);
        TipSendHelper.sendSingleMovieLoopTip(use);
    }

    public void setActionCallback(ErrorStrategyEvent cb) {
        this.actionCallback = cb;
    }

    private void setAdData2(NamingAdData adData) {
        LogUtils.d(this.logTag, "setAdData()");
        if (adData != null) {
            int type = adData.getType();
            if (type == 3) {
                this.setPrecisionAdData(adData);
            } else if (type == 2) {
                this.setBitStreamAdData(adData);
            }

        }
    }

    private void setPrecisionAdData(NamingAdData adData) {
        LogUtils.d(this.logTag, "setPrecisionAdData()");
        if (this.associativeContent != null) {
            Content contentInfo = this.associativeContent.getContent();
            if (contentInfo instanceof PlaylistContent) {
                ((PlaylistContent) contentInfo).setAdData(adData);
            } else if (contentInfo instanceof EpisodeContent) {
                ((EpisodeContent) contentInfo).setAdData(adData);
            } else if (contentInfo instanceof CourseListContent) {
                ((CourseListContent) contentInfo).addAd2(adData);
            } else if (contentInfo instanceof TrailerListContent) {
                ((TrailerListContent) contentInfo).setAdData(adData);
            }

        }
    }

    // Only a card at position 8 that carries the bitstream tag accepts the ad.
    private void setBitStreamAdData(NamingAdData adData) {
        if (!ListUtils.isEmpty(this.contentHolders)) {
            ContentHolder2 holder = this.findHolderByPosition(8);
            LogUtils.d(this.logTag, "setBitStreamAdData():", holder);
            if (holder != null && AlbumDetailConstants.TAG_BITSTREAM.equals(holder.getTag())) {
                ((DetailContent) holder.getContent()).setAdData(adData);
            }

        }
    }

    private ContentHolder2 findHolderByPosition(int position) {
        for (ContentHolder2 holder : this.contentHolders) {
            if (holder.getPosition() == position) {
                return holder;
            }
        }

        return null;
    }

    // Also switches the speed items in the content model on or off for the next rebuild.
    private void updateSupportRate(int rate, boolean isSupport) {
        this.isSupportRate = isSupport;
        this.currentRate = rate;
        this.needRefreshUI = true;
        this.menuDataModel.setEnabled(this.isSupportRate);
    }

    private void notifyJustCareStar(String starID) {
        LogUtils.d(this.logTag, "notifyJustCareStarChanged starID=", starID);
        this.context.getPlayerManager().setJustCareStarId(starID);
    }

    // Index 0 turns HDR on and 1 turns it off. Higher indices are left to handlePause.
    private void handleHDRToggleChanged(int index) {
        if (index <= 1) {
            LogUtils.d(this.logTag, "handleHDRToggleChanged, index=", index);
            boolean isOpen = false;
            switch (index) {
                case 0:
                    isOpen = true;
                    break;
                default:
                    break;
            }
            this.handleHDRToggle(isOpen);
        }
    }

    // Index 4 pauses and 5 resumes. Other indices do nothing.
    private void handlePause(int index) {
        LogUtils.d(this.logTag, "handlePause, index=", index, " mPlayPauseListener=", this.playPauseListener);
        switch (index) {
            case 4:
                if (this.playPauseListener != null) {
                    this.playPauseListener.onPause();
                }
                break;
            case 5:
                if (this.playPauseListener != null) {
                    this.playPauseListener.onPlay();
                }
                break;
            default:
                break;
        }

    }

    private void handleSkipHeaderChanged(boolean skip) {
        LogUtils.d(this.logTag, "handleSkipHeaderChanged skip=", skip);
        this.context.getConfigProvider().getPlayerProfile().setPlayerFlag(skip);
        this.context.getPlayerManager().setSkipHeadAndTail(skip);
    }

    // 4 is fullscreen and 1 is original, matching screenRatioOptions. The choice is saved as a
    // setting.
    private void handleScreenRatioChanged(boolean isOpen) {
        LogUtils.d(this.logTag, "handleScreenRatioChanged", isOpen);
        if (isOpen) {
            this.notifyVideoRatio(4);
        } else {
            this.notifyVideoRatio(1);
        }

        PlayerSettings.setStretchPlaybackToFullScreen(isOpen);
    }

    // Index 1 selects audio type 1 (Dolby). Any other index selects 0.
    private void handleDolbySwitch(int index, int position) {
        LogUtils.d(this.logTag, "handleDolbySwitchChanged , index=", index);
        this.notifyAudioType(index == 1 ? 1 : 0);
        this.overlayPanel.sendDolbyClickPingback(this.currentVideo, index == 1, this.pingbackSender, this.getNowSpeedText(), position);
    }

    // Action 37 is passed to the callback set by setActionCallback. Without one, nothing happens.
    private void openVipPage() {
        if (this.actionCallback != null) {
            this.actionCallback.redirectToBuyPage(37, "", null, null, null);
        }

    }

    private void handleAiItemClick(int position) {
        this.overlayPanel.sendInteractStoryLineClickPingback(this.currentVideo, position);
        PlayerViewController.getInstance().show(24);
    }

    private void handlePlayNextClick(IVideo current, int position) {
        PlayerOverlayPingbackUtils.sendPlayNextClickPingback(this.overlayPanel.getPageSource(), "common_function", PingbackUtils.getChannelId(current, this.sourceType), PingbackUtils.getTvId(current), this.overlayPanel.getPlaySource(current), position);
        LogUtils.d(this.logTag, "handlePlayNextClick current=", current);
        this.context.getPlayerManager().playNext();
    }

    // Returns null for rates other than 100, 125, 150 and 200.
    private String getNowSpeedText() {
        String nowSpeed = null;
        LogUtils.d(this.logTag, "getNowSpeed:", this.currentRate);
        switch (this.currentRate) {
            case 100:
                nowSpeed = "1.0";
                break;
            case 125:
                nowSpeed = "1.25";
                break;
            case 150:
                nowSpeed = "1.5";
                break;
            case 200:
                nowSpeed = "2.0";
                break;
            default:
                break;
        }

        return nowSpeed;
    }

    // Returns the first holder with this tag, or null. Every holder needs a non-null tag.
    private Content<?, ?> findContentByTag(String tag) {
        LogUtils.d(this.logTag, ">> findContentByTitle, tag=", tag, ", mMenuContentHolderList = ", this.contentHolders);

        for (ContentHolder2 holder : this.contentHolders) {
            if (holder.getTag().equals(tag)) {
                return holder.getContent();
            }
        }

        return null;
    }

    private void notifyVideoChange(IVideo video) {
        LogUtils.d(this.logTag, "notifyVideoChange(", video, ")");
        this.context.getPlayerManager().switchVideo(video);
    }

    // Returns an empty map when the data model or the video is missing.
    private Map<String, String> getBiPingback(IVideo video) {
        Map<String, String> map = new HashMap<>();
        BIExt1PingbackListDataModel pingbackModel = this.context.getDataModel(BIExt1PingbackListDataModel.class);
        return pingbackModel != null && video != null ? pingbackModel.getBIPingbackByTvid(video.getTvId()) : map;
    }

    // Only a rate change the player accepted is copied into the panel state. Failed attempts leave
    // it unchanged.
    private class RateHooks extends OnPlayerHooks {
        @Override
        public void afterSetRate(int rate, boolean result) {
            if (result) {
                MenuPanelOverlay.this.updateSupportRate(rate, true);
            }

        }
    }

    // itemType is the card's position type, and it decides how clicks, focus changes and
    // list-ready calls are routed.
    public class ItemListener<T> implements ContentListeners.ItemListener<T> {
        String tag = "MenuPanel/MyContentItemListener";
        int itemType;

        public ItemListener(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public void onItemClicked(T data, int index) {
            int position = MenuPanelOverlay.this.getCommonSettingPosition(this.itemType);
            LogUtils.d(this.tag, ">> onItemClicked, mType=", this.itemType, ", data=", data, ", index=", index, ",position=", position);
            switch (this.itemType) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 14:
                case 15:
                case 28:
                case 33:
                    MenuPanelOverlay.this.handleVideoClicked((IVideo) data, index, this.itemType);
                    break;
                case 8:
                case 9:
                case 10:
                case 13:
                case 25:
                case 29:
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 16:
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 18:
                    MenuPanelOverlay.this.handleMoreContentClick((PlayInfo) data, index);
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 19:
                    MenuPanelOverlay.this.handleSingleMovieLoop(((Boolean) data).booleanValue(), position);
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 20:
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 21:
                    MenuPanelOverlay.this.overlayPanel.handleSpeedClicked(MenuPanelOverlay.this.currentVideo, ((Integer) data).intValue(), position);
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                // Starts AI recognition through overlay 7 and leaves the auto-hide timer
                // unchanged.
                case 23:
                    LogUtils.d(MenuPanelOverlay.this.logTag, "menupanel AI item start recognize");
                    MenuPanelOverlay.this.overlayPanel.sendAIRecognizeItemClickPingback(MenuPanelOverlay.this.currentVideo, position);
                    PlayerViewController.getInstance().show(7, 1000);
                    break;
                case 27:
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                case 30:
                    MenuPanelOverlay.this.overlayPanel.sendRecommendCommonClickPingback(MenuPanelOverlay.this.currentVideo, position);
                    PlayerSettings.setAiRecommendNew(false);
                    PlayerViewController.getInstance().show(27, 104);
                    MenuPanelOverlay.this.notifyUserInteraction(MenuPanelOverlay.UserInteractionType.INTIME);
                    break;
                // Clears all overlays before raising ad event 3301.
                case 32:
                    PlayerViewController.getInstance().clear();
                    MenuPanelOverlay.this.context.getAdManager().dispatchAdEvent(3301);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onItemFocused(T data, int index, boolean fromUser) {
            int position = MenuPanelOverlay.this.getCommonSettingPosition(this.itemType);
            LogUtils.d(this.tag, ">> onItemSelected, mType=", this.itemType, ", data=", data, ", index=", index, ",position=", position);
            switch (this.itemType) {
                case 8:
                    // With no data, index 3 reports the HDR row, 0 and 1 toggle HDR, and 4 and 5
                    // pause or resume. Any data is a bitstream choice.
                    if (data == null) {
                        if (index == 3) {
                            MenuPanelOverlay.this.notifyHDRToggle(true);
                        } else {
                            MenuPanelOverlay.this.handleHDRToggleChanged(index);
                            MenuPanelOverlay.this.handlePause(index);
                        }
                    } else {
                        MenuPanelOverlay.this.handleBitstreamChanged((BitStream) data, index, fromUser);
                    }
                    break;
                case 13:
                    MenuPanelOverlay.this.handleDolbySwitch(index, position);
                    break;
                case 20:
                    if (data == null) {
                        MenuPanelOverlay.this.notifyJustCareStar("");
                    } else {
                        IStarValuePoint info = (IStarValuePoint) data;
                        MenuPanelOverlay.this.notifyJustCareStar(info.getID());
                    }

                    MenuPanelOverlay.this.overlayPanel.sendIsOnlyTAClickPingback(MenuPanelOverlay.this.currentVideo, String.valueOf(index + 1), "isOnlyTA");
                    break;
                case 21:
                    MenuPanelOverlay.this.handleSpeedChanged(((Integer) data).intValue(), true);
                    break;
                case 25:
                    MenuPanelOverlay.this.handlePlayNextClick(MenuPanelOverlay.this.currentVideo, position);
                    break;
                case 27:
                    if (data != null) {
                        LogUtils.d(MenuPanelOverlay.this.logTag, "change audio track");
                        MenuPanelOverlay.this.overlayPanel.handleLanguageClicked(MenuPanelOverlay.this.currentVideo, (AudioStream) data, position);
                        MenuPanelOverlay.this.handleAudioStreamChanged((AudioStream) data, index);
                    }
                    break;
                case 29:
                    MenuPanelOverlay.this.handleAiItemClick(position);
                    break;
                default:
                    break;
            }

        }

        /**
         * Automatic focus happens only until the user presses left or right in showType 20.
         */
        @Override
        public void onListReady() {
            LogUtils.d(this.tag, ">> onItemFilled, mType=", this.itemType);
            switch (this.itemType) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 14:
                case 15:
                case 33:
                    if (MenuPanelOverlay.this.autoFocusEnabled) {
                        MenuPanelOverlay.this.handleContentRequestFocus(this.itemType);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Passed to the data model in place of the listener itself, so the model holds only a weak
    // reference to it. The strong reference lives in the overlay's videoDataListener field. If
    // that field is dropped, the listener can be collected and video data updates stop without any
    // error.
    private static class WeakVideoDataListener implements VideoDataModel.OnVideoDataChangedListener {
        final WeakReference<VideoDataModel.OnVideoDataChangedListener> listenerRef;

        WeakVideoDataListener(VideoDataModel.OnVideoDataChangedListener listener) {
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onVideoDataChanged(BitSet dataFlag) {
            VideoDataModel.OnVideoDataChangedListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.onVideoDataChanged(dataFlag);
            }

        }
    }

    // Holds the overlay weakly so a pending auto-hide message does not keep a released overlay
    // alive. Only message 20000 is handled, and it hides overlay key 5, the key this class is
    // tagged with.
    static class HideHandler extends Handler {
        private WeakReference<MenuPanelOverlay> overlayRef;

        HideHandler(MenuPanelOverlay overlay) {
            this.overlayRef = new WeakReference<>(overlay);
        }

        @Override
        public void handleMessage(Message msg) {
            MenuPanelOverlay overlay = this.overlayRef.get();
            if (msg.what == 20000 && overlay != null) {
                LogUtils.d(overlay.logTag, new Object[]{"HideHandler.handleMessage(", msg, " )"});
                PlayerViewController.getInstance().hide(5);
            }

        }
    }

    // Controls how a user action affects the auto-hide timer. See notifyUserInteraction.
    public enum UserInteractionType {
        INDEFINITE,
        ONETIME,
        INTIME
    }
}
