package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

public class VipCard extends MoreEntryCard
{
  @Override
  public void setModel(CardInfoModel cardModel)
  {
    // After super.setModel fills the body, every non-null item gets the VIP focus background. An
    // empty body is skipped.
    super.setModel(cardModel);
    if (!ListUtils.isEmpty(getBody().getItems()))
    {
      for (Item item : getBody().getItems())
      {
        if (item != null) {
          item.setFocusRes("share_bg_focus_home_v2_vip");
        }
      }
    }
  }
}
