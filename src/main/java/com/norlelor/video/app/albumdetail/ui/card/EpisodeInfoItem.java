package com.norlelor.video.app.albumdetail.ui.card;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.contract.BlocksLayoutContract;

public class EpisodeInfoItem extends Item
  implements BlocksLayoutContract.LayoutParamsListener
{
  private String logTag = "EpisodeInfoItem";

  public int getType()
  {
    return 2014;
  }

  @Override
  public void onLayoutChanged()
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, "<< notifyDataSetChanged");
    }

    getParent().notifyCardUpdate();
  }

  @Override
  public void onLayoutParamsChanged(BlocksView.LayoutParams params)
  {
    if (LogUtils.mIsDebug) {
      LogUtils.d(this.logTag, new Object[] { "<< setViewLayoutParams, layoutParams.width =", Integer.valueOf(params.width), " , layoutParams.height = ", Integer.valueOf(params.height) });
    }

    // The item's size follows whatever the layout reports.
    setWidth(params.width);
    setHeight(params.height);
  }
}
