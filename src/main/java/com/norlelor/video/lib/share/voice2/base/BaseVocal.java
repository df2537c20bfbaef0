package com.norlelor.video.lib.share.voice2.base;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tv.voice.service.IVocal;

import java.util.List;

public abstract class BaseVocal
  implements IVocal
{
  protected Context context;
  private int type;
  
  public BaseVocal(Context context, int type)
  {
    this.context = context;
    this.type = type;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  /**
   * Builds a fresh list on every call through createVoiceActions; nothing is cached here.
   */
  public List<AbsVoiceAction> getSupportedVoices()
  {
    return createVoiceActions();
  }
  
  protected abstract List<AbsVoiceAction> createVoiceActions();
}
