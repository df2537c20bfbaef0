package com.norlelor.video.player.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.SdkMediaPlayer;
import com.norlelor.sdk.player.SubtitleInfo;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.LogUtil;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.player.errorcode.ErrorCodeListeners;
import com.norlelor.video.player.errorcode.ErrorCodeWrapper;
import com.norlelor.video.player.utils.SwitchBitStreamSkipAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UniPlayer extends AbsMediaPlayer
{
  /**
   * The identity hash lets log lines from several instances be told apart.
   */
  private final String logTag = "TvUniPlayer/UniPlayer@" + Integer.toHexString(super.hashCode());
  private SdkMediaPlayer sdkPlayer;
  private MessageHandler handler;
  private final Looper looper;
  private boolean messageQueueEnabled = true;
  private boolean seekEnabled = true;
  private int stoppedPosition = -1;
  private ArrayList<Message> pendingMessages = new ArrayList<Message>();
  private HashMap<Long, IMedia> mediaContexts = new HashMap<Long, IMedia>();
  private AtomicBoolean barrierActive = new AtomicBoolean(false);
  private IMedia currentMedia = null;
  SdkMediaPlayer.PlayerCallback playerCallback = new SdkMediaPlayer.PlayerCallback()
  {
    @Override
    public void notifyEvent(final long mediaContext, int what, int arg1, int arg2, Object obj)
    {
      if (UniPlayer.this.handler != null)
      {
        LogUtils.i(UniPlayer.this.logTag, "player sdk event:" + what + ",hasBarrier:" + UniPlayer.this.barrierActive.get() + ", mediaContext:" + Long.toHexString(mediaContext));
        final IMedia media = mediaContexts.get(Long.valueOf(mediaContext));
        if (media == null)
        {
          // A nonzero context with no registered IMedia is dropped. Context 0 is still dispatched,
          // with a null media in the message data.
          if (mediaContext != 0L)
          {
            LogUtils.e(logTag, " mediaContext:" + Long.toHexString(mediaContext) + ",no IMedia obj error, event:" + what);
            return;
          }
          LogUtils.i(logTag, " mediaContext:" + Long.toHexString(mediaContext) + ",no IMedia obj, event:" + what);
        }
        Message msg = UniPlayer.this.handler.obtainMessage(what, arg1, arg2, obj);
        msg.getData().putSerializable("key_media_obj", media);
        msg.getData().putLong("key_media_context", mediaContext);
        // This runs before dispatch, so context pruning and currentMedia tracking happen on this
        // thread even for messages that are later held or posted.
        updateCurrentMedia(msg, media);
        boolean postMessage = UniPlayer.this.shouldPostMessage(msg);
        if ((UniPlayer.this.barrierActive.get()) && (postMessage)) {
          UniPlayer.this.pendingMessages.add(msg);
        } else if (postMessage) {
          UniPlayer.this.handler.sendMessage(msg);
        } else {
          // Messages taken this way never pass through the barrier, so they reach listeners even
          // while other events are being held.
          UniPlayer.this.handler.handleMessage(msg);
          try
          {
            msg.recycle();
          }
          catch (Exception e) {}
        }
      }
    }
  };
  
  public UniPlayer(Context context, Parameter parameter)
  {
    super(context, parameter);
    
    String tvId = parameter.getString("s_mediapreload_tvid");
    if (!StringUtil.isAllEmpty(new String[] { tvId })) {
      this.sdkPlayer = new SdkMediaPlayer(this.playerCallback, tvId);
    } else {
      this.sdkPlayer = new SdkMediaPlayer(this.playerCallback);
    }
    LogUtils.i(this.logTag, "UniPlayer.<init>: SdkMediaPlayer=" + this.sdkPlayer + ", tvId=" + tvId);
    // The handler runs on the constructing thread's looper when it has one, otherwise on the main
    // looper, and getLooper returns whichever was chosen. handler is null only if both are
    // missing, in which case callback events are ignored.
    Looper looper = Looper.myLooper();
    if (looper != null)
    {
      this.handler = new MessageHandler(looper);
    }
    else
    {
      looper = Looper.getMainLooper();
      if (looper != null) {
        this.handler = new MessageHandler(looper);
      } else {
        this.handler = null;
      }
    }
    this.looper = looper;
  }
  
  private class MessageHandler
    extends Handler
  {
    public MessageHandler(Looper looper)
    {
      super(looper);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
      // media is null for events with context 0, and the notify methods below receive it as it is.
      final IMedia media = (IMedia)msg.getData().getSerializable("key_media_obj");
      long mediaContext = msg.getData().getLong("key_media_context");
      if (media == null) {
        LogUtils.i(UniPlayer.this.logTag, "in handleMessage mediaContext:" + Long.toHexString(mediaContext) + ",no IMedia obj, event:" + msg.what);
      } else {
        LogUtils.i(UniPlayer.this.logTag, "in handleMessage event:" + msg.what);
      }
      switch (msg.what)
      {
      case 113: 
        UniPlayer.this.notifyStateStopped(media); break;
      case 115: 
        // After release every context mapping is discarded, so later events with a nonzero context
        // are dropped by the callback.
        UniPlayer.this.notifyReleased();
        UniPlayer.this.clearMediaContexts();
        break;
      case 111: 
        UniPlayer.this.notifyStateCompleted(media);
        break;
      case 112: 
        UniPlayer.this.notifyStateStopping(media);
        // A new stopping cycle invalidates the position saved by the previous stop().
        UniPlayer.this.stoppedPosition = -1;
        break;
      case 107: 
      {
        boolean isAutoStart = msg.arg1 != 0;
        UniPlayer.this.notifyStateStarted(isAutoStart, media);
        break;
      }
      case 103: 
      {
        boolean isAutoStart = msg.arg1 != 0;
        UniPlayer.this.notifyStateAdStarted(1, isAutoStart, media);
        break;
      }
      case 104: 
        UniPlayer.this.notifyStateAdEnded(1, media);
        break;
      case 108: 
        UniPlayer.this.notifyStatePaused(media);
        break;
      case 116: 
        UniPlayer.this.notifyStateAdPaused(media);
        break;
      case 117: 
        UniPlayer.this.notifyStateAdResumed(media);
        break;
      case 109: 
        UniPlayer.this.notifyStateSleeped(media);
        break;
      case 110: 
        UniPlayer.this.notifyStateWakeuped(media);
        break;
      case 105: 
      {
        int type = msg.arg1;
        UniPlayer.this.notifyStateAdStarted(type, true, media);
        break;
      }
      case 106: 
      {
        int type = msg.arg1;
        UniPlayer.this.seekEnabled = true;
        UniPlayer.this.notifyStateAdEnded(type, media);
        break;
      }
      case 201: 
        if ((msg.obj instanceof ArrayList))
        {
          ArrayList audioStreams = (ArrayList)msg.obj;
          UniPlayer.this.notifyAudioStreamsUpdated(audioStreams, media);
        }
        break;
      case 200: 
        if ((msg.obj instanceof ArrayList))
        {
          ArrayList videoStreams = (ArrayList)msg.obj;
          UniPlayer.this.notifyVideoStreamsUpdated(videoStreams, media);
        }
        break;
      case 202: 
        if ((msg.obj instanceof BitStream))
        {
          BitStream selectedBs = (BitStream)msg.obj;
          UniPlayer.this.notifyBitStreamSelected(selectedBs, media);
        }
        break;
      case 1201: 
        // The preloaded next media becomes the current data source, and the next slot stays empty
        // until setNextDataSource is called again.
        UniPlayer.this.dataSource = media;
        UniPlayer.this.nextDataSource = null;
        UniPlayer.this.notifyPlayNext(media);
        break;
      case 1502: 
        if ((msg.obj instanceof String))
        {
          String videoId = (String)msg.obj;
          long start = msg.arg1;
          UniPlayer.this.notifyStarsCutStarted(videoId, start, media);
        }
        break;
      case 1503: 
        if ((msg.obj instanceof String))
        {
          String videoId = (String)msg.obj;
          long status = msg.arg1;
          UniPlayer.this.notifyStarsCutStopped(videoId, status, media);
        }
        break;
      case 1504: 
        if ((msg.obj instanceof String))
        {
          String videoId = (String)msg.obj;
          long status = msg.arg1;
          UniPlayer.this.notifyStarsCutCompleted(videoId, status, media);
        }
        break;
      case 101: 
        UniPlayer.this.notifyStatePreparing(media);
        break;
      case 1501: 
        if ((msg.obj instanceof ArrayList))
        {
          ArrayList value = (ArrayList)msg.obj;
          UniPlayer.this.notifyStarValuePointsReady(value, media);
        }
        break;
      case 902: 
      {
        BitStream bs = (BitStream)msg.obj;
        UniPlayer.this.notifyBitStreamChanged(bs, media);
        break;
      }
      case 901: 
      {
        ArrayList streams = (ArrayList)msg.obj;
        int reason = msg.arg1;
        // obj must be a list with at least two bit streams: index 0 is the stream before the
        // change, index 1 the one after.
        BitStream before = (BitStream)streams.get(0);
        BitStream after = (BitStream)streams.get(1);
        UniPlayer.this.notifyBitStreamChanging(before, after, reason, media);
        break;
      }
      case 1101: 
      {
        int during = msg.arg1;
        UniPlayer.this.notifySeekStarted(during, media);
        break;
      }
      case 1102: 
      {
        int timeCost = msg.arg1;
        UniPlayer.this.notifySeekCompleted(timeCost, media);
        break;
      }
      case 801: 
      {
        int infoType = msg.arg1;
        Object extra = msg.obj;
        UniPlayer.this.notifyInfo(infoType, extra, media);
        break;
      }
      case 702: 
      {
        BufferInfo bufferInfo = null;
        if (msg.obj != null) {
          bufferInfo = (BufferInfo)msg.obj;
        }
        UniPlayer.this.notifyBufferEnded(bufferInfo, media);
        break;
      }
      case 701: 
        UniPlayer.this.notifyBufferStarted(media);
        break;
      case 155: 
        // The media comes from the wrapper, because the bundle of a message made by Message.obtain
        // is empty.
        if ((msg.obj instanceof UniPlayer.SdkErrorWrapper))
        {
          LogUtils.i(UniPlayer.this.logTag, "msg.obj instanceof ISdkErrorWrapper");
          final UniPlayer.SdkErrorWrapper errorWrapper = (UniPlayer.SdkErrorWrapper)msg.obj;
          UniPlayer.this.notifyStateError(errorWrapper.error, errorWrapper.media);
        }
        break;
      case 114: 
        // For build type 1 the error is completed asynchronously and comes back as event 155 on
        // this handler. The media is captured here because the reposted message carries no bundle
        // data.
        if (Build.getBuildType() == 1)
        {
          if ((msg.obj instanceof SdkError))
          {
            LogUtils.i(UniPlayer.this.logTag, "msg.obj instanceof SdkError");
            SdkError sdkError = (SdkError)msg.obj;
            ErrorCodeWrapper.getInstance().fillErrorInfoAsync(sdkError, new ErrorCodeListeners.ModelCallback()
            {
              @Override
              public void onResult(SdkError sdkError)
              {
                Message rstMsg = Message.obtain();
                UniPlayer.SdkErrorWrapper errorWrapper = new UniPlayer.SdkErrorWrapper();
                errorWrapper.media = media;
                errorWrapper.error = sdkError;
                rstMsg.obj = errorWrapper;
                rstMsg.what = 155;
                UniPlayer.this.handler.sendMessage(rstMsg);
              }
            });
          }
        }
        else if ((msg.obj instanceof ISdkError))
        {
          LogUtils.i(UniPlayer.this.logTag, "msg.obj instanceof ISdkError");
          ISdkError sdkError = (ISdkError)msg.obj;
          UniPlayer.this.notifyStateError(sdkError, media);
        }
        break;
      case 301: 
      {
        int header = msg.arg1;
        int tailer = msg.arg2;
        UniPlayer.this.notifyHeaderTailerInfoReady(header, tailer, media);
        break;
      }
      case 401: 
      {
        int width = msg.arg1;
        int height = msg.arg2;
        UniPlayer.this.notifyVideoSizeChanged(width, height, media);
        break;
      }
      case 601: 
      {
        int width = msg.arg1;
        int height = msg.arg2;
        if (msg.obj != null)
        {
          int segment = ((Integer)msg.obj).intValue();
          UniPlayer.this.notifyPreviewInfoReady(height, width, segment, media);
        }
        break;
      }
      case 102: 
        UniPlayer.this.notifyStatePrepared(media);
        break;
      case 1702: 
        if ((msg.obj instanceof SubtitleInfo))
        {
          SubtitleInfo info = (SubtitleInfo)msg.obj;
          UniPlayer.this.notifySubtitleSelected(info);
        }
        break;
      case 1701: 
        if ((msg.obj instanceof ArrayList))
        {
          ArrayList<ISubtitle> infoList = (ArrayList)msg.obj;
          UniPlayer.this.notifySubtitleListUpdated(infoList);
        }
        break;
      case 1704: 
        if ((msg.obj instanceof SubtitleInfo))
        {
          SubtitleInfo info = (SubtitleInfo)msg.obj;
          UniPlayer.this.notifySubtitleSwitched(info);
        }
        break;
      case 1703: 
      {
        int fromId = msg.arg1;
        int toId = msg.arg2;
        SubtitleInfo fromInfo = new SubtitleInfo();
        fromInfo.setSubtitleId(fromId);
        SubtitleInfo toInfo = new SubtitleInfo();
        toInfo.setSubtitleId(toId);
        UniPlayer.this.notifySubtitleSwitching(fromInfo, toInfo);
        break;
      }
      case 1705: 
      {
        String content = (String)msg.obj;
        int subId = msg.arg1;
        UniPlayer.this.notifyShowSubtitle(content, subId);
        break;
      }
      case 1706: 
      {
        InteractInfo info = (InteractInfo)msg.obj;
        UniPlayer.this.notifyInteractInfo(media, info);
        break;
      }
      case 1707: 
      {
        InteractInfo info = (InteractInfo)msg.obj;
        UniPlayer.this.notifyInteractUrlReady(media, info);
        break;
      }
      case 1301: 
        // Besides the listener call, a runnable is posted that hides the loading view through
        // invokeOperation(72).
        UniPlayer.this.notifyVideoStartRendering(media);
        UniPlayer.this.notifyVideoStartRender();
        break;
      case 1401: 
      {
        boolean isSupported = msg.arg1 != 0;
        UniPlayer.this.notifyPlayRateSupported(isSupported);
        break;
      }
      case 1601: 
      {
        boolean isSupported = msg.arg1 != 0;
        UniPlayer.this.notifyAdaptiveStreamSupported(isSupported);
        break;
      }
      case 1602: 
      {
        BitStream bs = (BitStream)msg.obj;
        UniPlayer.this.notifyAdaptiveStreamSwitched(bs);
        break;
      }
      case 1801: 
        UniPlayer.this.notifyQiBubbleInfo(media);
        break;
      case 1001: 
      {
        int type = msg.arg1;
        Object extra = msg.obj;
        // seekEnabled is cleared by ad info type 301 and set again by type 302, by the type 100
        // items below, by an ad end (event 106) and by stop().
        if (type == 301) {
          UniPlayer.this.seekEnabled = false;
        } else if (type == 302) {
          UniPlayer.this.seekEnabled = true;
        } else if (type == 100) {
          AdItem adItem = (AdItem)extra;
          // Only ad items of type 2 with deliver type 4, or of type 10, re-enable seeking; other
          // items leave the flag unchanged.
          if ((adItem.getType() == 2) && (adItem.getAdDeliverType() == AdTypes.AdDeliverType.ORIGINAL_ROLL)) {
            UniPlayer.this.seekEnabled = true;
          } else if (adItem.getType() == 10) {
            UniPlayer.this.seekEnabled = true;
          }
        }
        UniPlayer.this.notifyAdInfo(type, extra);
        break;
      }
      }
    }
  }
  
  // false: the caller's thread handles the message directly instead of posting it
  private boolean shouldPostMessage(Message message)
  {
    // Off the UI thread, with the queue enabled, every event is posted. The inline cases below
    // apply only on the UI thread or with messageQueueEnabled false.
    if ((ThreadUtils.isUIThread()) || (!this.messageQueueEnabled))
    {
      if (message.what == 1301)
      {
        return false;
      }
      if ((message.what == 801) && (message.arg1 == 10)) {
        return false;
      }
      // Event 401 is both handled at once, since false is returned, and queued as a copy that is
      // only sent when releaseBarrier runs. A copy is needed because the original is recycled
      // after inline handling.
      if (isDeferredMessage(message))
      {
        Message msg = new Message();
        msg.copyFrom(message);
        this.pendingMessages.add(msg);
        
        return false;
      }
    }
    return true;
  }
  
  private boolean isDeferredMessage(Message message)
  {
    boolean result = false;
    switch (message.what)
    {
    case 401: 
      result = true;
      break;
    default: 
      result = false;
    }
    return result;
  }
  
  private void activateBarrier()
  {
    this.barrierActive.set(true);
  }
  
  private void releaseBarrier()
  {
    // The flag is cleared before flushing, so events arriving from the callback meanwhile are
    // posted directly rather than added to the list being drained. Held messages are sent in
    // arrival order. With no handler they are dropped, but the list is still cleared.
    this.barrierActive.set(false);
    for (int i = 0; i < this.pendingMessages.size(); i++) {
      if (this.handler != null)
      {
        final Message msg = this.pendingMessages.get(i);
        this.handler.sendMessage(msg);
      }
    }
    this.pendingMessages.clear();
  }
  
  private void updateCurrentMedia(Message msg, IMedia media)
  {
    // Preparing a new media is the point at which contexts no longer referenced by dataSource,
    // nextDataSource or currentMedia are pruned.
    if (msg.what == 101)
    {
      notifyPreparingNeedInfo(media);
      removeStaleMediaContexts();
    }
    else if (msg.what == 1201)
    {
      this.currentMedia = media;
      notifyPlayNextNeedInfo(media);
    }
  }
  
  private void removeStaleMediaContexts()
  {
    Set<Map.Entry<Long, IMedia>> entrySet = this.mediaContexts.entrySet();
    if (entrySet != null)
    {
      Iterator<Map.Entry<Long, IMedia>> iterator = entrySet.iterator();
      while (iterator.hasNext())
      {
        Map.Entry<Long, IMedia> entry = (Map.Entry)iterator.next();
        // Comparison is by reference, so an IMedia that equals a kept one but is a different
        // object is removed.
        if ((entry.getValue() != this.dataSource) && (entry.getValue() != this.nextDataSource) && (entry.getValue() != this.currentMedia))
        {
          Long context = entry.getKey();
          LogUtils.i(this.logTag, "remove mediaContext:" + Long.toHexString(context.longValue()) + ",IMedia:" + entry.getValue());
          iterator.remove();
        }
      }
    }
  }
  
  private void clearMediaContexts()
  {
    LogUtils.i(this.logTag, "clear all IMedia context");
    this.mediaContexts.clear();
  }
  
  protected Looper getLooper()
  {
    return this.looper;
  }
  
  @Override
  public void setDataSource(IMedia media)
  {
    LogUtils.i(this.logTag, "setDataSource(), media=" + media);
    super.setDataSource(media);
    if (this.sdkPlayer != null)
    {
      long mediaContext = this.sdkPlayer.setVideo(media);
      // The context returned by the SDK is the key notifyEvent uses to attach this media to later
      // events; without this entry those events are dropped.
      this.mediaContexts.put(Long.valueOf(mediaContext), media);
      LogUtil.info(this.logTag, "setVideo (mediaContext=" + Long.toHexString(mediaContext) + ", currentVideo=" + media);
    }
  }
  
  @Override
  public void setNextDataSource(IMedia media)
  {
    applyNextDataSource(media, PlayerScene.UNKNOWN);
  }
  
  public void setNextDataSourceWithScene(IMedia media, PlayerScene playerScene)
  {
    applyNextDataSource(media, playerScene);
  }
  
  private void applyNextDataSource(IMedia media, PlayerScene playerScene)
  {
    LogUtils.i(this.logTag, "setNextDataSource() scene=" + playerScene + ", media=" + media);
    super.setNextDataSource(media);
    if (this.sdkPlayer != null)
    {
      long mediaContext = this.sdkPlayer.setNextVideo(media, playerScene);
      // Registered like setDataSource, so events for the preloaded media can be matched before it
      // becomes current.
      this.mediaContexts.put(Long.valueOf(mediaContext), media);
      LogUtil.info(this.logTag, "setNextVideo (mediaContext=" + Long.toHexString(mediaContext) + ", nextVideo=" + media);
    }
  }
  
  @Override
  public void onVideoLayoutChanged(int type, int toType, int skipAdOperation)
  {
    LogUtils.i(this.logTag, "skipAd(), adType=" + type + ",adId=" + toType + ",skipAdOperation=" + skipAdOperation);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.skipAd(type, toType, skipAdOperation);
    }
  }
  
  @Override
  public void setDisplay(Surface surface)
  {
    LogUtils.i(this.logTag, "setDisplay(), surface=" + surface);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setSurface(surface);
    }
  }
  
  @Override
  protected void attachSurfaceHolder(SurfaceHolder surfaceHolder)
  {
    LogUtils.i(this.logTag, "setSurfaceHolder(), surfaceHolder=" + surfaceHolder);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setSurfaceHolder(surfaceHolder);
    }
  }
  
  @Override
  public void prepareAsync()
  {
    LogUtils.i(this.logTag, "prepareAsync()");
    if (this.sdkPlayer != null)
    {
      // For build type 1, the skip-front-ad flag is derived from the tvId saved by switchBitStream
      // and pushed to the SDK through operation 15 before preparing.
      if ((Build.getBuildType() == 1) && (this.parameter != null) && (this.dataSource != null))
      {
        boolean skipAd = SwitchBitStreamSkipAdManager.getInstance().shouldSkipAd(this.dataSource.getTvId());
        this.parameter.setBoolean("b_skip_front_ad", skipAd);
        
        invokeOperation(15, this.parameter);
      }
      this.sdkPlayer.prepareAsync();
    }
  }
  
  @Override
  public void start()
  {
    LogUtils.i(this.logTag, "start()");
    if (this.sdkPlayer != null) {
      this.sdkPlayer.start();
    }
  }
  
  @Override
  public void pause()
  {
    LogUtils.i(this.logTag, "pause()");
    if (this.sdkPlayer != null) {
      this.sdkPlayer.pause();
    }
  }
  
  @Override
  public void seekTo(long positionMs)
  {
    LogUtils.i(this.logTag, "seekTo(" + positionMs + ")");
    // While an ad has disabled seeking, the call is silently ignored.
    if ((this.sdkPlayer != null) && (this.seekEnabled)) {
      this.sdkPlayer.seekTo(positionMs);
    }
  }
  
  @Override
  public void stop()
  {
    LogUtils.i(this.logTag, "stop()");
    // Re-enables seeking so that a stop during an ad does not leave seeks blocked for the next
    // media.
    this.seekEnabled = true;
    if (this.sdkPlayer != null)
    {
      IMediaPlayer iPlayer = PlayerSdk.getInstance().getCurrentPlayer();
      if (iPlayer != null) {
        clearPushParameter(iPlayer);
      }
      this.sdkPlayer.stop();
      // Read after the SDK stop so it reflects where playback ended. It stays -1 until then.
      this.stoppedPosition = this.sdkPlayer.getStoppedPosition();
      LogUtils.d(this.logTag, "stop() stop position=" + this.stoppedPosition);
    }
  }
  
  @Override
  public void release()
  {
    super.release();
    // Flushes held messages so events captured behind an active barrier are not lost when the
    // player is released.
    releaseBarrier();
    if (this.sdkPlayer != null) {
      this.sdkPlayer.release();
    }
  }
  
  @Override
  public int getCurrentPosition()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.getCurrentPosition();
    }
    // -1 means there is no SDK player; the other getters below follow the same rule.
    return -1;
  }
  
  @Override
  public int getDuration()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.getDuration();
    }
    return -1;
  }
  
  @Override
  public int getCachePercent()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.getCachePercent();
    }
    return -1;
  }
  
  @Override
  public int getAdCountDownTime()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.getAdCountDownTime();
    }
    return -1;
  }
  
  @Override
  public int getStoppedPosition()
  {
    LogUtils.i(this.logTag, "getStoppedPosition return " + this.stoppedPosition);
    return this.stoppedPosition;
  }
  
  @Override
  public ISwitchBitStreamInfo switchBitStream(BitStream bs)
  {
    LogUtils.i(this.logTag, "switchBitStream(), bs=" + bs);
    ISwitchBitStreamInfo rst = null;
    if (this.sdkPlayer != null)
    {
      // Records the requested stream and the current tvId so the next prepareAsync can decide
      // whether to skip the front ad. For a stream with benefit type 1 no switch is made and null
      // is returned.
      if ((Build.getBuildType() == 1) && (this.dataSource != null))
      {
        SwitchBitStreamSkipAdManager.getInstance().saveBitStream(bs);
        SwitchBitStreamSkipAdManager.getInstance().saveTvId(this.dataSource.getTvId());
        if (1 == bs.getBenefitType()) {
          return rst;
        }
      }
      rst = this.sdkPlayer.switchBitStream(bs);
    }
    LogUtils.i(this.logTag, "<< switchBitStream(), code=" + rst);
    return rst;
  }
  
  @Override
  public void setVolume(int volume)
  {
    LogUtils.d(this.logTag, "setVolume(), volume=" + volume);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setVolume(volume);
    }
  }
  
  @Override
  public void setJustCareStarId(String id)
  {
    LogUtils.i(this.logTag, "setJustCareStarId(), id=" + id);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setJustCareStarId(id);
    }
  }
  
  @Override
  public void setVideoRatio(int ratio)
  {
    super.setVideoRatio(ratio);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setVideoRatio(ratio);
    }
  }
  
  @Override
  public void setSkipHeadAndTail(boolean isSkip)
  {
    LogUtils.i(this.logTag, "setSkipHeadAndTail(), isSkip=" + isSkip);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setSkipHeadAndTail(isSkip);
    }
  }
  
  @Override
  public void cancelBitStreamAutoDegrade()
  {
    LogUtils.i(this.logTag, "cancelBitStreamAutoDegrade()");
    if (this.sdkPlayer != null) {
      this.sdkPlayer.cancelBitStreamAutoDegrade();
    }
  }
  
  @Override
  public boolean isPlaying()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.isPlaying();
    }
    return false;
  }
  
  @Override
  public boolean isPaused()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.isPaused();
    }
    return false;
  }
  
  @Override
  public boolean isAdPlaying()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.isAdPlaying();
    }
    return false;
  }
  
  @Override
  public int getPlayerType()
  {
    int type = 0;
    if (this.sdkPlayer != null) {
      type = this.sdkPlayer.getPlayerType();
    }
    LogUtils.i(this.logTag, "getPlayerType(), playerType=" + type);
    return type;
  }
  
  @Override
  public String getPlayerMode()
  {
    if (this.sdkPlayer != null) {
      return this.sdkPlayer.getPlayerMode();
    }
    return "";
  }
  
  public void notifyVideoStartRender()
  {
    // Handler.post always enqueues, so the operation runs after the current message even when
    // called on the handler's thread.
    this.handler.post(new Runnable()
    {
      @Override
      public void run()
      {
        LogUtils.i(UniPlayer.this.logTag, "notify video start render post!");
        Parameter parameter = Parameter.createInstance();
        parameter.setBoolean("b_event_loading_view_hidden", true);
        UniPlayer.this.invokeOperation(72, parameter);
      }
    });
  }
  
  @Override
  public void invokeOperation(int invokeType, Parameter parameter)
  {
    // The base class sees every operation first. 4001 and 4002 start and end the holding of
    // events, and 1017 and 1018 are not forwarded. Any other type is stamped onto parameter and
    // passed to the SDK, so parameter must be non-null for those.
    super.invokeOperation(invokeType, parameter);
    if (invokeType == 4001) {
      activateBarrier();
    } else if (invokeType == 4002) {
      releaseBarrier();
    } else if (invokeType == 4003) {
      this.sdkPlayer.preloadResource();
    } else if ((1017 != invokeType) && (1018 != invokeType))
    {
      if (this.sdkPlayer != null)
      {
        parameter.setInvokeType(invokeType);
        this.sdkPlayer.invokeOperation(parameter);
      }
    }
  }
  
  @Override
  public String getMediaMetaData(int invokeType)
  {
    LogUtils.i(this.logTag, "in getMediaMetaData");
    return this.sdkPlayer.getMediaMetaData(invokeType);
  }
  
  @Override
  public void setSnapCapability(ISnapCapability capability)
  {
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setSnapCapability(capability);
    }
  }
  
  @Override
  protected void updateSurfaceRect(int[] displayRect, int[] realArea)
  {
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setDisplayRect(displayRect, realArea);
    }
  }
  
  @Override
  public boolean isSleeping()
  {
    boolean rst = false;
    if (this.sdkPlayer != null) {
      rst = this.sdkPlayer.isSleeping();
    }
    LogUtils.i(this.logTag, "isSleeping:" + rst);
    return rst;
  }
  
  @Override
  public void sleep()
  {
    LogUtils.i(this.logTag, "sleep()");
    if (this.sdkPlayer != null) {
      this.sdkPlayer.sleep();
    }
  }
  
  @Override
  public void wakeUp()
  {
    LogUtils.i(this.logTag, "wakeUp()");
    if (this.sdkPlayer != null) {
      this.sdkPlayer.wakeUp();
    }
  }
  
  @Override
  public int getRate()
  {
    // 100 is returned when there is no SDK player.
    int rate = 100;
    if (this.sdkPlayer != null) {
      rate = this.sdkPlayer.getRate();
    }
    LogUtils.i(this.logTag, "getRate() rate = " + rate);
    return rate;
  }
  
  @Override
  public IPlayRateInfo setRate(int rate)
  {
    IPlayRateInfo rateError = null;
    if (this.sdkPlayer != null) {
      rateError = this.sdkPlayer.setRate(rate);
    }
    LogUtils.i(this.logTag, "setRate() rate(" + rate + "), ret=" + rateError);
    return rateError;
  }
  
  @Override
  public void setEnableSubtitle(boolean enabled)
  {
    super.setEnableSubtitle(enabled);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.setEnableSubtitle(enabled);
    }
  }
  
  @Override
  public void switchSubtitle(ISubtitle language)
  {
    super.switchSubtitle(language);
    if (this.sdkPlayer != null) {
      this.sdkPlayer.switchSubtitle(language);
    }
  }
  
  private class SdkErrorWrapper
  {
    IMedia media;
    ISdkError error;
    
    private SdkErrorWrapper() {}
  }
}
