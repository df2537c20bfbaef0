package com.norlelor.video.app.tob.voice.duer.handler;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.app.tob.voice.duer.Directive;
import com.norlelor.video.app.tob.voice.duer.VoiceProxy;
import com.norlelor.video.app.tob.voice.duer.model.AlbumActivityDuerModel;
import com.norlelor.video.app.tob.voice.duer.model.AlbumDetailActivityDuerModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class CustomInteractionHandler
  implements DirectiveHandler
{
  private VoiceProxy voiceProxy;

  public CustomInteractionHandler(VoiceProxy voiceProxy)
  {
    this.voiceProxy = voiceProxy;
  }

  @Override
  public boolean handle(@NonNull Directive directive, @Nullable DirectiveHandler.Callback2 callback)
  {
    // Stays empty unless the url splits into exactly two parts and the first part names one of the
    // two models; the keyword is dispatched even when it is empty.
    String name = "";
    // the payload url has the form "<modelName>&<key>"
    String[] parts = directive.getPayload().getString("url").split("&");
    // "AlbumDuerModel&123" gives two parts; a key that itself contains '&' gives more parts and is
    // ignored.
    if (parts.length == 2)
    {
      if (parts[0].equals(AlbumActivityDuerModel.getInstance().getModelName()))
        name = AlbumActivityDuerModel.getInstance().getNameByKey(parts[1]);
      else if (parts[0].equals(AlbumDetailActivityDuerModel.getInstance().getModelName()))
        name = AlbumDetailActivityDuerModel.getInstance().getNameByKey(parts[1]);
    }
    // The keyword is dispatched while the log message is built, so it runs whether or not debug
    // logging prints.
    LogUtils.d("CustomInteractionDirectiveHandler", "handle, result = " + this.voiceProxy.dispatchKeyword(name) + " ," + "directive = " + directive);
    // Always reports not handled, even after dispatching.
    return false;
  }
}
