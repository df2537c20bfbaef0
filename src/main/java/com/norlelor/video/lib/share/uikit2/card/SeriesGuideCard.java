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
    Map<String,String> map = new HashMap<>();
    map.put("cardpostlist", "");
    map.put("itemlist", "");
    map.put("resourcelist", "");
    map.put("c1list", "");
    // Items are read while holding lock. No other method shown here takes it.
    synchronized (this.lock)
    {
      int itemCount = this.getItemCount();
      for (int i = 0; i < itemCount; i++)
      {
        Item item = this.getItem(i);
        BIValueMapBuilder.buildBIValueMap(i,item.getModel(),map);
        if (item.getModel().getType() == 2013)
        {
          BIValueMapBuilder.appendValue(map,"itemlist",",","全部记录");
          // Positions are 1-based: the item at index 2 is reported as "3".
          BIValueMapBuilder.appendValue(map,"cardpostlist",",",String.valueOf(i + 1));
          BIValueMapBuilder.appendValue(map,"resourcelist",",","2");
          BIValueMapBuilder.appendValue(map,"c1list",",","");
        }
      }
      return map;
    }
  }

  /**
   * Builds the map from the item and index that ClickPolicy last stored. A click must happen
   * first, because currentItem is dereferenced directly.
   */
  @Override
  public Map<String,String> getExtraMap()
  {
    Map map = new HashMap();
    map.put("cardpostlist", "");
    map.put("itemlist", "");
    map.put("resourcelist", "");
    map.put("c1list", "");
    BIValueMapBuilder.buildBIValueMap(this.currentPosition,this.currentItem.getModel(),map);
    if (this.currentItem.getModel().getType() == 2013)
    {
      BIValueMapBuilder.appendValue(map,"itemlist",",","全部记录");
      BIValueMapBuilder.appendValue(map,"cardpostlist",",",String.valueOf(this.currentPosition + 1));
      BIValueMapBuilder.appendValue(map,"resourcelist",",","2");
      BIValueMapBuilder.appendValue(map,"c1list",",","");
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams CARD_POST_LIST : " + (String)map.get("cardpostlist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams ITEM_LIST : " + (String)map.get("itemlist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams RESOURCE_LIST : " + (String)map.get("resourcelist"));
    }
    if (LogUtils.mIsDebug) {
      LogUtils.d("SeriesGuideCard", "buildClickPingBackParams C1LIST : " + (String)map.get("c1list"));
    }
    return map;
  }

  private boolean isAlbumItem(ItemInfoModel itemModel)
  {
    // An item counts as an album only when it has data holding a non-null "album" entry.
    return (itemModel != null) && (itemModel.getData() != null) && (itemModel.getData().get("album") != null);
  }

  @Override
  public void setModel(CardInfoModel cardModel)
  {
    super.setModel(applyModel(cardModel));
  }

  /**
   * Sets the data type to "record" on every album item. A null model or an empty item list changes
   * nothing.
   */
  private void markRecordItems(CardInfoModel cardModel)
  {
    if (cardModel != null)
    {
      List<ItemInfoModel> items = cardModel.getBody().getItems();
      if ((items != null) && (items.size() > 0)) {
        for (ItemInfoModel itemModel : items)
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
  private CardInfoModel applyModel(CardInfoModel cardModel)
  {
    return cardModel;
  }

  /**
   * Holds the card through a WeakReference, so the controller's reference alone does not keep the
   * card alive.
   */
  private class DataChangeListener
    implements CardInfoListener
  {
    private WeakReference<SeriesGuideCard> cardRef;

    public DataChangeListener(SeriesGuideCard card)
    {
      this.cardRef = new WeakReference<>(card);
    }

    @Override
    public void onCardInfo(CardInfoModel cardModel)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("SeriesGuideCard", "onDataChange card : " + cardModel);
      }
      // Items are marked before the model reaches the parent, so the parent receives the marked
      // items.
      this.cardRef.get().markRecordItems(cardModel);
      this.cardRef.get().applyModel(cardModel);
      // keep the first visible position only while the focus is still inside this card
      int firstPosition;
      // -1 means there is no position to keep. This happens when nothing was clicked, when the
      // last click was a type-2013 item, or when focus is outside this card's block layout.
      if ((SeriesGuideCard.this.currentItem != null) && (SeriesGuideCard.this.currentItem.getModel().getType() != 2013))
      {
        firstPosition = this.cardRef.get().getBody().getBlockLayout().getFirstPosition();
        int focusPosition = this.cardRef.get().getParent().getRoot().getFocusPosition();
        if (!this.cardRef.get().getBody().getBlockLayout().isOutRang(focusPosition))
        {
          if (LogUtils.mIsDebug) {
            LogUtils.d("SeriesGuideCard", "onDataChange firstPos: " + firstPosition);
          }
        }
        else
        {
          firstPosition = -1;
        }
      }
      else
      {
        firstPosition = -1;
      }
      // The parent receives the new model together with either the first visible position or -1.
      this.cardRef.get().getParent().updateCardModel(cardModel, firstPosition);
    }
  }

  /**
   * Records which item was clicked so getExtraMap can report it.
   */
  class ClickPolicy extends CardActionPolicy
  {
    public ClickPolicy(Card card)
    {
      super(card);
    }

    @Override
    protected void dispatchItemClick(ViewGroup parent, int position, String rseat, Item item)
    {
      if (LogUtils.mIsDebug) {
        LogUtils.d("SeriesGuideCard", "performClick ");
      }
      // This log reads the item's model even when debug is off. Any exception is swallowed so
      // logging never blocks the click.
      try
      {
        LogUtils.d("SeriesGuideCard", new Object[] { "refreshUi, thisItem = ", Integer.valueOf(item.getModel().hashCode()), ", firstItem.album = ", item.getModel().getData() });
      }
      catch (Exception e)
      {
      }
      // Stored before the super call, so anything it triggers that reads getExtraMap sees this
      // click.
      SeriesGuideCard.this.currentItem = item;
      SeriesGuideCard.this.currentPosition = position;
      super.dispatchItemClick(parent,position,rseat,item);
    }
  }
}
