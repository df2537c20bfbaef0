package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

public abstract interface CardService extends IInterfaceWrapper
{
  public abstract CardInfoModel getCardInfo();
  
  public abstract int getCount();
  
  public abstract HistoryCardService getHistory();
  
  public abstract boolean hasData();
  
  public abstract void refresh();
  
  public abstract void setCardInfo(CardInfoModel cardModel);
  
  public abstract void setListener(CardInfoListener listener);
  
  public static abstract class CardServiceBase
    implements CardService
  {
    /**
     * Returns the argument cast to CardService, or null when it is null or another type, so
     * callers must null-check.
     */
    public static CardService asInterface(Object paramObject)
    {
      if ((paramObject != null) && ((paramObject instanceof CardService))) {
        return (CardService)paramObject;
      }
      return null;
    }
    
    /**
     * Returns this object itself, so asInterface(getInterface()) gives back the same instance.
     */
    @Override
    public Object getInterface()
    {
      return this;
    }
  }
}
