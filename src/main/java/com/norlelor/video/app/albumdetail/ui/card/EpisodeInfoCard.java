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
  public void setModel(CardInfoModel cardInfoModel)
  {
    Log.v("EpisodeInfoCard", "parserItems, cardInfoModel@" + cardInfoModel.hashCode());
    Log.v("EpisodeInfoCard", "parserItems, @" + hashCode());
    Album album = cardInfoModel.getMyTags().getTag("detailAlbum", Album.class);
    boolean isKnowledge = cardInfoModel.getMyTags().getBooleanTag("isKnowledge", false);
    if ((album != null) && (isKnowledge)) {
      if (this.item == null) {
        this.item = new KnowledgeInfoItem();
      }
    }
    else if (this.item == null) {
      this.item = new EpisodeInfoItem();
    }

    // The base card takes the model first; the item is attached and set after that.
    super.setModel(cardInfoModel);
    this.item.assignParent(this);
    setItem(this.item);
  }

  class EpisodeInfoActionPolicy extends CardActionPolicy {
    public EpisodeInfoActionPolicy(Card card) {
      super(card);
    }

    public void onFirstLayout(ViewGroup parent) {
      super.onFirstLayout(parent);
      Log.v("EpisodeInfoCard", "onFirstLayout");
    }

    /**
     * Clicks are consumed here and are not passed to the base policy.
     */
    public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
      Log.v("EpisodeInfoCard", "onItemClick");
      return true;
    }

    public void onFocusPositionChanged(ViewGroup parent, int position, boolean hasFocus) {
      super.onFocusPositionChanged(parent, position, hasFocus);
      Log.v("EpisodeInfoCard", "onFocusPositionChanged");
    }

    /**
     * Unlike onFocusPositionChanged, this does not call the base policy.
     */
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus)
    {
      Log.v("EpisodeInfoCard", "onItemFocusChanged");
    }
  }
}
