package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card;

import com.norlelor.uikit.model.CardInfoModel;

/**
 * Callback handed to CardService.setListener; receives each CardInfoModel it is given.
 */
public abstract interface CardInfoListener
{
  public abstract void onCardInfo(CardInfoModel cardModel);
}
