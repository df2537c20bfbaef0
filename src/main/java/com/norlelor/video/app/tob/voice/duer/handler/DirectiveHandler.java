package com.norlelor.video.app.tob.voice.duer.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.app.tob.voice.duer.Directive;

/**
 * One handler serves one directive namespace; handle returns true when it acted on the directive.
 */
public abstract interface DirectiveHandler
{
  public abstract boolean handle(@NonNull Directive directive, @Nullable DirectiveHandler.Callback2 callback);

  /**
   * Has no methods; the handlers shown never use it.
   */
  public static abstract interface Callback2
  {
  }
}
