package com.norlelor.video.app.epg.home.gift.toolbar;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.EpgDataTool;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.pingback.PingBackParams;

public class ToolBarPingBackHelper
{
  public static void sendTopEntryClickPingback(EPGData data)
  {
    LogUtils.d("ToolBarPingBackHelper", "sendTopEntryClickPingback");
    // Recommended-app items send no click pingback from here.
    if (EpgDataTool.getItemType(data) != ItemDataType.RECOMMEND_APP) {
      // rseat and r both carry the item's display name. rpage is built from the current home tab
      // title.
      PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("t", "20").add("rt", "i").add("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle()).add("block", "top").add("rseat", PromotionDataHelper.getDisplayName(data)).add("r", PromotionDataHelper.getDisplayName(data)).build());
    }
  }
  
  public static ResourceOperatePingbackModel getResourceOperatePingbackModel(EPGData data)
  {
    LogUtils.d("ToolBarPingBackHelper", "getResourceOperatePingbackModel");
    ResourceOperatePingbackModel model = new ResourceOperatePingbackModel();
    // For recommended-app items the model comes back with no fields set.
    if (EpgDataTool.getItemType(data) != ItemDataType.RECOMMEND_APP)
    {
      model.setS2("top_tab");
      model.setEnterType(13);
      model.setIncomesrc("others");
    }
    return model;
  }
}
