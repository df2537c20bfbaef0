package com.norlelor.video.app.player.data.provider.multidimcard;

import android.content.Context;
import android.os.Bundle;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.LoaderEnvironment;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.BaseVideoProvider;
import com.norlelor.video.app.player.data.provider.VideoSwitchInfo;
import com.norlelor.video.app.player.data.provider.multidimcard.strategy.MultiDimCardStrategy;
import com.norlelor.video.app.player.data.provider.multidimcard.strategy.MultiDimCardStrategyFactory;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.IVideoSwitchInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiDimCardVideoProvider extends BaseVideoProvider
{
  /**
   * The identity hash in the tag tells apart log lines from several providers alive at once.
   */
  private final String logTag = "Player/Lib/Data/MultiDimCardVideoProvider@" + Integer.toHexString(hashCode());
  /**
   * Guards current: moveToNext, switchVideo, getCurrent and the playlist callback all read or
   * replace it under this lock.
   */
  private final Object lock = new Object();
  private PlayerConfig playerFactory;
  private MultiDimCardStrategy providerStrategy;
  private VideoLoader currentLoader;
  private IVideo source;
  private IVideo current;
  private PlayParams playParams;
  private boolean isVideoAlbum = false;
  private LoaderEnv dataSource;
  private final PlaylistManagerApi dataTree;

  private final IVideoProvider.PlaylistLoadListener playlistLoadListener = new IVideoProvider.PlaylistLoadListener()
  {
    @Override
    public void onPlaylistReady(IVideo video, VideoSource source)
    {
      LogUtils.d(MultiDimCardVideoProvider.this.logTag, "onPlaylistReady");
      if (MultiDimCardVideoProvider.this.dataTree != null)
        synchronized (MultiDimCardVideoProvider.this.lock)
        {
          // The lookup result is only logged; current is not changed by this callback.
          VideoDataChangeInfo changeInfo = MultiDimCardVideoProvider.this.dataTree.getChangeInfoFor(MultiDimCardVideoProvider.this.current);
          LogUtils.d(MultiDimCardVideoProvider.this.logTag, new Object[] { "onPlaylistReady setCurrentVideo ", changeInfo, ", video=", VideoUtils.toBriefString(MultiDimCardVideoProvider.this.current) });
        }
    }

    @Override
    public void onAllPlaylistReady(IVideo video)
    {
    }

    @Override
    public void onException(IVideo video, PlayException playException)
    {
    }
  };

  public MultiDimCardVideoProvider(Context context, Bundle bundle, PlayerConfig playerConfig) {
      this.playerFactory = playerConfig;
      // Must run before initVideoData, which reads the strategy's source type. This call also sets
      // isVideoAlbum as a side effect, so it must come before any use of getNext. A null strategy
      // makes initVideoData fail inside its try block and return null.
      this.providerStrategy = createProviderStrategy(bundle);
      if (this.providerStrategy == null)
          LogUtils.d(this.logTag, "Exception null mProviderStrategy");
      addPlaylistLoadListener(this.playlistLoadListener);
      this.dataSource = new LoaderEnvironment(context.getApplicationContext(), this.playerFactory);
      IVideo video = initVideoData(bundle);
      if (video == null) {
          // With no playable video the tree stays null for the provider's whole life, because the
          // field is final.
          this.dataTree = null;
          return;
      }
      this.source = video;
      this.currentLoader = createSourceLoader(this.source);
      this.dataTree = this.providerStrategy.createPlaylistLoader(this.dataSource, this.currentLoader.getVideo(), this, this.playlistLoadListeners);

      VideoDataChangeInfo videoChangeInfo;
      switch (this.providerStrategy.getSourceType()) {
          case EPISOD:
          case SOURCE:
              this.current = this.currentLoader.getVideo();
              LogUtils.d(this.logTag, "setmCurrentVideo FLAG_EPISODE");
              videoChangeInfo = this.dataTree.getChangeInfoFor(this.source);
              if (videoChangeInfo != null) {
                  this.current = getVideoFromNode(videoChangeInfo.getData());
                  break;
              }
              LogUtils.w(this.logTag, "Album setCurrentVideo failed");
              break;
          case BODAN:
              // getCardSourceType picks BODAN for any non-null continuePlayList, but an empty one
              // skips this block, so current stays null.
              if ((this.playParams != null) && (!ListUtils2.isEmpty(this.playParams.continuePlayList))) {
                  // The continue-play entries go into the tree before the lookup, so the lookup
                  // for source sees them.
                  addNextPlaylist(this.playParams.continuePlayList);
                  videoChangeInfo = this.dataTree.getChangeInfoFor(this.source);
                  if (videoChangeInfo != null) {
                      this.current = getVideoFromNode(videoChangeInfo.getData());
                      break;
                  }
                  LogUtils.w(this.logTag, "Bodan setCurrentVideo failed");
              }
              break;
          default:
              break;
      }
  }

  @Override
  public IVideo getSource()
  {
    return this.source;
  }

  @Override
  public SourceType getSourceType()
  {
    return SourceType.MULTI_DIM_CARD;
  }

  @Override
  public List<IVideo> getPlaylist()
  {
    // A missing tree is treated the same as a tree with no root.
    VideoList root = this.dataTree == null ? null : this.dataTree.getRoot();
    List<IVideo> list = null;
    if (root != null)
    {
      list = root.getVideos();
      LogUtils.d(this.logTag, new Object[] { "getPlaylist size=", Integer.valueOf(list.size()) });
    }
    else
    {
        LogUtils.d(this.logTag, "getPlaylist is null");
        // Callers get an empty list rather than null when the tree has no root.
        list = new ArrayList<>();
    }
    return list;
  }

  @Override
  public List<IVideo> getPlaylist(VideoSource source)
  {
    // Always null, whatever the source.
    return null;
  }

  @Override
  public boolean isPlaylistEmpty()
  {
    VideoList root = this.dataTree == null ? null : this.dataTree.getRoot();
    return (root == null) || (root.getCount() == 0);
  }

  @Override
  public int getPlaylistSize()
  {
    VideoList root = this.dataTree == null ? null : this.dataTree.getRoot();
    return (root == null) ? 0 : root.getCount();
  }

  @Override
  public IVideo getCurrent()
  {
    synchronized (this.lock)
    {
      LogUtils.d(this.logTag, new Object[] { "getCurrent() current=", VideoUtils.toBriefString(this.current) });
      return this.current;
    }
  }

  @Override
  public IVideo getNext()
  {
    IVideo result = null;
    // Single videos replay the current one; otherwise the next node of the playlist tree is used
    if ((!this.isVideoAlbum) && ((this.dataTree == null) || (!this.dataTree.isEmpty()) || ((this.dataTree.getRoot() != null) && (this.dataTree.getRoot().getCount() != 0))))
    {
      if (this.dataTree != null)
      {
        LogUtils.d(this.logTag, "getNext isSeriesAlbum");
        VideoItem2 next = this.dataTree.getHeadNode();
        if (next != null)
        {
          result = getVideoFromNode(next);
          result.setFromSingleVideoLoop(false);
        }
      }
    }
    else
    {
      LogUtils.d(this.logTag, "getNext isVideoAlbum");
      // getCurrent takes the lock, so this branch also waits on any moveToNext or switchVideo in
      // progress.
      result = getCurrent();
      if (result != null)
        result.setVideoPlayTime(-1);
    }
    LogUtils.d(this.logTag, new Object[] { "getNext next=", result == null ? "" : result.toStringBrief() });
    return result;
  }

  @Override
  public boolean hasNext()
  {
    // getNext is called for its result only, but in the replay branch it also sets the current
    // video's play time, so hasNext changes the current video as well.
    boolean hasNextVideo = getNext() != null;
    LogUtils.d(this.logTag, new Object[] { "hasNext() return ", Boolean.valueOf(hasNextVideo) });
    return hasNextVideo;
  }

  @Override
  public boolean hasPrevious()
  {
    boolean hasPreviousVideo = getPrevious() != null;
    LogUtils.d(this.logTag, new Object[] { "hasPrevious() return ", Boolean.valueOf(hasPreviousVideo) });
    return hasPreviousVideo;
  }

  @Override
  public IVideoSwitchInfo moveToNext()
  {
    LogUtils.d(this.logTag, "moveToNext start()");
    synchronized (this.lock)
    {
      // A null change info leaves current as it was, and the caller gets null.
      VideoDataChangeInfo changeInfo = this.dataTree == null ? null : this.dataTree.getChangeInfo();
      if (changeInfo == null)
      {
        LogUtils.i(this.logTag, "moveToNext failed");
        return null;
      }
      this.current = getVideoFromNode(changeInfo.getData());
      if (changeInfo.playlistChanged)
      {
        // The loader is rebuilt for the new current before listeners hear of the playlist change,
        // so they see the new loader. Both happen while the lock is held.
        resetLoader(this.current);
        notifyPlaylistChanged();
      }
      VideoSwitchInfo switchInfo = new VideoSwitchInfo(changeInfo.playlistChanged);
        LogUtils.d(this.logTag, new Object[] { "moveToNext switchType=", switchInfo });
        return switchInfo;
    }
  }

  private void releaseCurrentLoader()
  {
    LogUtils.d(this.logTag, new Object[] { "releaseCurrentLoader() mCurrentLoader=", this.currentLoader });
    if (this.currentLoader != null)
    {
      // The field is cleared after release so a second call, for example from release() after
      // resetLoader, does nothing.
      this.currentLoader.release();
      this.currentLoader = null;
    }
  }

  private void resetLoader(IVideo video)
  {
    LogUtils.d(this.logTag, new Object[] { "resetLoader video=", video });
    releaseCurrentLoader();
    this.currentLoader = createSourceLoader(video);
  }

  @Override
  public IVideoSwitchInfo switchVideo(IVideo video)
  {
    LogUtils.d(this.logTag, new Object[] { "vp_switchVideo", video.toStringBrief() });
    synchronized (this.lock)
    {
      // A video not found in the tree leaves current as it was and returns null.
      VideoDataChangeInfo changeInfo = this.dataTree == null ? null : this.dataTree.getChangeInfoFor(video);
      VideoSwitchInfo switchInfo;
      if (changeInfo != null)
      {
        this.current = getVideoFromNode(changeInfo.getData());
        if (changeInfo.playlistChanged)
        {
          resetLoader(this.current);
          notifyPlaylistChanged();
        }
        switchInfo = (new VideoSwitchInfo(changeInfo.playlistChanged));
        LogUtils.d(this.logTag, new Object[] { "switchVideo ", switchInfo });
      }
      else
      {
        LogUtils.w(this.logTag, "switchVideo failed");
        switchInfo = null;
      }
      return switchInfo;
    }
  }

  @Override
  public void startLoad()
  {
    LogUtils.d(this.logTag, new Object[] { "startLoad() mCurrentLoader=", this.currentLoader, this.getCurrent() });
    if (this.currentLoader != null)
    {
      if (this.getCurrent() != null)
        this.currentLoader.setVideo(this.getCurrent());
      else
        LogUtils.d(this.logTag, "startLoad() why current null?");
      this.currentLoader.load();
    }
  }

  @Override
  public void stopLoad()
  {
    LogUtils.d(this.logTag, "stopLoad()");
    if (this.currentLoader != null)
      this.currentLoader.cancelLoad();
  }

  @Override
  public void release()
  {
    LogUtils.d(this.logTag, "release()" + this.dataTree);
    // The base class is released first, then the loader, then the tree. A tree that was never
    // built is skipped.
    super.release();
    releaseCurrentLoader();
    if (this.dataTree != null)
      this.dataTree.clear();
  }

  private IVideo initVideoData(Bundle inputData)
  {
    LogUtils.d(this.logTag, new Object[] { "initData begin(", inputData, ")" });
    try
    {
      // This is the same bundle key getCardSourceType reads, so both see the same PlayParams. A
      // wrong type or a null strategy shows up as a RuntimeException and becomes a null return.
      this.playParams = ((PlayParams)inputData.getSerializable("play_list_info"));
      LogUtils.d(this.logTag, new Object[] { "init Data mOriParams", this.playParams });
      if (this.playParams == null)
        throw new RuntimeException("null input PlayParams from EPG");
      // BODAN input may come without a clicked album. Every other type needs one.
      if ((this.providerStrategy.getSourceType() != MultiDimCardSourceType.BODAN) && (this.playParams.clickedAlbum == null))
        throw new RuntimeException("null input Album from EPG");
      IVideo video = this.providerStrategy.createPlaybackVideo(this.playParams);
        LogUtils.d(this.logTag, new Object[] { "initData end(", video, ")" });
        return video;
    }
    catch (RuntimeException e)
    {
        LogUtils.d(this.logTag, "Exception in initVideoData", e);
    }
    return null;
  }

  private VideoLoader createSourceLoader(IVideo video) {
      VideoLoader loader = this.providerStrategy.createVideoDataLoader(this.dataSource, video, this.playParams, this.playerFactory);
      // The loader reports through the provider's own listener sets, so listeners stay attached
      // when the loader is replaced.
      loader.setBasicInfoListener(this.basicInfoListeners);
      loader.setHistoryInfoListener(this.historyInfoListeners);
      LogUtils.d(this.logTag, new Object[] { "createSourceLoader() return ", loader.getLogTag(), DataUtils.toIdentityString(loader), ", video=", video });
      return loader;
  }

  @Override
  public boolean isPlaylistReady()
  {
    return this.dataTree != null && this.dataTree.isEmpty();
  }

  @Override
  public IVideo createVideo(Album album)
  {
    return VideoUtils.createVideo(this.getSourceType(), album);
  }

  @Override
  public void startLoadPlaylist()
  {
    LogUtils.d(this.logTag, new Object[] { "startLoadPlaylist ", VideoUtils.toBriefString(this.getCurrent()) });

    if (this.dataTree != null)
      this.dataTree.moveToVideo(this.getCurrent());
  }

  @Override
  public void setPlaylist(List<Album> albums)
  {
    LogUtils.d(this.logTag, new Object[] { "setPlaylist ", Integer.valueOf(ListUtils2.size(albums)) });
    VideoList root = this.dataTree == null ? null : this.dataTree.getRoot();
    if (root != null)
    {
      // With no root, the albums are dropped and no change is signalled.
      root.setVideos(VideoUtils.createVideoList(this, albums, VideoSource.UNKNOWN));
      notifyPlaylistChanged();
    }
  }

  @Override
  public void addNextPlaylist(List<Album> albums)
  {
      LogUtils.d(this.logTag, new Object[] { "addNextPlaylist ", Integer.valueOf(ListUtils2.size(albums)) });
      if (this.dataTree != null)
          this.dataTree.addPlaylist(VideoUtils.createVideoList(this, albums, VideoSource.UNKNOWN));
  }

  private MultiDimCardStrategy createProviderStrategy(Bundle bundle) {
      MultiDimCardStrategy strategy;
      try {
          strategy = MultiDimCardStrategyFactory.create(this, getCardSourceType(bundle));
          return strategy;
      }
      catch (RuntimeException e) {
          // Any failure, including an unsupported video kind thrown by getCardSourceType, ends up
          // as a null strategy.
          LogUtils.d(this.logTag, e);
          strategy = null;
      }
      return strategy;
  }

  public enum MultiDimCardSourceType {
      EPISOD, SOURCE, BODAN;
  }

  private MultiDimCardSourceType getCardSourceType(Bundle bundle) {
      LogUtils.d(logTag, new Object[] { "getCardSourceType begin(", bundle, ")" });
      PlayParams playListInfo = (PlayParams)bundle.getSerializable("play_list_info");
      LogUtils.d(logTag, new Object[] { "getCardSourceType mOriParams", playListInfo });
      MultiDimCardSourceType type;
      // A continue list, even an empty one, takes priority over the clicked album.
      if ((playListInfo != null) && (playListInfo.continuePlayList != null))
          type = MultiDimCardSourceType.BODAN;
      else if ((playListInfo != null) && (playListInfo.clickedAlbum != null)) {
          // createVideo depends only on the constant getSourceType, so it can be used here even
          // though the constructor has not finished yet.
          VideoKind kind = createVideo(playListInfo.clickedAlbum).getKind();
          LogUtils.d(logTag, new Object[] { "getCardSourceType VideoKind=", kind });
          switch (kind) {
              case VIDEO_EPISODE:
                  // VIDEO_EPISODE gives EPISOD with the flag set, and ALBUM_EPISODE gives EPISOD
                  // without it. VIDEO_SOURCE sets the flag and then falls through to return
                  // SOURCE.
                  isVideoAlbum = true;
                  break;
              case ALBUM_EPISODE:
                  break;
              case VIDEO_SOURCE:
                  isVideoAlbum = true;
                  // fall through
              case ALBUM_SOURCE:
                  return MultiDimCardSourceType.SOURCE;
              default:
                  throw new RuntimeException(logTag + "getCardSourceType->Error Epg Input Album & Playlist : sourceKind = " + kind);
          }
          type = MultiDimCardSourceType.EPISOD;
      }
      else {
          LogUtils.d(logTag, new Object[] { "getCardSourceType->Error Epg Input Album & Playlist playParams =", playListInfo, " playParams.clickedAlbum = null" });
          // Missing input falls back to EPISOD; initVideoData later rejects it for the missing
          // album.
          type = MultiDimCardSourceType.EPISOD;
      }
      return type;
  }

  private IVideo getVideoFromNode(VideoItem2 videoItem2) {
      // A null node gives null, so callers must check the result.
      IVideo result = null;
      if (videoItem2 != null) {
          result = videoItem2.getVideo();
      }
      return result;
  }
}
