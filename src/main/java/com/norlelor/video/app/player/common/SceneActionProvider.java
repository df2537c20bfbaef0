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

  public SceneActionProvider(OverlayContext overlayContext, PlayerController playerController, AbsPresenter presenter, PlayControl playControl)
  {
    contextRef = new WeakReference(overlayContext);
    switcherRef = new WeakReference(presenter);
    playControlRef = new WeakReference(playControl);
    controllerRef = new WeakReference(playerController);
    // The source type is read once here and stays fixed for this provider's life. A null overlay
    // context throws here.
    sourceType = overlayContext.getVideoProvider().getSourceType();
  }

  /**
   * Writes the setting to both the player profile and the player manager so the two stay in step.
   * It does nothing once the context is collected.
   */
  private void setSkipHeadAndTail2(boolean skip) {
    OverlayContext overlayContext = contextRef.get();
    if (overlayContext != null) {
      overlayContext.getConfigProvider().getPlayerProfile().setPlayerFlag(skip);
      overlayContext.getPlayerManager().setSkipHeadAndTail(skip);
    }
  }

  private boolean isFullScreen()
  {
    OverlayContext overlayContext = contextRef.get();
    // Returns false once the context has been collected.
    return (overlayContext != null) && (overlayContext.getPlayerManager().getScreenMode() == ScreenMode.FULLSCREEN);
  }

  private void applySingleMovieLoop(boolean enabled) {
    OverlayContext overlayContext = contextRef.get();
    // Loop changes are ignored while an ad is playing or paused, and the tip is sent only when the
    // change is applied.
    if ((overlayContext != null) && (!overlayContext.getPlayerManager().isAdPlayingOrPausing())) {
      overlayContext.getPlayerManager().setSingleMovieLoop(enabled);
      TipSendHelper.sendSingleMovieLoopTip(enabled);
    }
  }

  @Override
  public List<ISceneActionData> getSceneActions()
  {
    LogUtils.d("SceneActionProvider", "onGetSceneActionData");
    LinkedList sceneActions = new LinkedList();
    OverlayContext overlayContext = contextRef.get();
    // A released context gets an empty list, like a collected one. getPendingSceneActions does not
    // check isReleased.
    if ((overlayContext == null) || (overlayContext.isReleased())) {
      LogUtils.w("SceneActionProvider", "onGetSceneActionData overlayContext is null");
    } else {
      IVideoProvider videoProvider = overlayContext.getVideoProvider();
      if (videoProvider.getCurrent() == null) {
        LogUtils.e("SceneActionProvider", "onGetSceneActionData, currentVideo is null");
      } else {
        VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
        if (videoDataModel == null) {
          LogUtils.e("SceneActionProvider", "onGetSceneActionData videoDataModel is null");
        } else {
          addCommonSceneActions(sceneActions);
          addSelectEpisodeActions(videoProvider, sceneActions, videoDataModel);
          addRecommendActions(videoProvider, sceneActions, videoDataModel);
        }
      }
    }
    // Returns an empty list, never null, when the context, current video or data model is missing.
    return sceneActions;
  }

  @Override
  public List<ISceneActionData> getPendingSceneActions()
  {
    LogUtils.d("SceneActionProvider", "onGetSceneActionDataVoice");
    LinkedList sceneActions = new LinkedList();
    OverlayContext overlayContext = contextRef.get();
    if (overlayContext == null)
      LogUtils.w("SceneActionProvider", "onGetSceneActionDataVoice overlayContext is null");
    else {
      IVideoProvider videoProvider = overlayContext.getVideoProvider();
      if (videoProvider.getCurrent() == null) {
        LogUtils.e("SceneActionProvider", "onGetSceneActionDataVoice, currentVideo is null");
      } else {
        VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
        if (videoDataModel == null) {
          LogUtils.e("SceneActionProvider", "onGetSceneActionDataVoice videoDataModel is null");
        } else {
          addCommonSceneActions(sceneActions);
          addSelectEpisodeActions(videoProvider, sceneActions, videoDataModel);
          addRecommendActions(videoProvider, sceneActions, videoDataModel);
        }
      }
    }
    return sceneActions;
  }

  /**
   * Entries go in a fixed order: streams, stars, loop, AI recognition, definition steps, then
   * next, previous, last and the two skip settings. Each runnable reads the weak reference again
   * when it runs, because it runs later than the list is built, and does nothing once the context
   * is gone.
   */
  private void addCommonSceneActions(final List<ISceneActionData> sceneActions) {
    LogUtils.d("SceneActionProvider", "addCommonSceneActionData");
    final OverlayContext overlayContext = contextRef.get();
    if (overlayContext == null) return;
    final VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
    if (videoDataModel == null) return;
    Runnable nextVideoRunnable = new Runnable()
    {
      public void run()
      {
        OverlayContext overlayContext = contextRef.get();
        if (overlayContext != null) {
          IVideoProvider videoProvider = overlayContext.getVideoProvider();
          IVideo current = videoProvider.getCurrent();
          // A preview never moves on: its next video is treated as null.
          IVideo next = current.isPreview() ? null : videoProvider.getNext();
          if (ControllerUtils.containsVideoInList(current, next, overlayContext.getDataModel(VideoDataModel.class).getEpisodeVideos())) {
            if (videoProvider.getNext() != null)
              overlayContext.getPlayerManager().switchVideo(next);
          }
          else
            LogUtils.d("SceneActionProvider", "data == null ");
        }
      }
    };
    SceneActionData nextVideoAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.NEXT_VIDEO), nextVideoRunnable);
    Runnable previousVideoRunnable = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "preVideo run() ");
        OverlayContext overlayContext = contextRef.get();
        if (overlayContext != null) {
          IVideo current = overlayContext.getVideoProvider().getCurrent();
          VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
          if ((current == null) || (videoDataModel == null)) return;
          IVideo previous = ControllerUtils.findPreVideoInList(current, videoDataModel.getEpisodeVideos());
          LogUtils.d("SceneActionProvider", "preVideoData:" + previous);
          // Going back is offered only for TV series.
          if ((previous != null) && (current.isTvSeries()))
            overlayContext.getPlayerManager().switchVideo(previous);
        }
      }
    };
    SceneActionData previousVideoAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.PRE_VIDEO), previousVideoRunnable);
    Runnable lastVideoRunnable = new Runnable() {
      public void run() { LogUtils.d("SceneActionProvider", "lastVideo run() ");
        OverlayContext overlayContext = contextRef.get();
        if (overlayContext != null) {
          VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
          if (videoDataModel == null) return;
          IVideo current = overlayContext.getVideoProvider().getCurrent();
          if (ControllerUtils.containsVideoInList(current, current, videoDataModel.getEpisodeVideos())) {
            List episodes = videoDataModel.getEpisodeVideos();
            LogUtils.d("SceneActionProvider", "mProvider.getPlaylist " + episodes);
            // Switches to the final entry, index size - 1, of the episode list read when the
            // action runs.
            overlayContext.getPlayerManager().switchVideo((IVideo)episodes.get(ListUtils2.size(episodes) - 1));
          } else {
            LogUtils.d("SceneActionProvider", "data == null ");
          }
        }
      }
    };
    SceneActionData lastVideoAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.LAST_VIDEO), lastVideoRunnable);
    Runnable offSkipTailRunnable = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "voice offskipTail run() ");
        setSkipHeadAndTail2(false);
      }
    };
    SceneActionData offSkipTailAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.OFF_SKIP_TAIL), offSkipTailRunnable);
    Runnable onSkipTailRunnable = new Runnable() {
      public void run() {
        LogUtils.d("SceneActionProvider", "voice onskipTail run() ");
        setSkipHeadAndTail2(true);
      }
    };
    SceneActionData onSkipTailAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.ON_SKIP_TAIL), onSkipTailRunnable);
    // Each runnable captures its own stream, giving one CHANGE_BITSTREAM entry per stream in the
    // model when the list is built.
    for (final VideoStream videoStream : videoDataModel.getAllVideoStreams()) {
      Runnable bitStreamRunnable = new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice changeBitStreamData run() ");
          OverlayContext overlayContext = contextRef.get();
          if ((overlayContext != null) && 
            (!switchBitStreamForVoice(overlayContext.getVideoProvider(), overlayContext.getDataModel(VideoDataModel.class), videoStream)))
            LogUtils.d("SceneActionProvider", "no this bitstream ");
        }
      };
      SceneActionParams bitStreamParams = new SceneActionParams(ISceneActionData.SceneType.CHANGE_BITSTREAM, videoStream);
      SceneActionData bitStreamAction = new SceneActionData(bitStreamParams, bitStreamRunnable);
      sceneActions.add(bitStreamAction);
    }
    IPlayerManager playerManager = overlayContext.getPlayerManager();
    if ((!playerManager.isAdPlayingOrPausing()) && (!ListUtils2.isEmpty(playerManager.getJustCareStarList())))
    {
      List<IStarValuePoint> starList = playerManager.getJustCareStarList();
      for (final IStarValuePoint starPoint : starList) {
        Runnable starRunnable = new Runnable() {
          public void run() {
            LogUtils.d("SceneActionProvider", "voice change star to " + starPoint.getID());
            OverlayContext overlayContext = contextRef.get();
            if (overlayContext != null)
              overlayContext.getPlayerManager().setJustCareStarId(starPoint.getID());
          }
        };
        SceneActionData starAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.STAR_LIST, starPoint), starRunnable);
        sceneActions.add(starAction);
      }
    }
    // Single-loop entries are added in on and off pairs, never one without the other.
    if ((isOnDemandVideo(overlayContext.getVideoProvider().getCurrent())) && (!playerManager.isAdPlayingOrPausing())) {
      SceneActionData onSingleLoopAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.ON_SINGLE_LOOP), new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice single loop run()");
          applySingleMovieLoop(true);
        }
      });
      SceneActionData offSingleLoopAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.OFF_SINGLE_LOOP), new Runnable() {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice single loop run()");
          applySingleMovieLoop(false);
        }
      });
      sceneActions.add(onSingleLoopAction);
      sceneActions.add(offSingleLoopAction);
    }

    if ((isFullScreen()) && 
      (!playerManager.isAdPlayingOrPausing()) && 
      (AIRecognizeController.getInstance().shouldShowGuide())) {
      SceneActionParams aiRecognizeParams = new SceneActionParams(ISceneActionData.SceneType.AI_RECOGNIZE);
      SceneActionData aiRecognizeAction = new SceneActionData(aiRecognizeParams, new Runnable()
      {
        public void run()
        {
          LogUtils.d("SceneActionProvider", "voice ai recognize run()");

          OverlayContext overlayContext = contextRef.get();
          // These conditions are checked again when the action runs, because screen mode, ad state
          // or guide state may have changed since the list was built.
          if ((overlayContext != null) && 
            (isFullScreen()) && 
            (!overlayContext.getPlayerManager().isAdPlayingOrPausing()) && 
            (AIRecognizeController.getInstance().shouldShowGuide())) {
            AIRecognizeController.getInstance().setAnimEnabled(false);
            PlayerViewController.getInstance().show(7, 1000);
            IAdManager adManager = overlayContext.getAdManager();
            if (adManager != null)
              adManager.handleTrunkAdEvent(6, 6);
          }
        }
      });
      sceneActions.add(aiRecognizeAction);
    }
    // Both definition steps are left out while an ad is playing or paused, and
    // switchNearbyBitStream checks the ad state again when it runs.
    if (!playerManager.isAdPlayingOrPausing())
    {
      SceneActionData higherDefinitionAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.HIGHER_DEFINITION), new Runnable()
      {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice higher definition run()");
          switchNearbyBitStream(true);
        }
      });
      SceneActionData lowerDefinitionAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.LOWER_DEFINITION), new Runnable()
      {
        public void run() {
          LogUtils.d("SceneActionProvider", "voice lower definition run()");
          switchNearbyBitStream(false);
        }
      });
      sceneActions.add(higherDefinitionAction);
      sceneActions.add(lowerDefinitionAction);
    }
    sceneActions.add(nextVideoAction);
    sceneActions.add(previousVideoAction);
    sceneActions.add(lastVideoAction);
    sceneActions.add(offSkipTailAction);
    sceneActions.add(onSkipTailAction);
  }

  private boolean isOnDemandVideo(IVideo video) {
    // False for a null video and for restricted, LIVE and CAROUSEL sources, so the loop entries
    // are offered only for on-demand playback.
    return (video != null) && (!DataUtils.isRestrictedSourceType(sourceType)) && (sourceType != SourceType.LIVE) && (sourceType != SourceType.CAROUSEL);
  }

  private void switchBitStream(BitStream bitStream, boolean fromVoice) {
    AbsPresenter presenter = switcherRef.get();
    // false and the caller's flag are passed on with source code 12. The nearby switch passes
    // false and the voice switch passes true.
    if (presenter != null)
      presenter.onBitStreamSelected(bitStream, 12, false, fromVoice);
  }

  private void switchNearbyBitStream(boolean higher)
  {
    OverlayContext overlayContext = contextRef.get();
    if ((overlayContext == null) || (overlayContext.getPlayerManager().isAdPlayingOrPausing()) || (overlayContext.getVideoProvider().getCurrent() == null)) {
      return;
    }
    VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
    if (videoDataModel == null)
      return;
    BitStream currentBitStream = videoDataModel.getCurrentBitStream();
    if (currentBitStream == null)
      return;
    Object localObject;
    // Restricted source types pick from the playable streams and all others from every stream, the
    // same test isOnDemandVideo uses.
    if (DataUtils.isRestrictedSourceType(sourceType))
      localObject = videoDataModel.getPlayVideoStreams();
    else
      localObject = videoDataModel.getAllVideoStreams();
    LogUtils.d("SceneActionProvider", "switchNearbyBitStream, videoListAll=" + localObject);
    if ((localObject == null) || (((List)localObject).isEmpty()))
      return;
    // pick the first stream above (or the last stream below) the current definition
    VideoStream targetStream = null;
    // Example, with the list ordered by definition as [1, 2, 4, 5] and the current definition 2:
    // raising picks 4, the first entry from the front that is greater, and lowering picks 1, the
    // first entry from the back that is smaller. The result is only the nearest step if the list
    // is in ascending order.
    int currentDefinition = currentBitStream.getDefinition();
    if (higher)
    {
      for (int index = 0; index < ((List)localObject).size(); index++) {
        targetStream = (VideoStream)((List)localObject).get(index);
        if ((targetStream != null) && (targetStream.getDefinition() > currentDefinition))
          break;
        // Resetting on every miss means a loop that finds nothing leaves the target null, which
        // leads to the highest or lowest definition toast below.
        targetStream = null;
      }
    }
    else
    {
      for (int index = ((List)localObject).size() - 1; index >= 0; index--) {
        targetStream = (VideoStream)((List)localObject).get(index);
        if ((targetStream != null) && (targetStream.getDefinition() < currentDefinition))
          break;
        targetStream = null;
      }
    }
    LogUtils.d("SceneActionProvider", "switchNearbyBitStream, current BitStream=" + currentBitStream + ", target VideoStream=" + targetStream);
    if (targetStream != null) {
      try {
        // The clone keeps every field of the current stream and swaps only the video stream. If
        // cloning fails, the error is printed and no switch happens.
        BitStream targetBitStream = (BitStream)currentBitStream.clone();
        targetBitStream.setVideoStream(targetStream);
        switchBitStream(targetBitStream, false);
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
    } else {
      localObject = AppRuntimeEnv.get().getApplicationContext();
      ToastManager.getInstance().showUnqueuedToast2((Context)localObject, higher ? ((Context)localObject).getString(R.string.vc_tips_is_highest_definition) : ((Context)localObject).getString(R.string.vc_tips_is_lowest_definition), 2000);
    }
  }

  private void addSelectEpisodeActions(IVideoProvider videoProvider, List<ISceneActionData> sceneActions, VideoDataModel videoDataModel)
  {
    LogUtils.d("SceneActionProvider", "addSelectEpisodeActionData");
    IVideo current = videoProvider.getCurrent();
    if (current != null) {
      int episodeCount = videoDataModel.getEpisodeVideos().size();
      LogUtils.d("SceneActionProvider", "onGetSceneActionData episodeCount " + episodeCount);
      if (current.isTvSeries())
        for (int episodeNumber = 1; episodeNumber <= episodeCount; episodeNumber++) {
          // episode copies episodeNumber so each runnable keeps its own 1-based episode number.
          final int episode = episodeNumber;
          Runnable selectEpisodeRunnable = new Runnable()
          {
            public void run() {
              OverlayContext overlayContext = contextRef.get();
              if (overlayContext != null) {
                LogUtils.d("SceneActionProvider", "selectVideo run() selectIndex " + episode);
                IVideo current = overlayContext.getVideoProvider().getCurrent();
                VideoDataModel videoDataModel = overlayContext.getDataModel(VideoDataModel.class);
                if ((current == null) || (videoDataModel == null)) return;
                List episodes = videoDataModel.getEpisodeVideos();
                // The episode count is fixed when the list is built, but the list is read again
                // when the action runs, so the size check keeps episode - 1 in range if the list has
                // shrunk. Choosing the episode already playing does nothing.
                if ((!episodes.isEmpty()) && (episodes.size() >= episode) && (!((IVideo)episodes.get(episode - 1)).equalVideo(current)))
                  overlayContext.getPlayerManager().switchVideo((IVideo)episodes.get(episode - 1));
              }
            }
          };
          // Episode numbers start at 1. For example, an 8-episode series gets SELECT_EPISODE
          // entries 1 to 8, and entry 3 plays list index 2.
          SceneActionData episodeAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.SELECT_EPISODE, Integer.valueOf(episodeNumber)), selectEpisodeRunnable);
          sceneActions.add(episodeAction);
        }
    }
  }

  private void addRecommendActions(IVideoProvider videoProvider, List<ISceneActionData> sceneActions, VideoDataModel videoDataModel) {
    LogUtils.d("SceneActionProvider", "addRecommandListActionData");
    IVideo current = videoProvider.getCurrent();
    if (current != null) {
      List recommendations = videoDataModel.getRecommendations();
      LogUtils.d("SceneActionProvider", "recommendationList " + recommendations);
      if (recommendations != null) {
        for (int recommendNumber = 1; recommendNumber <= recommendations.size(); recommendNumber++) {
          final IVideo recommendation = (IVideo)recommendations.get(recommendNumber - 1);
          Runnable recommendRunnable = new Runnable() {
            public void run() {
              OverlayContext overlayContext = contextRef.get();
              if ((overlayContext != null) && (recommendation != null)) {
                // Picking the recommendation already playing does nothing.
                if (recommendation.equalVideo(overlayContext.getVideoProvider().getCurrent()))
                  return;
                LogUtils.d("SceneActionProvider", "change video to " + recommendation.getAlbumName());
                overlayContext.getPlayerManager().switchVideo(recommendation);
              }
            }
          };
          // The recommendation number passed on is 1-based and matches list index recommendNumber - 1. A null
          // entry still gets an entry, but its runnable does nothing.
          SceneActionData recommendAction = new SceneActionData(new SceneActionParams(ISceneActionData.SceneType.RECOMMEND_LIST, recommendation, Integer.valueOf(recommendNumber)), recommendRunnable);
          sceneActions.add(recommendAction);
        }
      }
    }
  }

  private boolean switchBitStreamForVoice(IVideoProvider videoProvider, VideoDataModel videoDataModel, VideoStream videoStream) {
    LogUtils.d("SceneActionProvider", "switchBitStreamForVoiceCmd: " + videoStream);
    boolean switched = false;
    AbsPresenter presenter = switcherRef.get();
    IVideo current = videoProvider.getCurrent();
    // Returns false when the presenter or current video is gone, when no stream was requested,
    // when no bit stream is playing, or when the stream is not in the list. The caller only logs
    // on false.
    if ((presenter != null) && (current != null) && (videoStream != null)) {
      BitStream currentBitStream = videoDataModel.getCurrentBitStream();
      if (currentBitStream == null) {
        LogUtils.d("SceneActionProvider", "switchBitStreamForVoiceCmd: currentBitStream is null");
        return switched;
      }
      List videoStreams = videoDataModel.getAllVideoStreams();
      // indexOf relies on equals(), so the requested stream must equal an entry in the list. A
      // requested stream equal to the one playing returns true without any switch.
      int targetIndex = videoStreams.indexOf(videoStream);
      int currentIndex = videoStreams.indexOf(currentBitStream.getVideoStream());
      if (targetIndex == -1) {
        LogUtils.w("SceneActionProvider", "switchBitStreamForVoiceCmd: new def {" + videoStream.getDefinition() + "} not available for " + "current video {" + current.getTvName() + "}");
      }
      else if (targetIndex == currentIndex) {
        LogUtils.w("SceneActionProvider", "switchBitStreamForVoiceCmd: same definition selected again: " + videoStream.getDefinition());
        switched = true;
      } else {
        // Unlike the nearby switch, this builds a fresh BitStream from the chosen video stream and
        // keeps the current audio stream.
        BitStream targetBitStream = new BitStream(videoStream, currentBitStream.getAudioStream());
        LogUtils.w("SceneActionProvider", "onUserBitStreamChange (" + videoStream.getDefinition() + ")");
        switchBitStream(targetBitStream, true);
        switched = true;
      }
    }
    return switched;
  }

  @Override
  public void setMultiScreenCallback(CommandRegistry commandRegistry)
  {
    LogUtils.d("SceneActionProvider", new Object[] { "onGetSceneAction(", commandRegistry, ")" });
    // Multi-screen commands are registered only in full screen. Otherwise the registry is left
    // untouched.
    if (isFullScreen())
      addMultiScreenActions(commandRegistry);
  }

  private void addMultiScreenActions(CommandRegistry commandRegistry) {
    OverlayContext overlayContext = contextRef.get();
    if (overlayContext != null) {
      Resources resources = overlayContext.getActivityContext().getResources();
      Runnable playRunnable = new Runnable() {
        public void run() {
          PlayControl playControl = playControlRef.get();
          if (playControl != null)
            playControl.onPlay();
        }
      };
      // The same runnable is registered under both aliases, so either phrase has the same effect.
      commandRegistry.registerAlias(resources.getString(R.string.vc_play), playRunnable);
      commandRegistry.registerAlias(resources.getString(R.string.vc_resumeplay), playRunnable);

      Runnable pauseRunnable = new Runnable() {
        public void run() {
          PlayControl playControl = playControlRef.get();
          if (playControl != null)
            playControl.onPause();
        }
      };
      commandRegistry.registerAlias(resources.getString(R.string.vc_pause), pauseRunnable);

      Runnable forwardRunnable = new Runnable() {
        public void run() {
          PlayerController playerController = controllerRef.get();
          if (playerController != null) {
            // A down event followed by an up event, both with KEYCODE_DPAD_RIGHT, acts as one
            // right-key press on the player.
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
          }
        }
      };
      commandRegistry.registerAlias(resources.getString(R.string.vc_ff_1), forwardRunnable);
      commandRegistry.registerAlias(resources.getString(R.string.vc_ff_2), forwardRunnable);

      Runnable rewindRunnable = new Runnable() {
        public void run() {
          PlayerController playerController = controllerRef.get();
          if (playerController != null) {
            // One full press of KEYCODE_DPAD_LEFT, down and then up.
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
          }
        }
      };
      commandRegistry.registerAlias(resources.getString(R.string.vc_rewind_1), rewindRunnable);
      commandRegistry.registerAlias(resources.getString(R.string.vc_rewind_2), rewindRunnable);
    }
  }

  @Override
  public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions)
  {
    LogUtils.d("SceneActionProvider", "getSupportedPlaybackVoices()");
    // Play, pause and step commands are added only in full screen. The seek actions are always
    // appended, and the same list is changed in place and returned.
    if (isFullScreen()) {
      LogUtils.d("SceneActionProvider", "addCommonPlaybackAction(actions)");
      addCommonPlaybackActions(actions);
    }
    return addSeekVoiceActions(actions);
  }

  private void addCommonPlaybackActions(List<AbsVoiceAction> actions) {
    OverlayContext overlayContext = contextRef.get();
    if (overlayContext != null) {
      Resources resources = overlayContext.getActivityContext().getResources();

      Runnable playRunnable = new Runnable() {
        public void run() {
          PlayControl playControl = playControlRef.get();
          if (playControl != null)
            playControl.onPlay();
        }
      };
      VoiceActionManager voiceActionManager = CreateInterfaceTools.createVoiceCommon();
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_play), playRunnable, KeyWordType.DEFAULT));
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_resumeplay), playRunnable, KeyWordType.DEFAULT));

      Runnable pauseRunnable = new Runnable() {
        public void run() {
          PlayControl playControl = playControlRef.get();
          if (playControl != null)
            playControl.onPause();
        }
      };
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_pause), pauseRunnable, KeyWordType.DEFAULT));

      Runnable forwardRunnable = new Runnable() {
        public void run() {
          PlayerController playerController = controllerRef.get();
          if (playerController != null) {
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
          }
        }
      };
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_ff_1), forwardRunnable, KeyWordType.DEFAULT));
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_ff_2), forwardRunnable, KeyWordType.DEFAULT));

      Runnable rewindRunnable = new Runnable() {
        public void run() {
          PlayerController playerController = controllerRef.get();
          if (playerController != null) {
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            playerController.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
          }
        }
      };
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_rewind_1), rewindRunnable, KeyWordType.DEFAULT));
      actions.add(voiceActionManager.createAction(resources.getString(R.string.vc_rewind_2), rewindRunnable, KeyWordType.DEFAULT));
    }
  }

  private List<AbsVoiceAction> addSeekVoiceActions(final List<AbsVoiceAction> actions) {
    LogUtils.d("SceneActionProvider", "EventInput>getSupportedSeekVoices/TYPE_SEEK_TO、TYPE_SEEK_OFFSET");

    // seek to an absolute position
    VoiceEvent seekToEvent = VoiceEventFactory.createVoiceEvent(VoiceEvent.TYPE_SEEK_TO, "");
    // The type passed to createVoiceEvent (1 here, 2 for the offset action) must match the
    // getType() check in dispatchVoiceEvent, or every event of that kind is rejected.
    AbsVoiceAction seekToAction = new AbsVoiceAction(seekToEvent)
    {
      protected boolean dispatchVoiceEvent(VoiceEvent event) {
        boolean handled = false;
        OverlayContext overlayContext = contextRef.get();
        if (overlayContext != null) {
          // The duration is read before the event is checked, so it reflects the player state when
          // the event arrives.
          final int mMaxProgress = overlayContext.getPlayerManager().getDuration();
          // The tab source is set before any check, so it changes even for events that are then
          // rejected.
          PingBackUtils.setTabSrc("其他");
          LogUtils.d("SceneActionProvider", new Object[] { "dispatchVoiceEvent(event=", event, ")" });
          // Once the type matches and the keyword is not blank, the event counts as handled and
          // true is returned, even if the seek later does nothing because the controller has been
          // collected.
          if ((event != null) && (event.getType() == VoiceEvent.TYPE_SEEK_TO) && (!StringUtils.isTrimEmpty(event.getKeyword()))) {
            handled = true;

            final int seekToPos = StringUtils.parseInt(event.getKeyword());
            LogUtils.d("SceneActionProvider", new Object[] { "VoiceEvent.TYPE_SEEK_TO ：seekToPos = ", Integer.valueOf(seekToPos), " ;mMaxProgress=", Integer.valueOf(mMaxProgress) });
            // Example: duration 3600 and keyword "4000" posts the over-limit toast and then still
            // posts seekTo(4000). When the duration is 0 or below, no toast is shown and the seek
            // is posted unchecked.
            if ((mMaxProgress > 0) && (seekToPos > mMaxProgress)) {
              mainHandler.post(new Runnable() {
                public void run() {
                  OverlayContext overlayContext = contextRef.get();
                  if (overlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    overlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_max), 1);
                }
              });
            }
            // Both the toast and the seek go through the main-looper handler, so they run on the
            // main thread in the order they were posted, with the toast first.
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController playerController = controllerRef.get();
                if (playerController != null)
                  playerController.seekTo(seekToPos, -1);
              }
            });
          }
        }
        return handled;
      }
    };
    actions.add(seekToAction);

    // seek relative to the current position
    VoiceEvent seekOffsetEvent = VoiceEventFactory.createVoiceEvent(VoiceEvent.TYPE_SEEK_OFFSET, "");
    AbsVoiceAction seekOffsetAction = new AbsVoiceAction(seekOffsetEvent)
    {
      protected boolean dispatchVoiceEvent(VoiceEvent event) {
        boolean handled = false;
        PingBackUtils.setTabSrc("其他");
        OverlayContext overlayContext = contextRef.get();
        LogUtils.d("SceneActionProvider", new Object[] { "dispatchVoiceEvent(event=", event, ")" });
        if ((overlayContext != null) && (event != null) && (event.getType() == VoiceEvent.TYPE_SEEK_OFFSET) && (!StringUtils.isTrimEmpty(event.getKeyword()))) {
          handled = true;

          // The duration and position are read after the checks. A seek posted later runs against
          // whatever position the player has by then.
          final int mMaxProgress = overlayContext.getPlayerManager().getDuration();

          final int seekFFDelta = Integer.valueOf(event.getKeyword()).intValue();

          int mProgress = overlayContext.getPlayerManager().getCurrentPosition();
          LogUtils.d("SceneActionProvider", new Object[] { "VoiceEvent.TYPE_SEEK_OFFSET：seekFFDelta=", Integer.valueOf(seekFFDelta), "; mProgress=", Integer.valueOf(mProgress), "; mMaxProgress=", Integer.valueOf(mMaxProgress) });
          if (seekFFDelta >= 0)
          {
            // Example: position 3500, delta 200, duration 3600 gives 3700 > 3600, so the
            // over-limit toast is posted before seekByOffset(200).
            if ((mMaxProgress > 0) && (mProgress + seekFFDelta > mMaxProgress)) {
              mainHandler.post(new Runnable() {
                public void run() {
                  OverlayContext overlayContext = contextRef.get();
                  if (overlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    overlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_max), 1);
                }
              });
            }
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController playerController = controllerRef.get();
                if (playerController != null)
                  playerController.seekByOffset(seekFFDelta, -1);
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
                  OverlayContext overlayContext = contextRef.get();
                  if (overlayContext != null)
                    ToastManager.getInstance().showUnqueuedToast2(
                    overlayContext.getActivityContext(),
                            AppRuntimeEnv.get().getApplicationContext()
                            .getString(R.string.voice_seekto_exceeds_min), 1);
                }
              });
            }
            mainHandler.post(new Runnable() {
              public void run() {
                PlayerController playerController = controllerRef.get();
                if (playerController != null)
                  playerController.seekByOffset(seekFFDelta, -1);
              }
            });
          }
        }
        return handled;
      }
    };
    actions.add(seekOffsetAction);
    return actions;
  }
}
