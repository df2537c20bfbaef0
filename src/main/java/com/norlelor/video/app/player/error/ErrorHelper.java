package com.norlelor.video.app.player.error;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.norlelor.report.sdk.core.upload.tracker.TrackerRecord;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.video.app.player.PlayerActivity;
import com.norlelor.video.app.player.common.ActionCallback;
import com.norlelor.video.app.player.controller.error.ErrorCodeNameResolver;
import com.norlelor.video.app.player.controller.error.FullScreenErrorStrategy;
import com.norlelor.video.app.player.controller.error.WindowedErrorStrategy;
import com.norlelor.video.app.player.data.task.WechatSendTask;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.listener.ScreenModeListener;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.FeedbackDialogController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.IErrorHandler;
import com.norlelor.video.lib.share.sdk.event.EventListener;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.VideoPlayerCallback;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.listener.BiFilter;
import com.norlelor.video.lib.share.sdk.player.listener.NetworkMonitor;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.FunctionKey;
import com.norlelor.video.share.player.framework.IFunctionSwitch;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ErrorHelper implements EventListener, KeyEventInterceptor
{
  private final WeakReference<Context> activityContextRef;
  private final BiFilter<IVideo, ISdkError> errorFilter;
  private final PlayerConfig playerProfile;
  private final VideoPlayerCallback playerStateListener;
  private final IFunctionSwitch functionSwitch;
  private final ErrorListener fullScreenStrategy;
  private final ErrorListener windowedStrategy;
  private final OverlayContext overlayContext;
  private final SourceType sourceType;
  private ErrorListener errorStrategy;
  private boolean finishing;
  private ISdkError error;
  private String errorLog;
  private IVideo video;
  /**
   * Runs on the main looper, so checkAndShowError and every strategy call it makes happen on the
   * UI thread, even when the error log was built on a worker thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper())
  {
    @Override
    public void handleMessage(Message msg)
    {
      // 100: the error log is ready, show the error on the main thread
      if (msg.what == 100) {
        // Reads the fields at delivery time, not at post time. If the video changed or the error
        // was cleared meanwhile, error is null and checkAndShowError returns without showing
        // anything.
        ErrorHelper.this.checkAndShowError(ErrorHelper.this.video, ErrorHelper.this.error, ErrorHelper.this.errorLog);
      }
    }
  };
  
  private final ScreenModeListener screenModeListener = new ScreenModeListener()
  {
    @Override
    public void onScreenModeChanged(ScreenMode screenMode)
    {
      // Null-guarded because this listener is handed to both strategies and may be called when no
      // player manager exists.
      if ((ErrorHelper.this.overlayContext != null) && (ErrorHelper.this.overlayContext.getPlayerManager() != null)) {
        ErrorHelper.this.overlayContext.getPlayerManager().changeScreenMode(screenMode);
      }
    }
  };
  
  private final IErrorHandler errorHandler = new IErrorHandler()
  {
    @Override
    public void onError(IErrorHandler.ErrorType type, String msg)
    {
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "IErrorHandler showError errorType=", type, " msg=", msg });
      Bundle bundle = new Bundle();
      bundle.putString("error_message", msg);
      // The message travels in the bundle under "error_message". The type is passed as its
      // ordinal, so reordering ErrorType changes what the overlay receives.
      ErrorHelper.this.overlayContext.forceShowOverlay(32, type.ordinal(), bundle);
    }
  };
  
  private ErrorTextProvider feedbackProvider = new ErrorTextProvider()
  {
    @Override
    public String getText()
    {
      LogUtils.d("Player/error/ErrorHelper", ">> onPrepareFeedback");
      
      StringBuilder sb = new StringBuilder();
      ISdkError error = ErrorHelper.this.error;
      
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "<< onPrepareFeedback: ", sb.toString() });
      return sb.toString();
    }
  };
  
  ErrorCallback retryFinishListener = new ErrorCallback()
  {
    @Override
    public void onRetry()
    {
      LogUtils.d("Player/error/ErrorHelper", "retryAndFinishListener.onRetryClicked()");
      ErrorHelper.this.overlayContext.getPlayerManager().replay();
    }
    
    @Override
    public void onDismiss()
    {
      LogUtils.d("Player/error/ErrorHelper", "retryAndFinishListener.onErrorFinished()");
      IVideoProvider videoProvider = ErrorHelper.this.overlayContext.getVideoProvider();
      if ((videoProvider == null) || (videoProvider.getCurrent() == null)) {
        return;
      }
      // Carousel playback never finishes the activity or leaves full screen on dismiss.
      if (ErrorHelper.this.sourceType == SourceType.CAROUSEL) {
        return;
      }
      
      // Held weakly, so get() may return null. Null fails the instanceof check and takes the
      // windowed path.
      Context activity = (Context)ErrorHelper.this.activityContextRef.get();
      // A PlayerActivity is finished unless it is already finishing. In that case nothing else
      // happens. Any other context, or a context that has been collected, drops to windowed mode
      // and notifies the listener instead.
      if ((activity instanceof PlayerActivity))
      {
        Activity activity2 = (Activity)activity;
        if (!activity2.isFinishing())
        {
          activity2.finish();
          return;
        }
      }
      else
      {
        LogUtils.d("Player/error/ErrorHelper", "handleErrorFinished");
        ErrorHelper.this.screenModeListener.onScreenModeChanged(ScreenMode.WINDOWED);
        if (ErrorHelper.this.playerStateListener != null) {
          ErrorHelper.this.playerStateListener.onPlaybackFinished();
        } else {
          LogUtils.i("Player/error/ErrorHelper", "onErrorFinished mOnPlayerStateChangedListener is null");
        }
      }
    }
  };
  
  private final ActionCallback userReplayListener = new ActionCallback()
  {
    @Override
    public void onAction()
    {
      LogUtils.d("Player/error/ErrorHelper", "mOnUserReplayListener.onReplay");
      ErrorHelper.this.overlayContext.getPlayerManager().replay();
    }
  };
  
  private final ErrorListener.EventPayload strategyListener = new ErrorListener.EventPayload() {};
  

  private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>()
  {
    @Override
    public void onReceive(OnPlayerStateEvent event)
    {
      switch (event.getState())
      {
      case ON_ERROR: 
        ErrorHelper.this.onError2(event.getVideo(), event.getError());
        break;
      }
    }
  };
  
  private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver = new EventReceiver<OnScreenModeChangeEvent>()
  {
    @Override
    public void onReceive(OnScreenModeChangeEvent event)
    {
      ErrorListener newStrategy;
      switch (event.getMode())
      {
      // Both windowed modes use the windowed strategy. Every other mode, including modes added
      // later, uses the full-screen one.
      case SCROLL_WINDOWED: 
      case WINDOWED: 
        newStrategy = ErrorHelper.this.windowedStrategy;
        break;
      default: 
        newStrategy = ErrorHelper.this.fullScreenStrategy;
      }
      ErrorHelper.this.setErrorStrategy(newStrategy);
    }
  };
  
  private final EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>()
  {
    @Override
    public void onReceive(OnVideoChangedEvent event)
    {
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "onReceive ", event });
      ErrorHelper.this.video = event.getVideo();
      // Dropping the error here makes any message 100 still queued for the old video a no-op, and
      // stops a later strategy switch from replaying it.
      ErrorHelper.this.error = null;
      ErrorHelper.this.errorStrategy.pause();
    }
  };
  
  private final EventReceiver<OnVideoReplayEvent> videoReplayReceiver = new EventReceiver<OnVideoReplayEvent>()
  {
    @Override
    public void onReceive(OnVideoReplayEvent event)
    {
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "onReceive ", event });
      ErrorHelper.this.video = event.getVideo();
      ErrorHelper.this.error = null;
      ErrorHelper.this.errorStrategy.pause();
    }
  };
  

  public ErrorHelper(OverlayContext overlayContext, SourceType sourceType, VideoPlayerCallback playerStateListener, BiFilter<IVideo, ISdkError> errorFilter)
  {
    this.activityContextRef = new WeakReference(overlayContext.getActivityContext());
    this.overlayContext = overlayContext;
    this.playerProfile = overlayContext.getConfigProvider().getPlayerProfile();
    this.sourceType = sourceType;
    this.functionSwitch = this.overlayContext.getFunctionSwitch();
    this.functionSwitch.init(FunctionKey.DISABLE_ERROR_HELPER, false);
    this.playerStateListener = playerStateListener;
    this.errorFilter = errorFilter;
    
    FeedbackDialogController feedbackController = CreateInterfaceTools.createFeedbackDialogController();
    feedbackController.init(overlayContext.getActivityContext(), null);
    
    this.fullScreenStrategy = new FullScreenErrorStrategy(overlayContext, overlayContext.getActivityContext(), sourceType, feedbackController, this.errorHandler, this.screenModeListener, overlayContext.getConfigProvider());
    


    this.windowedStrategy = new WindowedErrorStrategy(overlayContext, overlayContext.getActivityContext(), sourceType, feedbackController, this.errorHandler, this.screenModeListener, overlayContext.getConfigProvider());
    

    // Both strategies are fully wired before any receiver is registered below. An event delivered
    // during registration then finds them ready.
    this.fullScreenStrategy.setRetryCallback(this.retryFinishListener);
    this.fullScreenStrategy.setCommonCallback(this.userReplayListener);
    this.fullScreenStrategy.setEventListener(this.strategyListener);
    
    this.windowedStrategy.setRetryCallback(this.retryFinishListener);
    this.windowedStrategy.setCommonCallback(this.userReplayListener);
    this.windowedStrategy.setEventListener(this.strategyListener);
    
    NetworkMonitor.getInstance().addListener(this);
    // errorStrategy stays null until a screen-mode event arrives. onError2, the video receivers
    // and the key interceptor all dereference it, so this registration must stay.
    this.overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, this.screenModeReceiver);
    this.overlayContext.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
    this.overlayContext.registerReceiver(OnPlayerStateEvent.class, this.playerStateReceiver);
    this.overlayContext.registerReceiver(OnVideoReplayEvent.class, this.videoReplayReceiver);
    OverlayKeyManager.getInstance().registerKeyController("KEY_ERROR", this);
  }
  
  private void setErrorStrategy(ErrorListener newStrategy) {
    LogUtils.d("Player/error/ErrorHelper", "setErrorStrategy " + newStrategy);
    ErrorListener oldStrategy = this.errorStrategy;
    this.errorStrategy = newStrategy;
    this.errorStrategy.setErrorTextProvider(this.feedbackProvider);
    // Replays the current error through the new strategy only on a real switch. On the first
    // screen-mode event oldStrategy is null, so nothing is replayed. An error whose extra1 is
    // "skipHandle" is never replayed.
    if ((this.error != null) && (oldStrategy != null) && (oldStrategy != newStrategy) && (!"skipHandle".equals(this.error.getExtra1()))) {
      handleErrorAsync(this.error);
    }
  }
  
  public void dispatchEvent(ErrorStrategyEvent event) {
    if (this.fullScreenStrategy != null) {
      this.fullScreenStrategy.setDataSource(event);
    }
    if (this.windowedStrategy != null) {
      this.windowedStrategy.setDataSource(event);
    }
    if (this.errorStrategy != null) {
      this.errorStrategy.setDataSource(event);
    }
  }
  
  public ErrorListener getErrorStrategy() {
    return this.errorStrategy;
  }
  
  private TrackerRecord.ECTYPE toTrackerEcType(int module) {
    TrackerRecord.ECTYPE etype;
    switch (module) {
    case 102: 
      etype = TrackerRecord.ECTYPE.ERROR_SYSTEMPLAYER;
      break;
    
    case 106: 
      etype = TrackerRecord.ECTYPE.ERROR_NATIVEPLAYER;
      break;
    
    case 201: 
    case 202: 
    case 203: 
    case 205: 
      etype = TrackerRecord.ECTYPE.ERROR_DATA;
      break;
    // Module 0 and any unlisted module map to OTHER.
    case 0: 
    default: 
      etype = TrackerRecord.ECTYPE.OTHER;
    }
    
    return etype;
  }
  
  private void onError2(IVideo video, ISdkError error)
  {
    LogUtils.w("Player/error/ErrorHelper", ">> onError(" + error + ", video:" + video + "), current strategy=" + this.errorStrategy);
    
    // Defaults to off, because init in the constructor sets false.
    if (this.functionSwitch.isOpen(FunctionKey.DISABLE_ERROR_HELPER)) {
      LogUtils.d("Player/error/ErrorHelper", "error help is disabled");
      return;
    }
    
    if (error == null) {
      LogUtils.e("Player/error/ErrorHelper", "<< onError: error is null");
      return;
    }
    
    // After release() no further error is handled.
    if (this.finishing) {
      LogUtils.w("Player/error/ErrorHelper", "<< onError: is finishing!");
      return;
    }
    
    // A filter match drops the error before it is stored, so it is never shown or tracked.
    if ((this.errorFilter != null) && (this.errorFilter.test(video, error))) {
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "error match with filter return, filter=", this.errorFilter });
      return;
    }
    
    logErrorDetails(error, (IMedia)video);
    
    // Stored before handleErrorAsync because the main-thread message reads these fields, not the
    // arguments.
    this.error = error;
    this.video = video;
    
    this.errorStrategy.logMessage(UniPlayerSdk.getInstance().getCurrentEventId());
    this.errorStrategy.setMedia((IMedia)video);
    this.errorStrategy.sendTracker(buildTrackerRecord(error));
    
    handleErrorAsync(this.error);
  }
  
  private void logErrorDetails(ISdkError error, IMedia video)
  {
    LogUtils.d("OnErrorForDebug", new Object[] { "errorInfo=", error.toString() });
    if (video != null) {
      LogUtils.d("OnErrorForDebug", new Object[] { "videoInfo={", "albumid=", video.getAlbumId(), ", tvid=", video.getTvId(), ", isVip=", Boolean.valueOf(video.isVip()), "}" });
    }
    else {
      LogUtils.d("OnErrorForDebug", "videoInfo={ null }");
    }
    
    // The cookie is logged masked as "***". The uid is logged as is.
    LogUtils.d("OnErrorForDebug", new Object[] { "userInfo={", "uid=", this.playerProfile.getUid(), ", cookie=", "***", "}" });
    LogUtils.d("OnErrorForDebug", new Object[] { "versionInfo={", this.playerProfile.getVersionName(), ", uuid=", this.playerProfile.getVrsUuid() });
    LogUtils.d("OnErrorForDebug", new Object[] { "platformInfo={", "model=", Build.MODEL, ", macAddr=", this.playerProfile.getMacAddress(), ", ip=", this.playerProfile.getDeviceIp() });
  }
  
  private TrackerRecord buildTrackerRecord(ISdkError error)
  {
    String errCode = error.toUniqueCode();
    String apiName;
    switch (error.getModule())
    {
    case 201: 
    case 202: 
    case 203: 
    case 205: 
      apiName = error.getExtra1();
      break;
    case 0: 
    case 102: 
    case 106: 
    default: 
      apiName = "";
    }
    
    String errorPage = "";
    TrackerRecord.ECTYPE errType = toTrackerEcType(error.getModule());
    // errorPage stays "" when the context is gone or cannot be resolved to an Activity.
    if (this.activityContextRef != null) {
      Activity activity = GalaContextCompatHelper.toActivity(this.activityContextRef.get());
      if (activity != null) {
        errorPage = activity.getClass().getSimpleName();
      }
    }
    

    TrackerRecord.Builder builder = new TrackerRecord.Builder();
    Map<String, String> params = buildTrackerParams(error);
    
    TrackerRecord record = builder.setErroCode(errCode).setErrorMessage(error.toString()).setErrorApiName(apiName).setErrorModule(TrackerRecord.ECMODULE.PLAYER).setErrorType(errType).setErrorPage(errorPage).setKeyValueMaps(params).build();
    
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "errCode=", errCode, ", apiName=", apiName });
    return record;
  }
  
  private Map<String, String> buildTrackerParams(ISdkError error)
  {
    Map<String, String> params = new HashMap();
    params.put("sgti", error.getUniqueId());
    params.put("src", this.playerProfile.getPlatformCode());
    // vt is "2" only when a video is set and the source type is live. Otherwise it is "0".
    params.put("vt", this.video != null ? DataUtils.isLiveSourceType(this.sourceType) ? "2" : "0" : "0");
    
    // tmts_url is added only for module 202, taken from extra2.
    if (error.getModule() == 202) {
      params.put("tmts_url", error.getExtra2());
    }
    params.put("eventId", UniPlayerSdk.getInstance().getCurrentEventId());
    return params;
  }
  
  private void handleErrorAsync(final ISdkError errorToHandle) {
    LogUtils.d("Player/error/ErrorHelper", "handleErrorAsync: error" + errorToHandle);
    
    // Shows this.error, not the argument. Both callers pass this.error, so they match.
    this.errorStrategy.showError(this.error);
    if (isErrorNeedLog(errorToHandle)) {
      // The log is built off the main thread because getErrorLog flushes the log provider first.
      // The show step is posted back with message 100 once errorLog is set.
      ThreadUtils.execute(new Runnable()
      {
        @Override
        public void run() {
          LogUtils.d("Player/error/ErrorHelper", ">> getLogAsync");
          ErrorHelper.this.errorLog = ErrorHelper.this.getErrorLog(errorToHandle);
          Message message = ErrorHelper.this.handler.obtainMessage();
          message.what = 100;
          message.sendToTarget();
          
          LogUtils.d("Player/error/ErrorHelper", "<< getLogAsync");
        }
      });
    } else {
      Message message = this.handler.obtainMessage();
      message.what = 100;
      message.sendToTarget();
    }
  }
  
  public static boolean isVipPaymentUnlockError(ISdkError error) {
    LogUtils.i("Player/error/ErrorHelper", new Object[] { "in isVipPaymentUnlockError error:", error });
    
    boolean ret = false;
    
    if (error == null) {
      ret = false;
    } else {
      String tempErrorCode = error.getServerCode();
      int tempModule = error.getModule();
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isVipPaymentUnlockError module:", Integer.valueOf(tempModule), ",serverCode:", tempErrorCode });
      if (((tempModule == 106) || (tempModule == 202)) && ("A00000-512".equals(tempErrorCode))) {
        ret = true;
      } else {
        ret = false;
      }
      
      // Module 10000 with code 1006 counts whatever the server code is, overriding the result
      // above.
      if ((tempModule == 10000) && (error.getCode() == 1006)) {
        ret = true;
      }
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isVipPaymentUnlockError:", Boolean.valueOf(ret) });
    }
    return ret;
  }
  
  public static boolean isPushNotSupportError(ISdkError error) {
    LogUtils.i("Player/error/ErrorHelper", new Object[] { "in isPushNotSupportError error:", error });
    boolean ret = false;
    
    if (error == null) {
      ret = false;
    } else {
      String tempErrorCode = error.getServerCode();
      int tempModule = error.getModule();
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isPushNotSupportError module:", Integer.valueOf(tempModule), ",serverCode:", tempErrorCode });
      if (((tempModule == 106) || (tempModule == 202)) && ("A00000-514".equals(tempErrorCode))) {
        ret = true;
      } else {
        ret = false;
      }
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isPushNotSupportError:", Boolean.valueOf(ret) });
    }
    return ret;
  }
  
  public static boolean isVipConcurrentError(ISdkError error) {
    LogUtils.i("Player/error/ErrorHelper", new Object[] { "in isVipConcurrentError error:", error });
    
    boolean isVipConcurrentError = false;
    if (!(error == null)) {
      String tempErrorCode = error.getServerCode();
      int tempModule = error.getModule();
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isVipConcurrentError module:", Integer.valueOf(tempModule), ",serverCode:", tempErrorCode });
      if (("Q00501".equals(tempErrorCode)) || ("A10001".equals(tempErrorCode)))
      {
        isVipConcurrentError = true;
      } else {
        // Either server code alone is enough for any module. Otherwise only module 106 with code
        // 10001 matches.
        isVipConcurrentError = (tempModule == 106) && (error.getCode() == 10001);
      }
      
      LogUtils.i("Player/error/ErrorHelper", new Object[] { "isVipConcurrentError:", Boolean.valueOf(isVipConcurrentError) });
    }
    return isVipConcurrentError;
  }
  
  public static boolean isVipLimitError(ISdkError error) {
    // No null check. Callers must pass a non-null error, which checkAndShowError guarantees.
    return (error.getModule() == 10000) && (error.getCode() == 1003);
  }
  
  public static boolean isVipInvalidError2(ISdkError error) {
    boolean result = false;
    if (error != null) {
      // Module 201 matches on the server code alone. Module 106 also needs code 3003. A null error
      // or any other module gives false.
      if (error.getModule() == 201) {
        result = "Q00304".equals(error.getServerCode());
      } else if (error.getModule() == 106) {
        if (3003 == error.getCode()) {
          result = "Q00304".equals(error.getServerCode());
        }
      }
    }
    LogUtils.d("Player/error/ErrorHelper", "isVipInvalidError(" + error + ") returns " + result);
    return result;
  }
  
  public static boolean isVipVideoAuthError2(ISdkError error) {
    boolean result = false;
    if (error != null) {
      if (error.getModule() == 201) {
        result = isVipServerError(error.getServerCode());
      } else if (error.getModule() == 106) {
        if (3003 == error.getCode()) {
          result = isVipServerError(error.getServerCode());
        }
      }
    }
    LogUtils.d("Player/error/ErrorHelper", "isVipVideoAuthError(" + error + ") returns " + result);
    return result;
  }
  
  private void checkAndShowError(IVideo video, ISdkError error, String errorInfo) {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "checkAndShowError: error=", error, ", video=", video });
    
    if ((video == null) || (error == null)) {
      return;
    }
    
    // Runs before the VIP checks and always has its side effect. A matching network error calls
    // onProgress(0) even when a VIP branch below then handles the error.
    boolean handleFlag = handleNetWorkError(error);
    // Order matters. A server code such as A10001 also passes isVipAccountError, but the
    // concurrent branch here takes it first. Only errors matching none of these four checks reach
    // the fallback chain.
    if (isVipPaymentUnlockError(error)) {
      this.errorStrategy.pauseOnError(video, error);
    } else if (isVipConcurrentError(error)) {
      this.errorStrategy.onVideoChanged(video);
    } else if (isVipVideoAuthError2(error)) {
      sendWeChatPush(video);
      this.errorStrategy.onVideoError(video, error);
    } else if (isVipLimitError(error)) {
      this.errorStrategy.setVideoError(video, error);
    } else {
      // Fallback chain: network check, then the strategy's shouldRetry, then module-specific
      // handling, then handleCommonError. Each step runs only if no earlier one handled the error.
      if (!handleFlag) {
        handleFlag = this.errorStrategy.shouldRetry(video, error, errorInfo);
        LogUtils.d("Player/error/ErrorHelper", new Object[] { "onError handleErrorWithServerTip=", Boolean.valueOf(handleFlag) });
      }

      if (!handleFlag) {
        handleFlag = handleSpecialError(video, error, errorInfo);
        LogUtils.d("Player/error/ErrorHelper", "onError handledSpecialError=" + handleFlag);
      }

      if (!handleFlag) {
        handleCommonError(video, error, errorInfo);
      }
    }
  }
  

  private boolean handleSpecialError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleSpecialError: error=", error, ", video=", DataUtils.videoToString(video) });
    
    boolean handled = false;
    // Live videos take the live path for every module except 10000. Module 10000 events use
    // handleSpecialEvent even during live playback.
    if ((video.isLive()) && (error.getModule() != 10000)) {
      handled = handleLiveVideoError(video, error, errorInfo);
    } else {
      // A module not listed here leaves handled false, so handleCommonError takes over.
      switch (error.getModule()) {
      case 201: 
      case 202: 
      case 203: 
      case 205: 
        // Returns false when no server code matches, letting handleCommonError run.
        handled = handleServerError(video, error, errorInfo);
        break;
      case 106: 
        handled = handleNativePlayerError(video, error, errorInfo);
        break;
      case 102: 
        handled = handleAndroidPlayerError(video, error, errorInfo);
        break;
      case 301: 
        handled = handleDrmError(video, error, errorInfo);
        break;
      case 10000: 
        handled = handleSpecialEvent(video, error);
        break;
      }
      
    }
    return handled;
  }
  


  private boolean handleLiveVideoError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleLiveVideoError: error=", error, ", video=", video });
    
    // A "push_live_error" only hides the error UI and reports it as handled.
    if (StringUtils2.equalsNullSafe(error.getServerCode(), "push_live_error")) {
      this.errorStrategy.hide();
    }
    else {
      String code = "";
      
      String errorCode = error.getString();
      String log = formatErrorInfo(errorCode, buildVideoInfo(video));
      // Code is the numeric code for modules 0 and 102, the server code for the data modules and
      // 106, and stays "" for any other module.
      switch (error.getModule())
      {
      case 0: 
      case 102: 
        code = String.valueOf(error.getCode());
        break;
      case 203: 
      case 205: 
      case 106: 
      case 201: 
      case 202: 
        code = error.getServerCode();
      }
      
      
      // In carousel, a restart-needed error uses hideMessage and any other error uses hideDialog.
      // Outside carousel, a restart-needed error wins over the code checks below.
      boolean needRestart = ErrorConfigUtils.getInstance().shouldRestartApp(error.getModule(), error.getCode());
      if (this.sourceType == SourceType.CAROUSEL) {
        if (needRestart) {
          this.errorStrategy.hideMessage(errorInfo, log);
        }
        else {
          this.errorStrategy.hideDialog(null, errorInfo, log);
        }
      } else if (needRestart) {
        this.errorStrategy.dismissMessage(errorInfo, log);
      }
      else if (isLoginRequiredCode(code)) {
        this.errorStrategy.sendPingbackWithParams(null, errorInfo, log);
      }
      else {
        this.errorStrategy.sendPingbackFull(code, null, errorInfo, log);
      }
    }
    
    // Always reports the error as handled, so live errors never reach handleCommonError.
    return true;
  }
  


  private boolean handleNativePlayerError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleNativePlayerError: error=", error, ", video=", video });
    
    int code = error.getCode();
    String log = formatErrorInfo(error.getString(), buildVideoInfo(video));
    
    boolean needRestart = ErrorConfigUtils.getInstance().shouldRestartApp(error.getModule(), error.getCode());
    if (this.sourceType == SourceType.CAROUSEL) {
      if (needRestart) {
        this.errorStrategy.hideMessage(errorInfo, log);
      }
      else {
        this.errorStrategy.hideDialog(null, errorInfo, log);
      }
    } else if (needRestart) {
      this.errorStrategy.showMessageWithTitle(errorInfo, log);
    }
    else {
      if (error.getModule() == 106)
      {
        // Checked in this order. A00005 wins over the retryable codes, and those win over the
        // concurrency limit. Anything left falls to the 6002/6001/other code branch.
        if ("A00005".equals(error.getServerCode())) {
          this.errorStrategy.sendPingbackFull(String.valueOf(code), null, errorInfo, log);
          return true; }
        if (isRetryableNativeError(error)) {
          this.errorStrategy.reportEvent(true, null, errorInfo, log);
          return true; }
        if (isConcurrencyLimitError(error)) {
          this.errorStrategy.showDialog((String)null, errorInfo, log);
          return true;
        }
      }
      
      if (6002 == code) {
        this.errorStrategy.sendPingback(errorInfo, log);
      } else if (6001 == code) {
        this.errorStrategy.logEvent(errorInfo, log);
      } else {
        // Every remaining code goes to showDialogWithCode, so this method always returns true.
        this.errorStrategy.showDialogWithCode(String.valueOf(code), errorInfo, log, 2);
      }
    }
    return true;
  }
  




  private boolean handleAndroidPlayerError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleAndroidPlayerError: error=", error, ", video=", video });
    String log = formatErrorInfo(error.getString(), buildVideoInfo(video));
    
    boolean needRestart = ErrorConfigUtils.getInstance().shouldRestartApp(error.getModule(), error.getCode());
    if (this.sourceType == SourceType.CAROUSEL) {
      if (needRestart) {
        this.errorStrategy.hideMessage(errorInfo, log);
      }
      else {
        this.errorStrategy.hideDialog(null, errorInfo, log);
      }
    } else if (needRestart) {
      this.errorStrategy.showMessageWithTitle(errorInfo, log);
    }
    else {
      this.errorStrategy.logDetail(String.valueOf(error.getCode()), errorInfo, log);
    }
    return true;
  }
  
  private boolean handleServerError(IVideo video, ISdkError error, String errorInfo) {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleServerError: error=", error, ", video=", video });
    String log = formatErrorInfo(error.getString(), buildVideoInfo(video));
    String code = error.getServerCode();
    
    if (isVipAccountError(code)) {
      this.errorStrategy.showMessage(code);
    } else if ("E000054".equals(code)) {
      this.errorStrategy.showDialog((String)null, errorInfo, log);
    } else if (StringUtils2.equalsNullSafe(code, "invalid_tvQid_error")) {
      this.errorStrategy.dismiss();
    } else if ("A00013".equals(code)) {
      this.errorStrategy.sendPingbackWithParams(null, errorInfo, log);
    } else if (isRetryableNativeError(error)) {
      this.errorStrategy.reportEvent(true, null, errorInfo, log);
    }
    else {
      // Returning false means no server code matched, so handleCommonError reports the error.
      return false;
    }
    return true;
  }
  
  private void sendWeChatPush(IVideo video) {
    boolean isAged = GetInterfaceTools.getHomeModeHelper().isAgedMode();
    boolean isLogin = this.playerProfile.isLogin();
    boolean vipPush = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getElderModeVipPush();
    boolean vipForAccount = video.getAlbum().isVipForAccount();
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "should sendWeChatPush? isAgedMode=", Boolean.valueOf(isAged), " isLogin=", Boolean.valueOf(isLogin), " elderModeVipPush=", Boolean.valueOf(vipPush), " vipForAccount=", Boolean.valueOf(vipForAccount) });
    // Sends only when all four conditions hold. Otherwise this is a no-op.
    if ((isAged) && (isLogin) && (vipPush) && (vipForAccount)) {
      LogUtils.d("Player/error/ErrorHelper", "should sendWeChatPush true");
      
      WechatSendTask wechatSendTask = new WechatSendTask();
      wechatSendTask.send(video);
    }
  }
  
  private boolean handleSpecialEvent(IVideo video, ISdkError error) {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleSpecialEvent: error=", error, ", video=", video });
    boolean handled = false;
    if (error.getCode() == 1000) {
      VideoDataModel dataModel = (VideoDataModel)this.overlayContext.getDataModel(VideoDataModel.class);
      BitStream bitStream = null;
      if (dataModel != null) {
        bitStream = dataModel.getCurrentBitStream();
      }
      // Either the profile switch or a current bitstream with benefit type 2 triggers the push.
      // Playback is paused either way.
      if ((this.playerProfile.isWeChatPushEnabled()) || ((bitStream != null) && (bitStream.getBenefitType() == 2))) {
        sendWeChatPush(video);
      }
      this.errorStrategy.pauseVideo(video);
      handled = true;
    } else if (error.getCode() == 1001) {
      this.errorStrategy.setVideo(video);
      handled = true;
    } else if (error.getCode() == 1004) {
      this.errorStrategy.hideForVideo(video);
      handled = true;
    } else if (error.getCode() == 1005) {
      this.errorStrategy.dismissForVideo(video);
      handled = true;
    }
    // A code other than 1000, 1001, 1004 or 1005 returns false and falls through to
    // handleCommonError.
    return handled;
  }
  



  private boolean handleDrmError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleDrmError: error=", error, ", video=", video });
    String code = String.valueOf(error.getCode());
    String log = formatErrorInfo(error.getString(), buildVideoInfo(video));
    this.errorStrategy.dismissDialog(code, errorInfo, log);
    return true;
  }
  
  private boolean isLoginRequiredCode(String code) {
    return ("A00110".equals(code)) || ("A00111".equals(code)) || ("A00002".equals(code));
  }
  
  private static boolean isVipAccountError(String code) {
    // A10001 also matches isVipConcurrentError. checkAndShowError tests that first, so it never
    // reaches here for that code.
    boolean check2 = ("Q00311".equals(code)) || ("A00005".equals(code)) || ("A10001".equals(code)) || ("A10002".equals(code));
    LogUtils.d("Player/error/ErrorHelper", "isVipAccountError: ret=" + check2);
    return check2;
  }
  






  private boolean handleNetWorkError(ISdkError error)
  {
    boolean check = false;
    // The HTTP code is compared as text. An httpCode of -50 becomes "-50" and matches, but only
    // for modules 201, 202, 203 and 205.
    if (((error.getModule() == 201) || (error.getModule() == 203) || (error.getModule() == 202) || (error.getModule() == 205)) && ("-50".equals(String.valueOf(error.getHttpCode()))))
    {
      this.errorStrategy.onProgress(0);
      check = true;
    } else if ((error.getModule() == 106) && 
      (((3001 == error.getCode()) || (1001 == error.getCode()) || (2001 == error.getCode())) && (StringUtils2.isAllEmpty(new String[] { error.getServerCode() }))))
    {

      check = true;
      this.errorStrategy.onProgress(0);
    }
    
    if (check) {
      LogUtils.d("Player/error/ErrorHelper", "handleNetWorkError(): handled");
    } else {
      LogUtils.d("Player/error/ErrorHelper", "handleNetWorkError(): not handled");
    }
    return check;
  }
  



  private void handleCommonError(IVideo video, ISdkError error, String errorInfo)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handleCommonError: error=", error, ", video=", video });
    
    boolean handled = false;
    int netState = NetWorkManager.getInstance().getNetState();
    // Only net states 0, 3 and 4 are handled here, and they go to onProgress. Any other state,
    // including ones added later, reports the error instead.
    switch (netState) {
    case 0: 
    case 3: 
    case 4: 
      handled = true;
      this.errorStrategy.onProgress(netState);
    }
    
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "handled no net = ", Boolean.valueOf(handled), "netState = ", Integer.valueOf(netState) });
    if (!handled) {
      String log = formatErrorInfo(error.getString(), buildVideoInfo(video));
      this.errorStrategy.reportError(error, log, errorInfo);
    }
  }
  
  private static String formatErrorInfo(String errorCode, String videoInfo) {
    // Null parts print as "null". For example, ("E1", "video(aid=5)") gives "{\nE1,
    // video(aid=5)\n}\n\n".
    return String.format("{\n%s, %s\n}\n\n", new Object[] { errorCode, videoInfo });
  }
  
  private static boolean isVipServerError(String code) {
    return ("Q00302".equals(code)) || ("Q00304".equals(code)) || ("Q00305".equals(code)) || ("Q00310".equals(code)) || ("Q00505".equals(code)) || ("Q00503".equals(code));
  }
  


  private static boolean isConcurrencyLimitError(ISdkError error)
  {
    // Code 1003 alone is not enough. One of the three listed server codes is also required.
    return (1003 == error.getCode()) && (("A00000-405".equals(error.getServerCode())) || ("A00000-493".equals(error.getServerCode())) || ("A00000-406".equals(error.getServerCode())));
  }
  


  private boolean isErrorNeedLog(ISdkError error)
  {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "isErrorNeedLog: return true, error=", error });
    return true;
  }
  
  private String getErrorLog(ISdkError error) {
    GetInterfaceTools.getILogRecordProvider().uploadLog();
    String log = this.errorStrategy.formatError(error);
    // Module 106 errors also get their backtrace appended to the formatted log.
    if ((error != null) && (error.getModule() == 106)) {
      log = log + error.getBacktrace();
    }
    return log;
  }
  
  private boolean isRetryableNativeError(ISdkError error)
  {
    // Also used for server errors, where code 3001 matches regardless of module.
    return ("A00110".equals(error.getServerCode())) || ("A00111".equals(error.getServerCode())) || (3001 == error.getCode());
  }
  
  private String buildVideoInfo(IVideo video) {
    // Returns null for a null video, and formatErrorInfo then prints "null". def is "NULL" when no
    // data model or bitstream exists. An example result is "video(aid=1, tvid=2, aname=A, def=4)".
    String log = null;
    if (video != null) {
      VideoDataModel dataModel = (VideoDataModel)this.overlayContext.getDataModel(VideoDataModel.class);
      StringBuilder videoSb = new StringBuilder();
      BitStream bitStream = null;
      if (dataModel != null) {
        bitStream = dataModel.getCurrentBitStream();
      }
      videoSb.append("video(").append("aid=").append(video.getAlbumId()).append(", tvid=").append(video.getTvId()).append(", aname=").append(video.getAlbumName()).append(", def=").append(bitStream != null ? (Object)Integer.valueOf(bitStream.getDefinition()) : "NULL").append(")");
      log = videoSb.toString();
    }
    return log;
  }
  
  private void clearError2() {
    LogUtils.d("Player/error/ErrorHelper", "clearError()");
    this.errorStrategy.pause();
    // Clearing the error makes any pending message 100 a no-op.
    this.error = null;
    // Overlay 32 is the same one errorHandler force-shows, so this hides the error overlay.
    this.overlayContext.hideOverlay(32);
  }
  
  public void onErrorClicked2() {
    LogUtils.d("Player/error/ErrorHelper", new Object[] { "onErrorClicked()", this.errorStrategy });
    
    this.errorStrategy.release();
  }
  
  @Override
  public void onNetworkStateChanged(int netState) {
    if (this.finishing) {
      return;
    }
    
    // The network state is passed through to setScreenMode unchanged.
    this.errorStrategy.setScreenMode(netState);
  }
  
  public void release() {
    // Idempotent. The first call sets finishing, which also stops onError2 and
    // onNetworkStateChanged from acting.
    if (this.finishing) {
      return;
    }
    
    this.finishing = true;
    clearError2();
    NetworkMonitor.getInstance().removeListener(this);
  }
  
  public static ErrorCodeModel getErrorCodeModel(ISdkError error) {
    ErrorCodeModel errorCode = null;
    String uniqueId = ErrorCodeNameResolver.resolve(error);
    String server_check_code;
    if (error.getModule() == 106) {
      // Code 10002 under module 106 returns null without any lookup.
      if (error.getCode() == 10002) {
        return errorCode;
      }
      // First lookup key is the code and server code joined by "_". For example, code 3003 with
      // server code "Q00304" gives "3003_Q00304".
      server_check_code = error.getCode() + "_" + error.getServerCode();
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "getErrorCodeModel: error type is NATIVE_PLAYER_ERROR, server_check_code is: ", server_check_code });
      
      errorCode = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(server_check_code, uniqueId);
    }
    
    // Fallback key is the numeric code as text. For the data modules 201, 202, 203 and 205 it is
    // the server code instead. The error must not be null.
    if (errorCode == null) {
      server_check_code = String.valueOf(error.getCode());
      int module = error.getModule();
      if ((module == 201) || (module == 203) || (module == 205) || (module == 202))
      {
        server_check_code = error.getServerCode();
      }
      LogUtils.d("Player/error/ErrorHelper", new Object[] { "getErrorCodeModel: error model is null, retry check with first code: ", server_check_code });
      errorCode = GetInterfaceTools.getErrorCodeProvider().getErrorCodeModel(server_check_code, uniqueId);
    }
    
    return errorCode;
  }
  
  @Override
  public boolean onInterceptKeyEvent(KeyEvent event) {
    // Key interception is delegated to the current strategy, which must already be set.
    return getErrorStrategy().handleKeyEvent(event);
  }
  
  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // Consumes every key passed to it.
    return true;
  }
}
