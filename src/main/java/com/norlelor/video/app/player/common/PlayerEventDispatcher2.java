package com.norlelor.video.app.player.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.util.perf.PerfTracker;
import com.norlelor.sdk.util.perf.StepInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.app.player.listener.ScreenModeLayoutListener;
import com.norlelor.video.app.player.utils.AlbumInfoFetcher;
import com.norlelor.video.app.player.utils.PlayerPingbackUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.UserChannelChangeListener;
import com.norlelor.video.lib.share.sdk.player.VideoChangeListener;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.player.feature.pingback.PingbackConfig;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;
import com.norlelor.video.share.player.framework.IPingbackManager;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fans player, seek, screen-mode, video-change and AI program events out to every
 * PlayerEventListener, in the order they were added. It also tracks the current video and the
 * player page show/stay session.
 */
public class PlayerEventDispatcher2 implements IMediaPlayer.OnBufferChangedListener, IMediaPlayer.OnPlayerNeedInfosListener, ScreenModeLayoutListener, ActionCallback, IEventInput.SeekListener, UserChannelChangeListener, VideoChangeListener, IPingbackManager, OnAIProgramChangeListener {
  /**
   * The hex hash code keeps log lines from separate instances apart.
   */
  private final String mTag = ("Player/Lib/Pingback/PingbackSender@" + Integer.toHexString(hashCode()));
  private String mFrom;
  private Bundle mBundle;
  private String mTvId;
  private SourceType mSourceType;
  private IVideo mVideo;
  private ScreenMode mCurrentScreenMode;
  private boolean mUserQuitted = false;
  private boolean mPlayerCreated = false;
  private String mPageSessionId = "";
  private long mPageShowTime = -1;
  private AlbumInfoFetcher mAlbumFetcher;
  private List<PlayerEventListener> mListeners = new ArrayList();
  private AlbumInfoFetcher.AlbumInfoCallback mAlbumInfoCallback = new AlbumInfoFetcher.AlbumInfoCallback() {
    // Results that arrive after userQuit, or that belong to a video no longer current (tvQid
    // differs), are dropped. A VIP album turns the cache switch on; any other album turns it off.
    public void onAlbumLoaded(Album album) {
      LogUtils.i(PlayerEventDispatcher2.this.mTag, new Object[]{"doAsyncFetchAlbumInfo onSuccess() in callback album ", PlayerPingbackUtils.getAlbumDescription(album), " mUserQuitted = ", Boolean.valueOf(PlayerEventDispatcher2.this.mUserQuitted)});
      if ((PlayerEventDispatcher2.this.mUserQuitted) || (album == null)) {
        return;
      }
      if ((PlayerEventDispatcher2.this.mVideo == null) || (PlayerEventDispatcher2.this.mVideo == null)) {
        return;
      }
      if (StringUtils2.equalsNullSafe(album.tvQid, PlayerEventDispatcher2.this.mVideo.getTvId())) {
        if (PlayerEventDispatcher2.this.mAlbumFetcher.isVipAlbum(album)) {
          PingbackCacheSwitchManager.getInstance().notifyHtOn();
        } else {
          PingbackCacheSwitchManager.getInstance().notifyHtOff();
        }
      }
    }

    // A failure is acted on only while it still matches the current video. Stale failures are
    // ignored.
    public void onAlbumLoadFailed(String tvqid) {
      LogUtils.i(PlayerEventDispatcher2.this.mTag, new Object[]{"doAsyncFetchAlbumInfo onFailed() in callback, mUserQuitted = ", Boolean.valueOf(PlayerEventDispatcher2.this.mUserQuitted)});
      if ((PlayerEventDispatcher2.this.mUserQuitted) || (PlayerEventDispatcher2.this.mVideo == null)) {
        return;
      }
      if (StringUtils2.equalsNullSafe(tvqid, PlayerEventDispatcher2.this.mVideo.getTvId())) {
        PlayerEventDispatcher2.this.mAlbumFetcher.cancelFetch();
        PingbackCacheSwitchManager.getInstance().notifyHtNegative();
      }
    }
  };

  /**
   * The context must implement PingbackRegistry, or the cast below throws ClassCastException.
   * Listener order is fixed here: the LongYuan handler always runs before PlayerPingbackSender on
   * every broadcast.
   */
  public PlayerEventDispatcher2(Context context, PlayerConfig playerConfig, Bundle bundle, SourceType sourceType, IVideo video) {
    LogUtils.d(this.mTag, "initialize: context=" + context);
    this.mBundle = bundle;
    this.mSourceType = sourceType;
    this.mVideo = video;
    this.mListeners.add(new LongYuanPingbackSenderHandler(context, playerConfig, bundle, this.mSourceType));
    this.mListeners.add(new PlayerPingbackSender(context, playerConfig, bundle, this.mSourceType));
    ((PingbackRegistry) context).register(new PingbackConfig() {
      public PingbackEntry getEntry(String key) {
        LogUtils.d(PlayerEventDispatcher2.this.mTag, "getValue: key=" + key);
        if ("e".equals(key)) {
          return new PingbackEntry("e", UniPlayerSdk.getInstance().getCurrentEventId());
        }
        if (StringUtils2.equalsNullSafe("ce", key)) {
          return new PingbackEntry("ce", PlayerEventDispatcher2.this.mPageSessionId);
        }
        return null;
      }
    });
    this.mAlbumFetcher = new AlbumInfoFetcher(this.mVideo);
  }

  /**
   * Runs only once; later calls are no-ops. The event id is created before the player-create
   * pingbacks so they carry it. mTvId records the starting video so onAction can tell a replay of
   * the same title.
   */
  public void onPlayerCreate() {
    LogUtils.i(this.mTag, ">>onPlayerCreate :");
    if (!this.mPlayerCreated) {
      this.mPlayerCreated = true;
      createEventIdForAll();
      if (this.mVideo != null) {
        this.mTvId = this.mVideo.getTvId();
        this.mAlbumFetcher.cancelFetchIfNeeded(this.mVideo, this.mSourceType);
        initFromBundle();
        fetchAlbumInfo();
      } else {
        initFromBundle();
      }
      // mBundle must be non-null here. Only a fullscreen start opens a page session; a windowed
      // start waits for a switch to fullscreen.
      this.mCurrentScreenMode = ((ScreenMode) this.mBundle.getSerializable("init_screenmode"));
      if (this.mCurrentScreenMode == ScreenMode.FULLSCREEN) {
        sendPlayerPageShowPingback();
      }
    }
  }

  /**
   * Listeners quit first. The flag is set next so late album callbacks are dropped. The stay
   * pingback goes out last and only if still fullscreen with an open session.
   */
  public void userQuit() {
    LogUtils.i(this.mTag, "userQuit");
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onQuit();
    }
    this.mAlbumFetcher.stopFetch();
    this.mUserQuitted = true;
    PingbackCacheSwitchManager.getInstance().resetConfig();
    sendPlayerPageStayPingback();
  }

  /**
   * Resends the video pingback for the current video. The album is refetched only when the video
   * is still the one seen at create; otherwise any pending fetch resumes.
   */
  public void onAction() {
    LogUtils.d(this.mTag, ">> onReplay");
    if (this.mVideo != null) {
      this.mAlbumFetcher.cancelFetchIfNeeded(this.mVideo, this.mSourceType);
      Iterator iterator = this.mListeners.iterator();
      while (iterator.hasNext()) {
        ((PlayerEventListener) iterator.next()).sendVideoPingback(this.mVideo);
      }
      if (StringUtils2.equalsNullSafe(this.mVideo.getTvId(), this.mTvId)) {
        fetchAlbumInfo();
      } else {
        this.mAlbumFetcher.resumeFetchIfPending();
      }
    }
  }


  /**
   * Null videos and carousel or AIWatch sources are not handled here. The event id is created
   * after mVideo is swapped, so listeners get it with the new video. The fetch is cancelled
   * against the old video before listeners run and resumed after, the same pattern used by the
   * other switch handlers.
   */
  public void onVideoChanged(IVideo video) {
    LogUtils.d(this.mTag, ">> onVideoChange");
    if ((video == null) || (this.mSourceType == SourceType.CAROUSEL) || (this.mSourceType == SourceType.AIWATCH)) {
      LogUtils.d(this.mTag, "<< onVideoChange not need!");
      return;
    }
    IVideo originVideo = this.mVideo;
    this.mVideo = video;
    createEventIdForAll();
    if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) && (originVideo != null)) {
      this.mVideo.setAIWatchBIRecommendParams(originVideo.getAIWatchBIRecommendParams());
    }
    this.mAlbumFetcher.cancelFetchIfNeeded(originVideo, this.mSourceType);
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onVideoChange(originVideo, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }

  /**
   * Returns true when the next-video switch was handled here, so onPlayNextNeedInfo stops. Result
   * -1 sends no VV, 0 sends a continue VV and 1 a switch VV. Any other result returns false and
   * the regular auto-play-next path runs.
   */
  private boolean onIVPlaynext(IMedia media) {
    boolean bPlaynext = false;
    LogUtils.d(this.mTag, ">> onIVPlaynext");
    IVideo newVideo = (IVideo) media;
    if (newVideo == null) {
      LogUtils.d(this.mTag, "<<onIVPlaynext null media !");
      return bPlaynext;
    }
    // Compares the block types of the current and next video to pick which VV to send
    int result = PlayerPingbackUtils.compareHdtype(PlayerPingbackUtils.getVideoHdtype(this.mVideo), PlayerPingbackUtils.getVideoHdtype(newVideo));
    IVideo oldVideo = this.mVideo;
    switch (result) {
      case -1:
        bPlaynext = true;
        break;
      case 0:
      case 1:
        bPlaynext = true;
        if (result == 0) {
          onIVPlayblockChangeSendContinueVV(oldVideo, newVideo);
          break;
        } else {
          onIVPlayblockChangeSendSwitchVideoVV(oldVideo, newVideo);
          break;
        }
    }

    return bPlaynext;
  }

  /**
   * No new event id is created, unlike the switch VV, so the new video continues under the current
   * event. AI params are copied for both "aiplay" and "aiplayfather".
   */
  private void onIVPlayblockChangeSendContinueVV(IVideo oldVideo, IVideo newVideo) {
    LogUtils.d(this.mTag, ">> onIVPlayblockChangeSendContinueVV");
    this.mVideo = newVideo;
    if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) || (StringUtils2.equalsNullSafe(this.mFrom, "aiplay"))) {
      if (oldVideo != null) {
        PlayerPingbackUtils.copyAIWatchParams(oldVideo, newVideo);
      }
    }
    this.mAlbumFetcher.cancelFetchIfNeeded(oldVideo, this.mSourceType);
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onVideoChangeWithPrepare(oldVideo, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }

  /**
   * Starts a new event id for the new video before listeners fill in the switch VV.
   */
  private void onIVPlayblockChangeSendSwitchVideoVV(IVideo originVideo, IVideo video) {
    LogUtils.d(this.mTag, ">> onIVPlayblockChangeSendSwitchVideoVV");
    this.mVideo = video;
    createEventIdForAll();
    if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) && (originVideo != null)) {
      video.setAIWatchBIRecommendParams(originVideo.getAIWatchBIRecommendParams());
    }
    this.mAlbumFetcher.cancelFetchIfNeeded(originVideo, this.mSourceType);
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onVideoChangeFill(originVideo, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }

  /**
   * Does nothing unless the mode actually changed. The stay pingback must be sent before
   * mCurrentScreenMode is updated, because sendPlayerPageStayPingback returns early unless the
   * current mode is FULLSCREEN.
   */
  public void onScreenModeLayoutChanged(ScreenMode screenMode, ViewGroup.LayoutParams layoutParam, float sv) {
    boolean changed = this.mCurrentScreenMode != screenMode;
    LogUtils.i(this.mTag, new Object[]{">> onScreenModeChanged(" + screenMode + ")", " ,changed = ", Boolean.valueOf(changed)});
    if (!changed) {
      return;
    }
    ScreenMode previousMode = this.mCurrentScreenMode;
    switch (screenMode) {
      case FULLSCREEN:
        sendPlayerPageShowPingback();
        break;
      case WINDOWED:
      case SCROLL_WINDOWED:
        if ((previousMode != null) && (previousMode == ScreenMode.FULLSCREEN)) {
          sendPlayerPageStayPingback();
        }
        break;
      default:
        break;
    }
    this.mCurrentScreenMode = screenMode;

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onScreenModeChanged(screenMode, layoutParam, sv);
    }
  }

  /**
   * params must be non-null, since params.from is logged before any check. A null video is ignored
   * entirely.
   */
  public void onPlayListSwitched(IVideo video, PlayParams params) {
    LogUtils.d(this.mTag, new Object[]{">>onPlayListSwitched from=", params.from, ", video=", PlayerPingbackUtils.getVideoDescription(video)});
    if (video != null) {
      IVideo originVideo = this.mVideo;
      this.mVideo = video;
      createEventIdForAll();
      if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) && (originVideo != null)) {
        if (this.mVideo != null) {
          this.mVideo.setAIWatchBIRecommendParams(originVideo.getAIWatchBIRecommendParams());
        }
      }
      this.mAlbumFetcher.cancelFetchIfNeeded(originVideo, this.mSourceType);
      Iterator iterator = this.mListeners.iterator();
      while (iterator.hasNext()) {
        ((PlayerEventListener) iterator.next()).onVideoChangeWithParams(originVideo, this.mVideo, params);
      }
      this.mAlbumFetcher.resumeFetchIfPending();
    }
  }


  /**
   * mVideo is kept; only a new event id is issued for it. No fetch is cancelled, only resumed.
   */
  public void onChannelChange(TVChannelCarousel channel) {
    LogUtils.i(this.mTag, ">>onChannelChange channel=" + channel);
    createEventIdForAll();
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onChannelCarousel(channel, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }


  /**
   * There is no null check, so a null video reaches the listeners.
   */
  public void switchToLiveVideo(IVideo video) {
    LogUtils.d(this.mTag, new Object[]{">>switchToLiveVideo video=", PlayerPingbackUtils.getVideoDescription(video)});
    IVideo originVideo = this.mVideo;

    this.mVideo = video;
    createEventIdForAll();
    this.mAlbumFetcher.cancelFetchIfNeeded(originVideo, this.mSourceType);
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onLiveChannel(video);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }


  /**
   * Only swaps the reference: no event id, no listener call, no fetch handling. The AI
   * program-change end handler later reports this video.
   */
  public void AIWatchSwitchVideo(IVideo video) {
    LogUtils.d(this.mTag, "AIWatchSwitchVideo video=" + PlayerPingbackUtils.getVideoDescription(video));
    this.mVideo = video;
  }


  public void prepareAsync(String prepareId) {
    // Marked before reading the step so the data-load mark is included in its durations.
    PerfTracker.getInstance().mark(prepareId, "tm_data.load");
    StepInfo stepInfo = PerfTracker.getInstance().getStep(prepareId);
    LogUtils.d(this.mTag, new Object[]{"prepareAsync, stepInfo=", stepInfo});
    if (stepInfo != null) {
      // For durations {a=120, b=80}, fields becomes "&a=120&b=80&player_entrance=<entrance>" and
      // playerload_td_app becomes "200". Field order follows the map's iteration order.
      StringBuilder fields = new StringBuilder();
      long appMs = 0L;
      for (Map.Entry<String, Long> duration : stepInfo.getDurations().entrySet()) {
        long time = ((Long) duration.getValue()).longValue();
        fields.append("&").append((String) duration.getKey()).append("=").append(String.valueOf(time));
        appMs += time;
      }
      fields.append("&").append("player_entrance").append("=").append(stepInfo.getEntrance());
      Parameter parameter = Parameter.createInstance();
      HashMap<String, String> map = new HashMap();
      map.put("playerload_td_app", String.valueOf(appMs));
      map.put("playerload_tm_fields", fields.toString());
      parameter.setGroupParams("m_pingback_map", map);
      PlayerSdk.getInstance().invokeParams(17, parameter);
    }
  }

  public void onBufferStarted(IMediaPlayer p, IMedia media) {
    LogUtils.d(this.mTag, ">> onBufferStarted");
    String cast2 = "0";
    // "phone_dlna" is tested before "phone" because it also contains "phone"; the other order
    // would report DLNA as "qimo". A null, empty or other from gives "0". onBufferEnd uses the
    // same mapping.
    if ((!TextUtils.isEmpty(this.mFrom)) && (this.mFrom.contains("phone_dlna"))) {
      cast2 = "dlna";
    } else if ((!TextUtils.isEmpty(this.mFrom)) && (this.mFrom.contains("phone"))) {
      cast2 = "qimo";
    }
    PingbackManagerImpl.getInstance().getPingback(106).addItem(PingbackParams.St.START).addItem(PingbackParams.Cast2.create(cast2)).post();
  }

  public void onBufferEnd(IMediaPlayer p, IMedia ivideo) {
    LogUtils.d(this.mTag, ">> onBufferEnd");
    String cast2 = "0";
    if ((!TextUtils.isEmpty(this.mFrom)) && (this.mFrom.contains("phone_dlna"))) {
      cast2 = "dlna";
    } else if ((!TextUtils.isEmpty(this.mFrom)) && (this.mFrom.contains("phone"))) {
      cast2 = "qimo";
    }
    PingbackManagerImpl.getInstance().getPingback(106).addItem(PingbackParams.St.END).addItem(PingbackParams.Cast2.create(cast2)).post();
  }


  /**
   * mVideo is replaced unconditionally and becomes null if media is null. For AI sources with both
   * videos present, the recommend session id is stamped with the current station key.
   */
  public void onPreparingNeedInfo(IMediaPlayer p, IMedia media) {
    IVideo oldVideo = this.mVideo;
    this.mVideo = ((IVideo) media);
    LogUtils.i(this.mTag, new Object[]{"onPreparingNeedInfo(player:" + p, " Video = ", PlayerPingbackUtils.getVideoDescription(this.mVideo)});
    if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) || (StringUtils2.equalsNullSafe(this.mFrom, "aiplay"))) {
      if ((oldVideo != null) && (this.mVideo != null)) {
        if (StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) {
          this.mVideo.setAIWatchBIRecommendParams(oldVideo.getAIWatchBIRecommendParams());
        }
        if (this.mVideo.getAIWatchBIRecommendParams() != null) {
          this.mVideo.getAIWatchBIRecommendParams().setSessionId(AIWatchPlaylistManager.getInstance().getStationKey());
        }
      }
    }
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).sendAiPlayChange(oldVideo, this.mVideo);
    }
  }

  public void onPlayNextNeedInfo(IMediaPlayer player, IMedia media) {
    LogUtils.d(this.mTag, ">> onPlayNextNeedInfo(player:" + player);
    // onIVPlaynext returns false for null media, so the null check has to follow it.
    if (onIVPlaynext(media)) {
      LogUtils.d(this.mTag, "<< onPlayNextNeedInfo isIV");
      return;
    }
    if (media == null) {
      LogUtils.d(this.mTag, "<< onPlayNext invalid video!");
      return;
    }
    IVideo originVideo = this.mVideo;
    this.mVideo = ((IVideo) media);
    if ((StringUtils2.equalsNullSafe(this.mFrom, "aiplayfather")) || (StringUtils2.equalsNullSafe(this.mFrom, "aiplay"))) {
      if (originVideo != null) {
        PlayerPingbackUtils.copyAIWatchParams(originVideo, this.mVideo);
      }
    }
    this.mAlbumFetcher.cancelFetchIfNeeded(originVideo, this.mSourceType);
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onAutoPlayNext(originVideo, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }

  public void onSeekBegin(View view, int seekPosition) {
    LogUtils.i(this.mTag, new Object[]{"onSeekBegin progress=", Integer.valueOf(seekPosition)});
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).setSeekStart(seekPosition);
    }
  }

  /**
   * The following three progress callbacks are no-ops; only seek begin, end and mode changes reach
   * listeners.
   */
  public void onSeekProgressChanged(View view, int startSeekPosition, int endSeekPosition, int duration) {
  }

  public void onProgressChanged(View view, int progress) {
  }

  public void onProgressChanged(View view, int progress, int maxProgress, int duration) {
  }

  public void onSeekEnd(View view, int seekPosition, int maxPosition) {
    LogUtils.i(this.mTag, new Object[]{"onSeekEnd(progress=", Integer.valueOf(seekPosition), ")"});
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).sendSeekPingback(seekPosition);
    }
  }

  public void onSeekModeChanged(View view, IEventInput.SeekMode mode) {
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).setSeekMode(mode);
    }
  }

  /**
   * Once from is "phone" or "scancast", or contains "phone_dlna", later values are ignored and the
   * cast source sticks. onPlayerCreate still sets mFrom from the bundle.
   */
  public void setTVs2(@NonNull String s2) {
    LogUtils.d(this.mTag, new Object[]{"setTVs2: s2 = ", s2});
    if ((!TextUtils.isEmpty(this.mFrom)) && ((TextUtils.equals(this.mFrom, "phone")) || (TextUtils.equals(this.mFrom, "scancast")) || (this.mFrom.contains("phone_dlna")))) {
      return;
    }
    this.mFrom = s2;
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).setFrom(s2);
    }
  }

  public void setBIExt1PingbckList(Map<String, String> bi_ext1_pingbackmap) {
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).setExtMap(bi_ext1_pingbackmap);
    }
  }

  public void appendBIExt1PingbckList(Map<String, String> bi_ext1_pingbackmap) {
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).addExtMap(bi_ext1_pingbackmap);
    }
  }

  /**
   * Each listener builds its own init params from the current video, which may be null, then sends
   * its player-create pingback.
   */
  private void initFromBundle() {
    this.mFrom = this.mBundle.getString("from");
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      PlayerEventListener listener = (PlayerEventListener) iterator.next();
      HashMap<String, String> initParams = listener.buildInitParams(this.mVideo);
      listener.sendPlayerCreate(initParams, this.mVideo);
    }
  }

  /**
   * One id is shared by all listeners so both senders report the same event.
   */
  private void createEventIdForAll() {
    String eventId = PingBackUtils.createEventId();
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onVideoStart(this.mVideo, eventId);
    }
  }

  /**
   * Fetches only when the cache manager's check passes. When no async fetch is needed, it reports
   * negative right away instead.
   */
  private void fetchAlbumInfo() {
    if (PingbackCacheSwitchManager.getInstance().isPingbackCachedAndRemoveFetch()) {
      if (this.mAlbumFetcher.needsAsyncFetch(this.mVideo, this.mSourceType)) {
        this.mAlbumFetcher.fetchAlbumInfo(this.mVideo.getTvId(), this.mAlbumInfoCallback);
      } else {
        PingbackCacheSwitchManager.getInstance().notifyHtNegative();
      }
    }
  }

  public void setStopReason(@NonNull String cause) {
    LogUtils.i(this.mTag, new Object[]{"setStopReason，cause = ", cause});

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).setDiyCause(cause);
    }
  }

  public void savePlaylocation(@NonNull String playlocation) {
    LogUtils.i(this.mTag, new Object[]{"savePlaylocation，playlocation = ", playlocation});

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).pushStartPlayt(playlocation);
    }
  }

  public void restorePlaylocation() {
    LogUtils.i(this.mTag, "restorePlaylocation");

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).popStartPlayt();
    }
  }

  public void setVVFrom(@NonNull String vvFrom, boolean changeToNormalOnNewVV) {
    LogUtils.i(this.mTag, new Object[]{"setVVFrom，vvFrom = ", vvFrom, "changeToNormalOnNewVV = ", Boolean.valueOf(changeToNormalOnNewVV)});
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onFromChanged(vvFrom, changeToNormalOnNewVV);
    }
  }

  /**
   * Each show starts a fresh session sign and start time. A second show without a stay in between
   * replaces both.
   */
  public void sendPlayerPageShowPingback() {
    this.mPageSessionId = PlayerPingbackUtils.generateSign();
    this.mPageShowTime = DeviceUtils.getServerTimeMillis();
    PlayerPingbackUtils.sendPlayerPageShowPingback(this.mSourceType, this.mPageSessionId);
  }

  /**
   * Sent only while fullscreen with an open session.
   */
  public void sendPlayerPageStayPingback() {
    if (this.mCurrentScreenMode != ScreenMode.FULLSCREEN) {
      LogUtils.d(this.mTag, new Object[]{"sendPlayerPageStayPingback ,return mCurrentScreenMode = ", this.mCurrentScreenMode});
      return;
    }
    if (StringUtils2.isAllEmpty(new String[]{this.mPageSessionId})) {
      LogUtils.i(this.mTag, "sendPlayerPageStayPingback ,null page session ce");
      return;
    }
    long nowTime = DeviceUtils.getServerTimeMillis();
    // Server time minus show time; a show at 1,000,000 and now at 1,045,000 gives 45,000 ms.
    long durationMs = nowTime - this.mPageShowTime;
    // In test builds, a show time of exactly 0 raises an Error instead of sending.
    if ((Project.getInstance().getBuild().isApkTest()) && (0L == this.mPageShowTime)) {
      throw new Error("player stay pingback uninitialized showtm ");
    }
    PlayerPingbackUtils.sendPlayerPageStayPingback(this.mSourceType, this.mPageSessionId, durationMs);
    // Cleared after sending, so the "ce" entry reports null until the next show.
    this.mPageShowTime = -1;
    this.mPageSessionId = null;
  }

  public void mergeBIRecomParamsExt1(@NonNull String newExt1) {
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).mergeExt1(newExt1);
    }
  }

  public void restoreOriginalBIRecomParamsExt1() {
    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).restoreExt1();
    }
  }

  /**
   * Program-change start: only notifies listeners; no event id or fetch handling.
   */
  public void onProgramChanged(OnAIProgramChangeListener.Type type) {
    LogUtils.i(this.mTag, new Object[]{">> OnAIProgramChangeStart, type=", type});

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onAiProgramChange(type);
    }
  }

  /**
   * Program-change end: a new event id for the current mVideo, which is not replaced here.
   */
  public void onProgramChanged(OnAIProgramChangeListener.Type type, IAIWatchVideo iaiWatchVideo) {
    LogUtils.i(this.mTag, "OnAIProgramChangeEnd type=" + type);

    createEventIdForAll();

    Iterator iterator = this.mListeners.iterator();
    while (iterator.hasNext()) {
      ((PlayerEventListener) iterator.next()).onAiProgramChangeWithVideo(type, this.mVideo);
    }
    this.mAlbumFetcher.resumeFetchIfPending();
  }
}
