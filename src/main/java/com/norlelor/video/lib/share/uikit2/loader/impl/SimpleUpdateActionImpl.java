package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.ItemStyle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.uikit2.cache.UikitDataCache;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.loader.CardsCallback;
import com.norlelor.video.lib.share.uikit2.loader.DataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadCallback;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.LoaderFacade;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.uikit2.loader.listener.LoadListener;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Patches cards that are already loaded and pushes each patched card to the loader as a copy of
 * the triggering task.
 */
public class SimpleUpdateActionImpl
  implements LoadListener
{
  private LoaderSetting pageData;
  private final DataLoader loader;
  private final UikitDataCache pageCache;
  
  public SimpleUpdateActionImpl(DataLoader loader, LoaderSetting pageData)
  {
    this.loader = loader;
    this.pageData = pageData;
    this.pageCache = UikitDataCache.getInstance();
  }
  
  @Override
  public void onLoaded(final LoadTask task)
  {
    LoaderFacade.loadAdItems(task.pendingItems, new LoadCallback<SparseArray<ItemInfoModel>>() {
      @Override
      public void onSuccess(SparseArray<ItemInfoModel> items) {
        CardInfoModel card = task.card;
        
        List<ItemInfoModel> mediaItems = card.getBody().getItems();
        
        // keys are 1-based item positions
        for (int i = 0; i < items.size(); i++) {
          int pos = items.keyAt(i);
          ItemInfoModel item = items.get(pos);
          
          // Key 1 maps to index 0. A key equal to size+1 appends. Key 0 and any larger key are
          // dropped. SparseArray iterates keys in ascending order, so with 3 items, keys 4 and 5
          // both append.
          pos--;
          if (pos >= 0) {
            if (pos < mediaItems.size()) {
              mediaItems.set(pos, item);
            }
            else if (pos == mediaItems.size()) {
              mediaItems.add(item);
            }
          }
        }
        

        SimpleUpdateActionImpl.this.setCardItems(mediaItems, card);
        
        // With a retry count of 3 the cache is not written, but the change is still pushed to the
        // loader.
        if (SimpleUpdateActionImpl.this.pageData.getRetryCount() != 3) {
          SimpleUpdateActionImpl.this.pageCache.updateCard(SimpleUpdateActionImpl.this.pageData.getRetryCount(), SimpleUpdateActionImpl.this.pageData.getPageId(), task.pageNo, task.sessionId, SimpleUpdateActionImpl.this.pageData.getChannelId(), card);
        }
        
        // The copy keeps the task's other fields. Only type, channel, card and page number are
        // overwritten.
        LoadTask changeTask = new LoadTask(task);
        changeTask.eventType = 34;
        changeTask.engineId = SimpleUpdateActionImpl.this.pageData.getChannelId();
        changeTask.card = card;
        changeTask.pageNo = task.pageNo;
        
        SimpleUpdateActionImpl.this.loader.dispatchEvent(changeTask);
      }
      
      @Override
      public void onFail()
      {
      }
    });
  }
  

  @Override
  public void onCancelled(final LoadTask task)
  {
    // Same merge as onLoaded, but fed from loadAdBanners.
    LoaderFacade.loadAdBanners(task.pendingItems, new LoadCallback<SparseArray<ItemInfoModel>>() {
      @Override
      public void onSuccess(SparseArray<ItemInfoModel> items) {
        CardInfoModel card = task.card;
        List<ItemInfoModel> mediaItems = card.getBody().getItems();
        for (int i = 0; i < items.size(); i++) {
          int pos = items.keyAt(i);
          ItemInfoModel item = items.get(pos);
          
          pos--;
          if (pos >= 0) {
            if (pos < mediaItems.size()) {
              mediaItems.set(pos, item);
            } else if (pos == mediaItems.size()) {
              mediaItems.add(item);
            }
          }
        }
        

        SimpleUpdateActionImpl.this.setCardItems(mediaItems, card);
        
        if (SimpleUpdateActionImpl.this.pageData.getRetryCount() != 3) {
          SimpleUpdateActionImpl.this.pageCache.updateCard(SimpleUpdateActionImpl.this.pageData.getRetryCount(), SimpleUpdateActionImpl.this.pageData.getPageId(), task.pageNo, task.sessionId, SimpleUpdateActionImpl.this.pageData.getChannelId(), card);
        }
        
        LoadTask changeTask = new LoadTask(task);
        changeTask.eventType = 34;
        changeTask.engineId = SimpleUpdateActionImpl.this.pageData.getChannelId();
        changeTask.card = card;
        changeTask.pageNo = task.pageNo;
        
        SimpleUpdateActionImpl.this.loader.dispatchEvent(changeTask);
      }
      
      @Override
      public void onFail()
      {
      }
    });
  }
  

  private void setCardItems(List<ItemInfoModel> items, CardInfoModel card)
  {
    card.getBody().setItems(items);
  }
  
  @Override
  public void onRetry(final LoadTask task)
  {
    LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", new Object[] {"update advertisement, page ", this.pageData.getPageId(), ", azt ", task.cardKey });
    

    // The position is parsed the same way here and for pos below, so the request and the
    // replacement use the same slot.
    LoaderFacade.loadCards(this.pageData.getPageId(), task.cardKey, this.pageData.getPageSize(), task.sessionId, StringUtils.parse(task.position, 1), this.pageData, new CardsCallback()
    {
      @Override
      public void onSuccess(List<CardInfoModel> cards, String sessionId)
      {
        if ((cards != null) && (cards.size() > 0)) {
          CardInfoModel newCard = cards.get(0);
          CardInfoModel oldCard = task.card;
          if (oldCard != null)
          {
            // an empty card gets the item appended, otherwise the item at the ad position is replaced
            boolean makeAd = false;
            // A null or empty item list is replaced with a fresh list, so the add below has a list
            // to append to.
            if ((oldCard.getBody().getItems() == null) || (oldCard.getBody().getItems().size() == 0) || (oldCard.getBody().getItems().size() == 0))
            {
              List<ItemInfoModel> oldItems = new ArrayList<>(1);
              oldCard.getBody().setItems(oldItems);
              makeAd = true;
            }
            
            // Only the first item of the first returned card is used, so that card's body must not
            // be empty.
            ItemInfoModel newItem = (ItemInfoModel)newCard.getBody().getItems().get(0);
            
            // The first advertisement with adType "1" at this position supplies the type and
            // style. A copy of its style gets the width and height converted with
            // ResourceUtil.getPx, so the advertisement keeps its own on every retry.
            if ((oldCard.advertisement != null) && (oldCard.advertisement.size() > 0)) {
              for (Advertisement advertisement : oldCard.advertisement) {
                if (("1".equals(advertisement.adType)) && 
                  (advertisement.advertisementLocation.equals(task.position))) {
                  newItem.setType(advertisement.type);
                  newItem.setStyle(JSON.parseObject(JSON.toJSONString(advertisement.style), ItemStyle.class));
                  if (advertisement.style != null) {
                    newItem.getStyle().setW(ResourceUtil.getPx(advertisement.style.getW()));
                    newItem.getStyle().setH(ResourceUtil.getPx(advertisement.style.getH()));
                  }
                  break;
                }
              }
            }
            
            int pos = StringUtils.parse(task.position, 1);
            int count = oldCard.getItemModelListSize();
            // A position outside 1..count replaces nothing, yet the card is still cached and
            // pushed. For example, with count 4 and position "5", nothing is replaced.
            if (makeAd) {
              oldCard.getBody().getItems().add(newItem);
            }
            else if ((pos <= count) && (pos >= 1)) {
              oldCard.getBody().getItems().set(pos - 1, newItem);
            }
            
            if (SimpleUpdateActionImpl.this.pageData.getRetryCount() != 3) {
              SimpleUpdateActionImpl.this.pageCache.updateCard(SimpleUpdateActionImpl.this.pageData.getRetryCount(), SimpleUpdateActionImpl.this.pageData.getPageId(), task.pageNo, task.sessionId, SimpleUpdateActionImpl.this.pageData.getChannelId(), oldCard);
            }
            
            LoadTask changeTask = new LoadTask(task);
            // Appending to an emptied card and replacing an existing item are pushed with
            // different types.
            if (makeAd) {
              changeTask.eventType = 34;
            } else {
              changeTask.eventType = 37;
            }
            changeTask.engineId = SimpleUpdateActionImpl.this.pageData.getChannelId();
            changeTask.card = oldCard;
            changeTask.pageNo = task.pageNo;
            SimpleUpdateActionImpl.this.loader.dispatchEvent(changeTask);
          }
        }
      }
      
      @Override
      public void onFail() {
      }
    });
  }
  

  @Override
  public void onFailed(LoadTask task)
  {
    LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", "Update record card");
    List<CardInfoModel> cards = task.pageInfo.getCards();
    for (int i = 0; i < cards.size(); i++) {
      CardInfoModel card = cards.get(i);
      if ((card != null) && ("record".equals(card.getSource()))) {
        CardInfoBuildTool.buildRecordInfoCard(card);
        
        LoadTask changeTask = new LoadTask(task);
        changeTask.eventType = 34;
        changeTask.engineId = this.pageData.getChannelId();
        changeTask.card = card;
        changeTask.pageNo = task.pageNo;
        this.loader.dispatchEvent(changeTask);
        return;
      }
    }
  }
  

  @Override
  public void onPrepared(LoadTask task)
  {
    LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", new Object[] { "Update carousel history card, page ", this.pageData.getPageId() });
    if (task.pageInfo != null) {
      List<CardInfoModel> cards = task.pageInfo.getCards();
      if ((cards != null) && (cards.size() > 0)) {
        for (CardInfoModel card : cards)
          if ((card.getSource() != null) && 
            (card.getSource().equals("carouselhistory")))
          {
            CardInfoBuildTool.buildCarouselCard(card);
            
            LoadTask changeTask = new LoadTask(task);
            changeTask.eventType = 34;
            changeTask.engineId = this.pageData.getChannelId();
            changeTask.card = card;
            changeTask.pageNo = task.pageNo;
            this.loader.dispatchEvent(changeTask);
            break;
          }
        }
      }
    }
  
  @Override
  public void onRecycled(LoadTask task)
  {
    if (this.pageData.getRetryCount() != 3) {
      int fromPageNo = task.pageNo;
      String pageId = task.pageId;
      this.pageCache.removePagesFrom(this.pageData.getRetryCount(), pageId, fromPageNo, task.engineId);
      LogUtils.d("UikitDataLoader/SimpleUpdateActionImpl", new Object[] { "Clear page cache pageId=", pageId, " fromPageNo=", Integer.valueOf(fromPageNo), " cur card count=", Integer.valueOf(this.pageCache.getCardCount(this.pageData.getRetryCount(), pageId)) });
    }
  }
  

  @Override
  public void onDataReady(LoaderSetting pageData)
  {
    // Callbacks still in flight read pageData when they complete, so they use this new setting.
    this.pageData = pageData;
  }
}
