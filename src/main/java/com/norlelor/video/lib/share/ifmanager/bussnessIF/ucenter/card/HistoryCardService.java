package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;

public abstract interface HistoryCardService
{
  public abstract void addHistory(HistoryInfo historyInfo);
  
  public abstract void clear();
  
  /**
   * Returns a CardInfoModel; callers should use the returned model, which need not be the
   * argument.
   */
  public abstract CardInfoModel processCardInfo(CardInfoModel cardModel);
  
  public abstract void removeHistory(String key);
  
  public abstract void sync();
}
