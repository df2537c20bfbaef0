package com.norlelor.video.lib.share.uikit2.card;

import android.view.ViewGroup;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.card.CardInfoListener;
import com.norlelor.video.lib.share.pingback2.BIValueMapBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card that listens for card-info updates while started and builds pingback fields for its items.
 * Items of type 2013 get extra fixed entries appended.
 */
public class SeriesGuideCard extends MoreEntryCard
  implements PingbackMapProvider
{
  private final String cardName = "SeriesGuideCard";
  private int currentPosition;
  private DataChangeListener dataListener;
  private Item currentItem;
  private Object lock = new Object();

  @Override
  public UserActionPolicy createActionPolicy()
  {
    return new ClickPolicy(this);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // The null check stops a repeated onStart from creating and registering a second listener.
    if (this.dataListener == null)
    {
      this.dataListener = new DataChangeListener(this);
      GetInterfaceTools.getIRecommendRecordController().setListener(this.dataListener);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clearing the controller's listener stops updates after destroy. Resetting dataListener lets
    // a later onStart register again.
    GetInterfaceTools.getIRecommendRecordController().setListener((CardInfoListener) null);
    this.dataListener = null;
  }

  @Override
  public Map<String,String> getCommonMap()
  {
    // Every key is seeded empty, so all four are present even when the card has no items.
    Map<String,String> map1 = new HashMap<>();
    map1.put("cardpostlist", "");
    map1.put("itemlist", "");
    map1.put("resourcelist", "");
    map1.put("c1list", "");
    // Items are read while holding lock. No other method shown here takes it.
    synchronized (this.lock)
    {
      int j = this.getItemCount();
      for (int i = 0; i < j; i++)
      {
        Item localItem = this.getItem(i);
        BIValueMapBuilder.buildBIValueMap(i,localItem.getModel(),map1);
        if (localItem.getModel().getType() == 2013)
        {
          BIValueMapBuilder.appendValue(map1,"itemlist",",","全部记录");
          // Positions are 1-based: the item at index 2 is reported as "3".
          BIValueMapBuilder.appendValue(map1,"cardpostlist",",",String.valueOf(i + 1));
          BIValueMapBuilder.appendValue(map1,"resourcelist",",","2");
          BIValueMapBuilder.appendValue(map1,"c1list",",","");
        }
      }
      return map1;
    }
  }

  /**
   * Builds the map from the item and index that ClickPolicy last stored. A click must happen
   * first, because currentItem is dereferenced directly.
   */
  @Override
  public Map<String,String> getExtraMap()
  {
    Map map1 = new HashMap();
    map1.put("cardpostlist", "");
    map1.put("itemlist", "");
    map1.put("resourcelist", "");
    map1.put("c1list", "");
    BIValueMapBuilder.buildBIValueMap(this.currentPosition,this.currentItem.getModel(),map1);
    if (this.currentItem.getModel().getType() == 2013)
    {
      BIValueMapBuilder.appendValue(map1,"itemlist",",","全部记录");
      BIValueMapBuilder.appendValue(map1,"cardpostlist",",",String.valueOf(this.currentPosition + 1));
      BIValueMapBuilder.appendValue(map1,"resourcelist",",","2");
      BIValueMapBuilder.appendValue(map1,"c1list",",","");
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams CARD_POST_LIST : " + (String)map1.get("cardpostlist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams ITEM_LIST : " + (String)map1.get("itemlist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams RESOURCE_LIST : " + (String)map1.get("resourcelist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams C1LIST : " + (String)map1.get("c1list"));
    }
    return map1;
  }

  private boolean isAlbumItem(ItemInfoModel paramItemInfoModel)
  {
    // An item counts as an album only when it has data holding a non-null "album" entry.
    return (paramItemInfoModel != null) && (paramItemInfoModel.getData() != null) && (paramItemInfoModel.getData().get("album") != null);
  }

  @Override
  public void setModel(CardInfoModel paramCardInfoModel)
  {
    super.setModel(applyModel(paramCardInfoModel));
  }

  /**
   * Sets the data type to "record" on every album item. A null model or an empty item list changes
   * nothing.
   */
  private void markRecordItems(CardInfoModel paramCardInfoModel)
  {
    if (paramCardInfoModel != null)
    {
      List<ItemInfoModel> localList = paramCardInfoModel.getBody().getItems();
      if ((localList != null) && (localList.size() > 0)) {
        for (ItemInfoModel itemModel : localList)
        {
          if (isAlbumItem(itemModel)) {
            itemModel.setData_type("record");
          }
        }
      }
    }
  }

  /**
   * Returns the model as given, so setModel hands the caller's model straight to super.
   */
  private CardInfoModel applyModel(CardInfoModel paramCardInfoModel)
  {
    return paramCardInfoModel;
  }

  /**
   * Holds the card through a WeakReference, so the controller's reference alone does not keep the
   * card alive.
   */
  private class DataChangeListener
    implements CardInfoListener
  {
    private WeakReference<SeriesGuideCard> cardRef;

    public DataChangeListener(SeriesGuideCard paramSeriesGuideCard)
    {
      this.cardRef = new WeakReference<>(paramSeriesGuideCard);
    }

    @Override
    public void onCardInfo(CardInfoModel paramCardInfoModel)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("SeriesGuideCard", "onDataChange card : " + paramCardInfoModel);
      }
      // Items are marked before the model reaches the parent, so the parent receives the marked
      // items.
      this.cardRef.get().markRecordItems(paramCardInfoModel);
      this.cardRef.get().applyModel(paramCardInfoModel);
      // keep the first visible position only while the focus is still inside this card
      int i;
      // -1 means there is no position to keep. This happens when nothing was clicked, when the
      // last click was a type-2013 item, or when focus is outside this card's block layout.
      if ((SeriesGuideCard.this.currentItem != null) && (SeriesGuideCard.this.currentItem.getModel().getType() != 2013))
      {
        i = this.cardRef.get().getBody().getBlockLayout().getFirstPosition();
        int k = this.cardRef.get().getParent().getRoot().getFocusPosition();
        if (!this.cardRef.get().getBody().getBlockLayout().isOutRang(k))
        {
          if (LogUtils.mIsDebug) {
            LogUtils.d("SeriesGuideCard", "onDataChange firstPos: " + i);
          }
        }
        else
        {
          i = -1;
        }
      }
      else
      {
        i = -1;
      }
      // The parent receives the new model together with either the first visible position or -1.
      this.cardRef.get().getParent().updateCardModel(paramCardInfoModel, i);
    }
  }

  /**
   * Records which item was clicked so getExtraMap can report it.
   */
  class ClickPolicy extends CardActionPolicy
  {
    public ClickPolicy(Card paramCard)
    {
      super(paramCard);
    }

    @Override
    protected void dispatchItemClick(ViewGroup paramViewGroup, int paramInt, String paramString, Item paramItem)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("SeriesGuideCard", "performClick ");
      }
      // This log reads the item's model even when debug is off. Any exception is swallowed so
      // logging never blocks the click.
      try
      {
        LogUtils.d("SeriesGuideCard", new Object[] { "refreshUi, thisItem = ", Integer.valueOf(paramItem.getModel().hashCode()), ", firstItem.album = ", paramItem.getModel().getData() });
      }
      catch (Exception e)
      {
      }
      // Stored before the super call, so anything it triggers that reads getExtraMap sees this
      // click.
      SeriesGuideCard.this.currentItem = paramItem;
      SeriesGuideCard.this.currentPosition = paramInt;
      super.dispatchItemClick(paramViewGroup,paramInt,paramString,paramItem);
    }
  }
}
