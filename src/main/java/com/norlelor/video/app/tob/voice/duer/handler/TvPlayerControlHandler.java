package com.norlelor.video.app.tob.voice.duer.handler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.norlelor.video.app.tob.voice.duer.Directive;
import com.norlelor.video.app.tob.voice.duer.VoiceProxy;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Turns player-control directives into VoiceProxy seeks or fixed spoken keywords.
 */
public class TvPlayerControlHandler
  implements DirectiveHandler
{
  private Context context;
  private VoiceProxy voiceProxy;

  public TvPlayerControlHandler(Context context, VoiceProxy voiceProxy)
  {
    this.context = context;
    this.voiceProxy = voiceProxy;
  }

  /**
   * The header name is matched case-sensitively; any other name is logged and returns false.
   */
  @Override
  public boolean handle(@NonNull Directive directive, @Nullable DirectiveHandler.Callback2 callback)
  {
    boolean result;
    String name = directive.getHeader().getName();
    LogUtils.d("TvPlayerControlHandler", "handle, name = " + name);
    if ("Previous".equals(name))
    {
      result = previous(directive, callback);
    }
    else if ("Next".equals(name))
    {
      result = next(directive, callback);
    }
    else if ("GotoEpisode".equals(name))
    {
      result = gotoEpisode(directive, callback);
    }
    else if ("Pause".equals(name))
    {
      result = pause(directive, callback);
    }
    else if ("Continue".equals(name))
    {
      result = continueCommand(directive, callback);
    }
    else if ("AdjustPlaybackProgress".equals(name))
    {
      result = adjustPlaybackProgress(directive, callback);
    }
    else if ("SetPlaybackProgress".equals(name))
    {
      result = setPlaybackProgress(directive, callback);
    }
    else if ("SetPlaybackSpeed".equals(name))
    {
      result = setPlaybackSpeed(directive, callback);
    }
    else if ("Switch3DMode".equals(name))
    {
      result = switch3DMode(directive, callback);
    }
    else if ("SkipFilmTile".equals(name))
    {
      result = skipFilmTile(directive, callback);
    }
    else
    {
      LogUtils.d("TvPlayerControlHandler", "handle, not support name, return false");
      result = false;
    }
    return result;
  }

  /**
   * Relative seek: the signed offset in seconds is passed through unchanged.
   */
  private boolean adjustPlaybackProgress(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "adjustPlaybackProgress: ");
    long offset = directive.getPayload().getLong("offsetInSeconds");
    this.voiceProxy.dispatchSeekOffset(offset);
    return true;
  }

  /**
   * Absolute seek: despite the payload key, the value is taken as the target position in seconds.
   */
  private boolean setPlaybackProgress(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "setPlaybackProgress: ");
    long offset = directive.getPayload().getLong("offsetInSeconds");
    this.voiceProxy.dispatchSeekTo(offset);
    return true;
  }

  private boolean previous(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "previous: ");
    // Each keyword must match text that VoiceProxy already reacts to; changing it changes which
    // command fires.
    this.voiceProxy.dispatchKeyword("上一集");
    return true;
  }

  private boolean next(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "next: ");
    this.voiceProxy.dispatchKeyword("下一集");
    return true;
  }

  private boolean gotoEpisode(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "gotoEpisode: directive = " + directive);
    // A value of 3 dispatches "第3集". Zero is not negative, so it dispatches "第0集".
    long episode = directive.getPayload().getLong("value");
    // a negative value means the last episode
    if (episode < 0L)
      this.voiceProxy.dispatchKeyword("最后一集");
    else
      this.voiceProxy.dispatchKeyword("第" + episode + "集");
    return true;
  }

  private boolean pause(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "pause: ");
    this.voiceProxy.dispatchKeyword("暂停");
    return true;
  }

  private boolean continueCommand(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "continueCommand: ");
    this.voiceProxy.dispatchKeyword("播放");
    return true;
  }

  /**
   * Returns true although nothing is dispatched, so the caller treats the directive as handled.
   */
  private boolean setPlaybackSpeed(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "setPlaybackSpeed: do nothing");
    return true;
  }

  /**
   * Also reported as handled without any action.
   */
  private boolean switch3DMode(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "switch3DMode: do nothing");
    return true;
  }

  private boolean skipFilmTile(Directive directive, DirectiveHandler.Callback2 callback)
  {
    Log.i("TvPlayerControlHandler", "skipFilmTile: ");
    this.voiceProxy.dispatchKeyword("开启跳过片头片尾");
    return true;
  }
}
