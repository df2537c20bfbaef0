package com.norlelor.video.app.player.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.VoiceEventFactory;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.KeyWordType;
import com.norlelor.video.app.player.controller.PlayerController;
import com.norlelor.video.app.player.data.SceneActionData;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.tip.TipSendHelper;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.utils.ControllerUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.o.VoiceActionManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.CommandRegistry;
import com.norlelor.video.lib.share.sdk.player.ISceneActionData;
import com.norlelor.video.lib.share.sdk.player.ISceneActionData.SceneActionParams;
import com.norlelor.video.lib.share.sdk.player.PlayControl;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VoiceActionProvider;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.IAdManager;
import com.norlelor.video.share.player.framework.IPlayerManager;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class SceneActionProvider implements VoiceActionProvider
{
  /**
   * Weak references keep this provider from holding the overlay, controller or presenter alive.
   * Every use reads them again and skips the work once they are collected.
   */
  private final WeakReference<OverlayContext> contextRef;
  /**
   * Bound to the main looper whatever thread builds the provider, so posted seeks and toasts
   * always run on the main thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private final WeakReference<PlayControl> playControlRef;
  private final WeakReference<PlayerController> controllerRef;
  private SourceType sourceType;
  private final WeakReference<AbsPresenter> switcherRef;

  public SceneActionProvider(OverlayContext paramOverlayContext, PlayerController paramPlayerController, AbsPresenter paramAbsPresenter, PlayControl paramPlayControl)
  {
    contextRef = new WeakReference(paramOverlayContext);
    switcherRef = new WeakReference(paramAbsPresenter);
    playControlRef = new WeakReference(paramPlayControl);
    controllerRef = new WeakReference(paramPlayerController);
    // The source type is read once here and stays fixed for this provider's life. A null overlay
    // context throws here.
    sourceType = paramOverlayContext.getVideoProvider().getSourceType();
  }

  /**
   * Writes the setting to both the player profile and the player manager so the two stay in step.
   * It does nothing once the context is collected.
   */
  private void setSkipHeadAndTail2(boolean paramBoolean) {
    OverlayContext localOverlayContext = contextRef.get();
    if (localOverlayContext != null) {
      localOverlayContext.getConfigProvider().getPlayerProfile().setPlayerFlag(paramBoolean);
      localOverlayContext.getPlayerManager().setSkipHeadAndTail(paramBoolean);
    }
  }

  private boolean isFullScreen()
  {
    OverlayContext localOverlayContext = contextRef.get();
    // Returns false once the context has been collected.
    return (localOverlayContext != null) && (localOverlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN);
  }

  private void applySingleMovieLoop(boolean paramBoolean) {
    OverlayContext localOverlayContext = contextRef.get();
    // Loop changes are ignored while an ad is playing or paused, and the tip is sent only when the
    // change is applied.
    if ((localOverlayContext != null) && (!localOverlayContext.getPlayerManager().isAdPlayingOrPausing())) {
      localOverlayContext.getPlayerManager().setSingleMovieLoop(paramBoolean);
      TipSendHelper.sendSingleMovieLoopTip(paramBoolean);
    }
  }

  @Override
  public List<ISceneActionData> getSceneActions()
  {
    LogUtils.d("SceneActionProvider", "onGetSceneActionData");
    LinkedList localLinkedList = new LinkedList();
    OverlayContext localOverlayContext = contextRef.get();
    // A released context gets an empty list, like a collected one. getPendingSceneActions does not
    // check isReleased.
    if ((localOverlayContext == null) || (localOverlayContext.isReleased())) {
      LogUtils.w("SceneActionProvider", "onGetSceneActionData overlayContext is null");
    } else {
      IVideoProvider localIVideoProvider = localOverlayContext.getVideoProvider();
      if (localIVideoProvider.getCurrent() == null) {
        LogUtils.e("SceneActionProvider", "onGetSceneActionData, currentVideo is null");
      } else {
        VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
        if (localVideoDataModel == null) {
          LogUtils.e("SceneActionProvider", "onGetSceneActionData videoDataModel is null");
        } else {
          addCommonSceneActions(localLinkedList);
          addSelectEpisodeActions(localIVideoProvider, localLinkedList, localVideoDataModel);
          addRecommendActions(localIVideoProvider, localLinkedList, localVideoDataModel);
        }
      }
    }
    // Returns an empty list, never null, when the context, current video or data model is missing.
    return localLinkedList;
  }

  @Override
  public List<ISceneActionData> getPendingSceneActions()
  {
    LogUtils.d("SceneActionProvider", "onGetSceneActionDataVoice");
    LinkedList localLinkedList = new LinkedList();
    OverlayContext localOverlayContext = contextRef.get();
    if (localOverlayContext == null)
      LogUtils.w("SceneActionProvider", "onGetSceneActionDataVoice overlayContext is null");
    else {
      IVideoProvider localIVideoProvider = localOverlayContext.getVideoProvider();
      if (localIVideoProvider.getCurrent() == null) {
        LogUtils.e("SceneActionProvider", "onGetSceneActionDataVoice, currentVideo is null");
      } else {
        VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
        if (localVideoDataModel == null) {
          LogUtils.e("SceneActionProvider", "onGetSceneActionDataVoice videoDataModel is null");
        } else {
          addCommonSceneActions(localLinkedList);
          addSelectEpisodeActions(localIVideoProvider, localLinkedList, localVideoDataModel);
          addRecommendActions(localIVideoProvider, localLinkedList, localVideoDataModel);
        }
      }
    }
    return localLinkedList;
  }

  /**
   * Entries go in a fixed order: streams, stars, loop, AI recognition, definition steps, then
   * next, previous, last and the two skip settings. Each runnable reads the weak reference again
   * when it runs, because it runs later than the list is built, and does nothing once the context
   * is gone.
   */
  private void addCommonSceneActions(final List<ISceneActionData> paramList) {
    LogUtils.d("SceneActionProvider", "addCommonSceneActionData");
    final OverlayContext localOverlayContext = contextRef.get();
    if (localOverlayContext == null) return;
    final VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
    if (localVideoDataModel == null) return;
    Runnable local1 = new Runnable()
    {
      public void run()
      {
        OverlayContext localOverlayContext = contextRef.get();
        if (localOverlayContext != null) {
          IVideoProvider localIVideoProvider = localOverlayContext.getVideoProvider();
          IVideo localIVideo1 = localIVideoProvider.getCurrent();
          // A preview never moves on: its next video is treated as null.
          IVideo localIVideo2 = localIVideo1.isPreview() ? null : localIVideoProvider.getNext();
          if (ControllerUtils.containsVideoInList(localIVideo1, localIVideo2, localOverlayContext.getDataModel(VideoDataModel.class).getEpisodeVideos())) {
            if (localIVideoProvider.getNext() != null)
              localOverlayContext.getPlayerManager().switchVideo(localIVideo2);
          }
          else
            LogUtils.d("SceneActionProvider", "data == null ");
        }
      }
    };
    SceneActionData localSceneActionData1 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.NEXT_VIDEO), local1);
    Runnable local2 = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "preVideo run() ");
        OverlayContext localOverlayContext = contextRef.get();
        if (localOverlayContext != null) {
          IVideo localIVideo1 = localOverlayContext.getVideoProvider().getCurrent();
          VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
          if ((localIVideo1 == null) || (localVideoDataModel == null)) return;
          IVideo localIVideo2 = ControllerUtils.findPreVideoInList(localIVideo1, localVideoDataModel.getEpisodeVideos());
          LogUtils.d("SceneActionProvider", "preVideoData:" + localIVideo2);
          // Going back is offered only for TV series.
          if ((localIVideo2 != null) && (localIVideo1.isTvSeries()))
            localOverlayContext.getPlayerManager().switchVideo(localIVideo2);
        }
      }
    };
    SceneActionData localSceneActionData2 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.PRE_VIDEO), local2);
    Runnable local3 = new Runnable() {
      public void run() { LogUtils.d("SceneActionProvider", "lastVideo run() ");
        OverlayContext localOverlayContext = contextRef.get();
        if (localOverlayContext != null) {
          VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
          if (localVideoDataModel == null) return;
          IVideo localIVideo = localOverlayContext.getVideoProvider().getCurrent();
          if (ControllerUtils.containsVideoInList(localIVideo, localIVideo, localVideoDataModel.getEpisodeVideos())) {
            List localList = localVideoDataModel.getEpisodeVideos();
            LogUtils.d("SceneActionProvider", "mProvider.getPlaylist " + localList);
            // Switches to the final entry, index size - 1, of the episode list read when the
            // action runs.
            localOverlayContext.getPlayerManager().switchVideo((IVideo)localList.get(ListUtils2.size(localList) - 1));
          } else {
            LogUtils.d("SceneActionProvider", "data == null ");
          }
        }
      }
    };
    SceneActionData localSceneActionData3 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.LAST_VIDEO), local3);
    Runnable local4 = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "voice offskipTail run() ");
        setSkipHeadAndTail2(false);
      }
    };
    SceneActionData localSceneActionData4 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.OFF_SKIP_TAIL), local4);
    Runnable local5 = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "voice onskipTail run() ");
        setSkipHeadAndTail2(true);
      }
    };
    SceneActionData localSceneActionData5 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.ON_SKIP_TAIL), local5);
    // Each runnable captures its own stream, giving one CHANGE_BITSTREAM entry per stream in the
    // model when the list is built.
    for (final VideoStream localVideoStream : localVideoDataModel.getAllVideoStreams()) {
      Runnable local6 = new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice changeBitStreamData run() ");
          OverlayContext localImpl = contextRef.get();
          if ((localImpl != null) && 
            (!switchBitStreamForVoice(localImpl.getVideoProvider(), localImpl.getDataModel(VideoDataModel.class), localVideoStream)))
            LogUtils.d("SceneActionProvider", "no this bitstream ");
        }
      };
      SceneActionParams localSceneActionParams1 = new SceneActionParams(ISceneActionData.SceneType.CHANGE_BITSTREAM, localVideoStream);
      SceneActionData localSceneActionData6 = new SceneActionData(localSceneActionParams1, local6);
      paramList.add(localSceneActionData6);
    }
    IPlayerManager localIPlayerManager = localOverlayContext.getPlayerManager();
    if ((!localIPlayerManager.isAdPlayingOrPausing()) && (!ListUtils2.isEmpty(localIPlayerManager.getJustCareStarList())))
    {
      List<IStarValuePoint> localList = localIPlayerManager.getJustCareStarList();
      for (final IStarValuePoint localIStarValuePoint : localList) {
        Runnable local7 = new Runnable() {
          public void run() {
            LogUtils.d("SceneActionProvider", "voice change star to " + localIStarValuePoint.getID());
            OverlayContext localOverlayContext = contextRef.get();
            if (localOverlayContext != null)
              localOverlayContext.getPlayerManager().setJustCareStarId(localIStarValuePoint.getID());
          }
        };
        SceneActionData localSceneActionData7 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.STAR_LIST, localIStarValuePoint), local7);
        paramList.add(localSceneActionData7);
      }
    }
    // Single-loop entries are added in on and off pairs, never one without the other.
    if ((isOnDemandVideo(localOverlayContext.getVideoProvider().getCurrent())) && (!localIPlayerManager.isAdPlayingOrPausing())) {
      SceneActionData localSceneActionData6 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.ON_SINGLE_LOOP), new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice single loop run()");
          applySingleMovieLoop(true);
        }
      });
      SceneActionData localSceneActionData8 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.OFF_SINGLE_LOOP), new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice single loop run()");
          applySingleMovieLoop(false);
        }
      });
      paramList.add(localSceneActionData6);
      paramList.add(localSceneActionData8);
    }

    if ((isFullScreen()) && 
      (!localIPlayerManager.isAdPlayingOrPausing()) && 
      (AIRecognizeController.getInstance().shouldShowGuide())) {
      SceneActionParams localSceneActionParams2 = new SceneActionParams(ISceneActionData.SceneType.AI_RECOGNIZE);
      SceneActionData localSceneActionData9 = new SceneActionData(localSceneActionParams2, new Runnable()
      {
        public void run()
        {
          LogUtils.d("SceneActionProvider", "voice ai recognize run()");

          OverlayContext localImpl = contextRef.get();
          // These conditions are checked again when the action runs, because screen mode, ad state
          // or guide state may have changed since the list was built.
          if ((localImpl != null) && 
            (isFullScreen()) && 
            (!localImpl.getPlayerManager().isAdPlayingOrPausing()) && 
            (AIRecognizeController.getInstance().shouldShowGuide())) {
            AIRecognizeController.getInstance().setAnimEnabled(false);
            PlayerViewController.getInstance().show(7, 1000);
            IAdManager localIAdManager = localImpl.getAdManager();
            if (localIAdManager != null)
              localIAdManager.handleTrunkAdEvent(6, 6);
          }
        }
      });
      paramList.add(localSceneActionData9);
    }
    // Both definition steps are left out while an ad is playing or paused, and
    // switchNearbyBitStream checks the ad state again when it runs.
    if (!localIPlayerManager.isAdPlayingOrPausing())
    {
      SceneActionData localSceneActionData6 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.HIGHER_DEFINITION), new Runnable()
      {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice higher definition run()");
          switchNearbyBitStream(true);
        }
      });
      SceneActionData localSceneActionData10 = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.LOWER_DEFINITION), new Runnable()
      {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice lower definition run()");
          switchNearbyBitStream(false);
        }
      });
      paramList.add(localSceneActionData6);
      paramList.add(localSceneActionData10);
    }
    paramList.add(localSceneActionData1);
    paramList.add(localSceneActionData2);
    paramList.add(localSceneActionData3);
    paramList.add(localSceneActionData4);
    paramList.add(localSceneActionData5);
  }

  private boolean isOnDemandVideo(IVideo paramIVideo) {
    // False for a null video and for restricted, LIVE and CAROUSEL sources, so the loop entries
    // are offered only for on-demand playback.
    return (paramIVideo != null) && (!DataUtils.isRestrictedSourceType(sourceType)) && (sourceType != SourceType.LIVE) && (sourceType != SourceType.CAROUSEL);
  }

  private void switchBitStream(BitStream paramBitStream, boolean paramBoolean) {
    AbsPresenter localAbsPresenter = switcherRef.get();
    // false and the caller's flag are passed on with source code 12. The nearby switch passes
    // false and the voice switch passes true.
    if (localAbsPresenter != null)
      localAbsPresenter.onBitStreamSelected(paramBitStream, 12, false, paramBoolean);
  }

  private void switchNearbyBitStream(boolean paramBoolean)
  {
    OverlayContext localOverlayContext = contextRef.get();
    if ((localOverlayContext == null) || (localOverlayContext.getPlayerManager().isAdPlayingOrPausing()) || (localOverlayContext.getVideoProvider().getCurrent() == null)) {
      return;
    }
    VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
    if (localVideoDataModel == null)
      return;
    BitStream localBitStream1 = localVideoDataModel.getCurrentBitStream();
    if (localBitStream1 == null)
      return;
    Object localObject;
    // Restricted source types pick from the playable streams and all others from every stream, the
    // same test isOnDemandVideo uses.
    if (DataUtils.isRestrictedSourceType(sourceType))
      localObject = localVideoDataModel.getPlayVideoStreams();
    else
      localObject = localVideoDataModel.getAllVideoStreams();
    LogUtils.d("SceneActionProvider", "switchNearbyBitStream, videoListAll=" + localObject);
    if ((localObject == null) || (((List)localObject).isEmpty()))
      return;
    // pick the first stream above (or the last stream below) the current definition
    VideoStream localVideoStream = null;
    // Example, with the list ordered by definition as [1, 2, 4, 5] and the current definition 2:
    // raising picks 4, the first entry from the front that is greater, and lowering picks 1, the
    // first entry from the back that is smaller. The result is only the nearest step if the list
    // is in ascending order.
    int i = localBitStream1.getDefinition();
    if (paramBoolean)
    {
      for (int j = 0; j < ((List)localObject).size(); j++) {
        localVideoStream = (VideoStream)((List)localObject).get(j);
        if ((localVideoStream != null) && (localVideoStream.getDefinition() > i))
          break;
        // Resetting on every miss means a loop that finds nothing leaves the target null, which
        // leads to the highest or lowest definition toast below.
        localVideoStream = null;
      }
    }
    else
    {
      for (int j = ((List)localObject).size() - 1; j >= 0; j--) {
        localVideoStream = (VideoStream)((List)localObject).get(j);
        if ((localVideoStream != null) && (localVideoStream.getDefinition() < i))
          break;
        localVideoStream = null;
      }
    }
    LogUtils.d("SceneActionProvider", "switchNearbyBitStream, current BitStream=" + localBitStream1 + ", target VideoStream=" + localVideoStream);
    if (localVideoStream != null) {
      try {
        // The clone keeps every field of the current stream and swaps only the video stream. If
        // cloning fails, the error is printed and no switch happens.
        BitStream localBitStream2 = (BitStream)localBitStream1.clone();
        localBitStream2.setVideoStream(localVideoStream);
        switchBitStream(localBitStream2, false);
      } catch (CloneNotSupportedException localCloneNotSupportedException) {
        localCloneNotSupportedException.printStackTrace();
      }
    } else {
      localObject = AppRuntimeEnv.get().getApplicationContext();
      ToastManager.getInstance().showUnqueuedToast2((Context)localObject, paramBoolean ? ((Context)localObject).getString(R.string.vc_tips_is_highest_definition) : ((Context)localObject).getString(R.string.vc_tips_is_lowest_definition), 2000);
    }
  }

  private void addSelectEpisodeActions(IVideoProvider paramIVideoProvider, List<ISceneActionData> paramList, VideoDataModel paramVideoDataModel)
  {
    LogUtils.d("SceneActionProvider", "addSelectEpisodeActionData");
    IVideo localIVideo = paramIVideoProvider.getCurrent();
    if (localIVideo != null) {
      int i = paramVideoDataModel.getEpisodeVideos().size();
      LogUtils.d("SceneActionProvider", "onGetSceneActionData episodeCount " + i);
      if (localIVideo.isTvSeries())
        for (int j = 1; j <= i; j++) {
          // k copies j so each runnable keeps its own 1-based episode number.
          final int k = j;
          Runnable local12 = new Runnable()
          {
            public void run() {
              OverlayContext localOverlayContext = contextRef.get();
              if (localOverlayContext != null) {
                LogUtils.d("SceneActionProvider", "selectVideo run() selectIndex " + k);
                IVideo localIVideo = localOverlayContext.getVideoProvider().getCurrent();
                VideoDataModel localVideoDataModel = localOverlayContext.getDataModel(VideoDataModel.class);
                if ((localIVideo == null) || (localVideoDataModel == null)) return;
                List localList = localVideoDataModel.getEpisodeVideos();
                // The episode count is fixed when the list is built, but the list is read again
                // when the action runs, so the size check keeps k - 1 in range if the list has
                // shrunk. Choosing the episode already playing does nothing.
                if ((!localList.isEmpty()) && (localList.size() >= k) && (!((IVideo)localList.get(k - 1)).equalVideo(localIVideo)))
                  localOverlayContext.getPlayerManager().switchVideo((IVideo)localList.get(k - 1));
              }
            }
          };
          // Episode numbers start at 1. For example, an 8-episode series gets SELECT_EPISODE
          // entries 1 to 8, and entry 3 plays list index 2.
          SceneActionData localSceneActionData = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.SELECT_EPISODE, Integer.valueOf(j)), local12);
          paramList.add(localSceneActionData);
        }
    }
  }

  private void addRecommendActions(IVideoProvider paramIVideoProvider, List<ISceneActionData> paramList, VideoDataModel paramVideoDataModel) {
    LogUtils.d("SceneActionProvider", "addRecommandListActionData");
    IVideo localIVideo = paramIVideoProvider.getCurrent();
    if (localIVideo != null) {
      List localList1 = paramVideoDataModel.getRecommendations();
      LogUtils.d("SceneActionProvider", "recommendationList " + localList1);
      if (localList1 != null) {
        for (int i = 1; i <= localList1.size(); i++) {
          final IVideo localIVideo1 = (IVideo)localList1.get(i - 1);
          Runnable local14 = new Runnable() {
            public void run() {
              OverlayContext localOverlayContext = contextRef.get();
              if ((localOverlayContext != null) && (localIVideo1 != null)) {
                // Picking the recommendation already playing does nothing.
                if (localIVideo1.equalVideo(localOverlayContext.getVideoProvider().getCurrent()))
                  return;
                LogUtils.d("SceneActionProvider", "change video to " + localIVideo1.getAlbumName());
                localOverlayContext.getPlayerManager().switchVideo(localIVideo1);
              }
            }
          };
          // The recommendation number passed on is 1-based and matches list index i - 1. A null
          // entry still gets an entry, but its runnable does nothing.
          SceneActionData localSceneActionData = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.RECOMMEND_LIST, localIVideo1, Integer.valueOf(i)), local14);
          paramList.add(localSceneActionData);
        }
      }
    }
  }

  private boolean switchBitStreamForVoice(IVideoProvider paramIVideoProvider, VideoDataModel paramVideoDataModel, VideoStream paramVideoStream) {
    LogUtils.d("SceneActionProvider", "switchBitStreamForVoiceCmd: " + paramVideoStream);
    boolean bool = false;
    AbsPresenter localAbsPresenter = switcherRef.get();
    IVideo localIVideo = paramIVideoProvider.getCurrent();
    // Returns false when the presenter or current video is gone, when no stream was requested,
    // when no bit stream is playing, or when the stream is not in the list. The caller only logs
    // on false.
    if ((localAbsPresenter != null) && (localIVideo != null) && (paramVideoStream != null)) {
      BitStream localBitStream1 = paramVideoDataModel.getCurrentBitStream();
      if (localBitStream1 == null) {
        LogUtils.d("SceneActionProvider", "switchBitStreamForVoiceCmd: currentBitStream is null");
        return bool;
      }
      List localList = paramVideoDataModel.getAllVideoStreams();
      // indexOf relies on equals(), so the requested stream must equal an entry in the list. A
      // requested stream equal to the one playing returns true without any switch.
      int i = localList.indexOf(paramVideoStream);
      int j = localList.indexOf(localBitStream1.getVideoStream());
      if (i == -1) {
        LogUtils.w("SceneActionProvider", "switchBitStreamForVoiceCmd: new def {" + paramVideoStream.getDefinition() + "} not available for " + "current video {" + localIVideo.getTvName() + "}");
      }
      else if (i == j) {
        LogUtils.w("SceneActionProvider", "switchBitStreamForVoiceCmd: same definition selected again: " + paramVideoStream.getDefinition());
        bool = true;
      } else {
        // Unlike the nearby switch, this builds a fresh BitStream from the chosen video stream and
        // keeps the current audio stream.
        BitStream localBitStream2 = new BitStream(paramVideoStream, localBitStream1.getAudioStream());
        LogUtils.w("SceneActionProvider", "onUserBitStreamChange (" + paramVideoStream.getDefinition() + ")");
        switchBitStream(localBitStream2, true);
        bool = true;
      }
    }
    return bool;
  }

  @Override
  public void setMultiScreenCallback(CommandRegistry paramCommandRegistry)
  {
    LogUtils.d("SceneActionProvider", new Object[] { "onGetSceneAction(", paramCommandRegistry, ")" });
    // Multi-screen commands are registered only in full screen. Otherwise the registry is left
    // untouched.
    if (isFullScreen())
      addMultiScreenActions(paramCommandRegistry);
  }

  private void addMultiScreenActions(CommandRegistry paramCommandRegistry) {
    OverlayContext localOverlayContext = contextRef.get();
    if (localOverlayContext != null) {
      Resources localResources = localOverlayContext.getActivityContext().getResources();
      Runnable local16 = new Runnable() {
        public void run() {
          PlayControl localPlayControl = playControlRef.get();
          if (localPlayControl != null)
            localPlayControl.onPlay();
        }
      };
      // The same runnable is registered under both aliases, so either phrase has the same effect.
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_play), local16);
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_resumeplay), local16);

      Runnable local17 = new Runnable() {
        public void run() {
          PlayControl localPlayControl = playControlRef.get();
          if (localPlayControl != null)
            localPlayControl.onPause();
        }
      };
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_pause), local17);

      Runnable local18 = new Runnable() {
        public void run() {
          PlayerController localPlayerController = controllerRef.get();
          if (localPlayerController != null) {
            // A down event followed by an up event, both with KEYCODE_DPAD_RIGHT, acts as one
            // right-key press on the player.
            localPlayerController.sendKeyEvent(new KeyEvent(0, 22));
            localPlayerController.sendKeyEvent(new KeyEvent(1, 22));
          }
        }
      };
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_ff_1), local18);
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_ff_2), local18);

      Runnable local19 = new Runnable() {
        public void run() {
          PlayerController localPlayerController = controllerRef.get();
          if (localPlayerController != null) {
            // One full press of KEYCODE_DPAD_LEFT, down and then up.
            localPlayerController.sendKeyEvent(new KeyEvent(0, 21));
            localPlayerController.sendKeyEvent(new KeyEvent(1, 21));
          }
        }
      };
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_rewind_1), local19);
      paramCommandRegistry.registerAlias(localResources.getString(R.string.vc_rewind_2), local19);
    }
  }

  @Override
  public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> paramList)
  {
    LogUtils.d("SceneActionProvider", "getSupportedPlaybackVoices()");
    // Play, pause and step commands are added only in full screen. The seek actions are always
    // appended, and the same list is changed in place and returned.
    if (isFullScreen()) {
      LogUtils.d("SceneActionProvider", "addCommonPlaybackAction(actions)");
      addCommonPlaybackActions(paramList);
    }
    return addSeekVoiceActions(paramList);
  }

  private void addCommonPlaybackActions(List<AbsVoiceAction> paramList) {
    OverlayContext localOverlayContext = contextRef.get();
    if (localOverlayContext != null) {
      Resources localResources = localOverlayContext.getActivityContext().getResources();

      Runnable local20 = new Runnable() {
        public void run() {
          PlayControl localPlayControl = playControlRef.get();
          if (localPlayControl != null)
            localPlayControl.onPlay();
        }
      };
      VoiceActionManager localVoiceActionManager = CreateInterfaceTools.createVoiceCommon();
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_play), local20, KeyWordType.DEFAULT));
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_resumeplay), local20, KeyWordType.DEFAULT));

      Runnable local21 = new Runnable() {
        public void run() {
          PlayControl localPlayControl = playControlRef.get();
          if (localPlayControl != null)
            localPlayControl.onPause();
        }
      };
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_pause), local21, KeyWordType.DEFAULT));

      Runnable local22 = new Runnable() {
        public void run() {
          PlayerController localPlayerController = controllerRef.get();
          if (localPlayerController != null) {
            localPlayerController.sendKeyEvent(new KeyEvent(0, 22));
            localPlayerController.sendKeyEvent(new KeyEvent(1, 22));
          }
        }
      };
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_ff_1), local22, KeyWordType.DEFAULT));
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_ff_2), local22, KeyWordType.DEFAULT));

      Runnable local23 = new Runnable() {
        public void run() {
          PlayerController localPlayerController = controllerRef.get();
          if (localPlayerController != null) {
            localPlayerController.sendKeyEvent(new KeyEvent(0, 21));
            localPlayerController.sendKeyEvent(new KeyEvent(1, 21));
          }
        }
      };
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_rewind_1), local23, KeyWordType.DEFAULT));
      paramList.add(localVoiceActionManager.createAction(localResources.getString(R.string.vc_rewind_2), local23, KeyWordType.DEFAULT));
    }
  }

  private List<AbsVoiceAction> addSeekVoiceActions(final List<AbsVoiceAction> paramList) {
    LogUtils.d("SceneActionProvider", "EventInput>getSupportedSeekVoices/TYPE_SEEK_TO、TYPE_SEEK_OFFSET");

    // seek to an absolute position
    VoiceEvent localVoiceEvent1 = VoiceEventFactory.createVoiceEvent(1, "");
    // The type passed to createVoiceEvent (1 here, 2 for the offset action) must match the
    // getType() check in dispatchVoiceEvent, or every event of that kind is rejected.
    AbsVoiceAction localAbsVoiceAction1 = new AbsVoiceAction(localVoiceEvent1)
    {
      protected boolean dispatchVoiceEvent(VoiceEvent paramVoiceEvent) {
        boolean bool = false;
        OverlayContext localOverlayContext = contextRef.get();
        if (localOverlayContext != null) {
          // The duration is read before the event is checked, so it reflects the player state when
          // the event arrives.
          final int mMaxProgress = localOverlayContext.getPlayerManager().getDuration();
          // The tab source is set before any check, so it changes even for events that are then
          // rejected.
          PingBackUtils.setTabSrc("其他");
          LogUtils.d("SceneActionProvider", new Object[] { "dispatchVoiceEvent(event=", paramVoiceEvent, ")" });
          // Once the type matches and the keyword is not blank, the event counts as handled and
          // true is returned, even if the seek later does nothing because the controller has been
          // collected.
          if ((paramVoiceEvent != null) && (paramVoiceEvent.getType() == 1) && (!StringUtils.isTrimEmpty(paramVoiceEvent.getKeyword()))) {
            bool = true;

            final int seekToPos = StringUtils.parseInt(paramVoiceEvent.getKeyword());
            LogUtils.d("SceneActionProvider", new Object[] { "VoiceEvent.TYPE_SEEK_TO ：seekToPos = ", Integer.valueOf(seekToPos), " ;mMaxProgress=", Integer.valueOf(mMaxProgress) });
            // Example: duration 3600 and keyword "4000" posts the over-limit toast and then still
            // posts seekTo(4000). When the duration is 0 or below, no toast is shown and the seek
            // is posted unchecked.
            if ((mMaxProgress > 0) && (seekToPos > mMaxProgress)) {
              mainHandler.post(new Runnable() {
                public void run() {
                  OverlayContext localOverlayContext = contextRef.get();
                  if (localOverlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    localOverlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_max), 1);
                }
              });
            }
            // Both the toast and the seek go through the main-looper handler, so they run on the
            // main thread in the order they were posted, with the toast first.
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController localPlayerController = controllerRef.get();
                if (localPlayerController != null)
                  localPlayerController.seekTo(seekToPos, -1);
              }
            });
          }
        }
        return bool;
      }
    };
    paramList.add(localAbsVoiceAction1);

    // seek relative to the current position
    VoiceEvent localVoiceEvent2 = VoiceEventFactory.createVoiceEvent(2, "");
    AbsVoiceAction localAbsVoiceAction2 = new AbsVoiceAction(localVoiceEvent2)
    {
      protected boolean dispatchVoiceEvent(VoiceEvent paramVoiceEvent) {
        boolean bool = false;
        PingBackUtils.setTabSrc("其他");
        OverlayContext localOverlayContext = contextRef.get();
        LogUtils.d("SceneActionProvider", new Object[] { "dispatchVoiceEvent(event=", paramVoiceEvent, ")" });
        if ((localOverlayContext != null) && (paramVoiceEvent != null) && (paramVoiceEvent.getType() == 2) && (!StringUtils.isTrimEmpty(paramVoiceEvent.getKeyword()))) {
          bool = true;

          // The duration and position are read after the checks. A seek posted later runs against
          // whatever position the player has by then.
          final int mMaxProgress = localOverlayContext.getPlayerManager().getDuration();

          final int seekFFDelta = Integer.valueOf(paramVoiceEvent.getKeyword()).intValue();

          int mProgress = localOverlayContext.getPlayerManager().getCurrentPosition();
          LogUtils.d("SceneActionProvider", new Object[] { "VoiceEvent.TYPE_SEEK_OFFSET：seekFFDelta=", Integer.valueOf(seekFFDelta), "; mProgress=", Integer.valueOf(mProgress), "; mMaxProgress=", Integer.valueOf(mMaxProgress) });
          if (seekFFDelta >= 0)
          {
            // Example: position 3500, delta 200, duration 3600 gives 3700 > 3600, so the
            // over-limit toast is posted before seekByOffset(200).
            if ((mMaxProgress > 0) && (mProgress + seekFFDelta > mMaxProgress)) {
              mainHandler.post(new Runnable() {
                public void run() {
                  OverlayContext localOverlayContext = contextRef.get();
                  if (localOverlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    localOverlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_max), 1);
                }
              });
            }
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController localPlayerController = controllerRef.get();
                if (localPlayerController != null)
                  localPlayerController.seekByOffset(seekFFDelta, -1);
              }
            });
          }
          else
          {
            // Example: position 100 and delta -300 give -200, so the lower-limit toast is posted
            // before seekByOffset(-300). As in the forward case, a duration of 0 or below
            // suppresses the toast but not the seek.
            if ((mProgress + seekFFDelta < 0) && (mMaxProgress > 0)) {
              mainHandler.post(new Runnable() {
                public void run() {
                  OverlayContext localOverlayContext = contextRef.get();
                  if (localOverlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    localOverlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_min), 1);
                }
              });
            }
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController localPlayerController = controllerRef.get();
                if (localPlayerController != null)
                  localPlayerController.seekByOffset(seekFFDelta, -1);
              }
            });
          }
        }
        return bool;
      }
    };
    paramList.add(localAbsVoiceAction2);
    return paramList;
  }
}
