package com.norlelor.video.lib.share.ifimpl.api;

import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.loader.LoadResult;

import java.util.List;

public class GiftActivityDetailResult
  implements LoadResult
{
  public static final String EVENT_SOURCE_CLICK = "event_source_GiftActivityDetailResult_click";
  public String code;
  public int currSignDays;
  public List<Gift> giftList;
  /**
   * Stays null when the detail response has no giftList_1.
   */
  public Gift giftList_1;
  public String guideFocusPic;
  public String guideNonFocusPic;
  /**
   * Empty rather than null by default; GiftApiProvider never sets it.
   */
  public String eventSource = "";
  public int status;
  public String tomorrowPic = "";
  public String welcomePic;

  public String toString()
  {
    // Leaves out guideFocusPic, guideNonFocusPic and eventSource.
    return "GiftActivityDetailResult{status=" + this.status + ", currSignDays=" + this.currSignDays + ", code='" + this.code + '\'' + ", welcomePic='" + this.welcomePic + '\'' + ", giftList=" + this.giftList + ", giftList_1=" + this.giftList_1 + ", tomorrowPic='" + this.tomorrowPic + '\'' + '}';
  }
}
