package com.norlelor.sdk.player;

/**
 * Int code tables for AdItem fields. Each table uses 0 for UNKNOWN.
 */
public class AdTypes
{
  public static final class AdClickThroughType
  {
    /**
     * Codes run from 0 to 6 with no gaps.
     */
    public static final int BROWSER = 3;
    public static final int DEFAULT = 1;
    public static final int IMAGE = 6;
    public static final int UNKNOWN = 0;
    public static final int VIDEO = 5;
    public static final int VIP = 4;
    public static final int WEBVIEW = 2;

    public AdClickThroughType()
    {
    }
  }

  /**
   * The codes have gaps (5 to 7, 10, 11 and 15 are unused), so they are not a dense range. AdItem
   * compares against 4 directly.
   */
  public static final class AdDeliverType
  {
    public static final int BRIED_RECAP_COMB_ROLL = 12;
    public static final int BRIEF_STD_ROLL = 13;
    public static final int MAX_VIEW = 14;
    public static final int ORIGINAL_ROLL = 4;
    public static final int PAUSE_EASTER_EGG = 16;
    public static final int PMP = 1;
    public static final int RECAP_ROLL = 9;
    public static final int STICKER_ROLL = 8;
    public static final int TRUE_VIEW = 2;
    public static final int UNKNOWN = 0;
    public static final int VIP_AD = 3;

    public AdDeliverType()
    {
    }
  }

  public static final class AdRenderType
  {
    /**
     * Codes run from 0 to 4 with no gaps.
     */
    public static final int HTML = 4;
    public static final int IMAGE = 2;
    public static final int SWF = 3;
    public static final int UNKNOWN = 0;
    public static final int VIDEO = 1;

    public AdRenderType()
    {
    }
  }

  /**
   * Codes run from 0 to 25 with no gaps.
   */
  public static final class AdTemplateType
  {
    public static final int BANNER = 15;
    public static final int COMMON_OVERLAY = 21;
    public static final int COMMON_PAUSE = 22;
    public static final int CORNER = 9;
    public static final int DEFINITION_SWITCHING = 23;
    public static final int MOBILE_CORNER = 10;
    public static final int MOBILE_PAUSE = 8;
    public static final int MOVIE_TICKET = 16;
    public static final int OVERLAY = 14;
    public static final int PAUSE = 7;
    public static final int PREDOWNLOAD = 12;
    public static final int QI_SHOW = 18;
    public static final int READ = 19;
    public static final int RELATED_APP = 13;
    public static final int RELATED_IMAGE = 24;
    public static final int ROLL_BAIDU = 5;
    public static final int ROLL_CRAZY = 6;
    public static final int ROLL_HAWK_EYE = 3;
    public static final int ROLL_IMAGE = 4;
    public static final int ROLL_ROLL = 1;
    public static final int ROLL_SWF = 2;
    public static final int SELECTION_BANNER = 25;
    public static final int TV_CORNER = 11;
    public static final int UNKNOWN = 0;
    public static final int VIDEO_RELATED = 20;
    public static final int VIEW_POINT = 17;

    public AdTemplateType()
    {
    }
  }
}
