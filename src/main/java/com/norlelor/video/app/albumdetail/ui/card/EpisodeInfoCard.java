package com.norlelor.video.app.albumdetail.ui.card;

import android.util.Log;
import android.view.ViewGroup;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;

public class EpisodeInfoCard extends Card
{
  private final String logTag = "EpisodeInfoCard";
  private Item item;

  public UserActionPolicy createActionPolicy()
  {
    return new EpisodeInfoActionPolicy(this);
  }

  public int getType()
  {
    return 1008;
  }

  /**
   * The item type is picked once: a KnowledgeInfoItem when the model has a detailAlbum tag and
   * isKnowledge is true, otherwise an EpisodeInfoItem. Later models reuse that item even if their
   * tags differ.
   */
  public void setModel(CardInfoModel paramCardInfoModel)
  {
    Log.v("EpisodeInfoCard", "parserItems, cardInfoModel@" + paramCardInfoModel.hashCode());
    Log.v("EpisodeInfoCard", "parserItems, @" + hashCode());
    Album album = paramCardInfoModel.getMyTags().getTag("detailAlbum", Album.class);
    boolean isKnowledge = paramCardInfoModel.getMyTags().getBooleanTag("isKnowledge", false);
    if ((album != null) && (isKnowledge)) {
      if (this.item == null) {
        this.item = new KnowledgeInfoItem();
      }
    }
    else if (this.item == null) {
      this.item = new EpisodeInfoItem();
    }

    // The base card takes the model first; the item is attached and set after that.
    super.setModel(paramCardInfoModel);
    this.item.assignParent(this);
    setItem(this.item);
  }

  class EpisodeInfoActionPolicy extends CardActionPolicy {
    public EpisodeInfoActionPolicy(Card paramCard) {
      super(paramCard);
    }

    public void onFirstLayout(ViewGroup paramViewGroup) {
      super.onFirstLayout(paramViewGroup);
      Log.v("EpisodeInfoCard", "onFirstLayout");
    }

    /**
     * Clicks are consumed here and are not passed to the base policy.
     */
    public boolean onItemClick(ViewGroup paramViewGroup, BlocksView.ViewHolder paramViewHolder) {
      Log.v("EpisodeInfoCard", "onItemClick");
      return true;
    }

    public void onFocusPositionChanged(ViewGroup paramViewGroup, int paramInt, boolean paramBoolean) {
      super.onFocusPositionChanged(paramViewGroup, paramInt, paramBoolean);
      Log.v("EpisodeInfoCard", "onFocusPositionChanged");
    }

    /**
     * Unlike onFocusPositionChanged, this does not call the base policy.
     */
    public void onItemFocusChanged(ViewGroup paramViewGroup, BlocksView.ViewHolder paramViewHolder, boolean paramBoolean)
    {
      Log.v("EpisodeInfoCard", "onItemFocusChanged");
    }
  }
}
