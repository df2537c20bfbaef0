package com.norlelor.video.app.tob.voice.duer.handler;

import android.util.Log;

import com.norlelor.video.app.tob.voice.duer.Directive;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from directive namespace to its handler.
 */
public final class DirectiveHandlerRegistry
{
  private Map<String, DirectiveHandler> handlers = new HashMap<>();
  /**
   * Created when the class initializes, so the null check in getInstance is only a fallback.
   */
  private static DirectiveHandlerRegistry sInstance = new DirectiveHandlerRegistry();

  private DirectiveHandlerRegistry()
  {
  }

  public static DirectiveHandlerRegistry getInstance()
  {
    if (sInstance == null)
      sInstance = new DirectiveHandlerRegistry();
    return sInstance;
  }

  /**
   * A namespace with no registered handler returns false; otherwise the handler's own result is
   * returned.
   */
  public boolean handle(Directive directive, DirectiveHandler.Callback2 callback)
  {
    boolean handled;
    String namespace = directive.getHeader().getNamespace();
    if (!this.handlers.containsKey(namespace))
    {
      Log.i("DirectiveHandlers", "handler: can not handle this namespace " + directive.getHeader().getNamespace());
      handled = false;
    }
    else
    {
      Log.i("DirectiveHandlers", "handler: ");
      handled = this.handlers.get(namespace).handle(directive, callback);
    }
    return handled;
  }

  /**
   * Registering a second handler for the same namespace replaces the first.
   */
  public void registerHandler(String namespace, DirectiveHandler handler)
  {
    this.handlers.put(namespace, handler);
  }
}
