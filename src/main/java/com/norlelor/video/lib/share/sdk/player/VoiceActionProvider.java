package com.norlelor.video.lib.share.sdk.player;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.CommandRegistry;

import java.util.List;

/**
 * Supplies scene actions, both current and pending, and narrows a given list of voice actions.
 */
public abstract interface VoiceActionProvider
{
  public abstract List<ISceneActionData> getSceneActions();
  
  public abstract List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions);
  
  public abstract void setMultiScreenCallback(CommandRegistry registry);
  
  public abstract List<ISceneActionData> getPendingSceneActions();
}
