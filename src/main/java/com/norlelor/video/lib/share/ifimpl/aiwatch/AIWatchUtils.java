package com.norlelor.video.lib.share.ifimpl.aiwatch;

public class AIWatchUtils
{
  /**
   * Animation kinds; this class attaches no behavior to them.
   */
  public static enum AnimType
  {
    TAB, ITEM, BOTTOM, DETAIL;
  }
}
