package com.norlelor.video.app.epg.home.component.item.corner;

import android.util.Log;

import com.norlelor.tvapi.tools.DateLocalThread;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class LiveCornerTimeUtils
{
  /**
   * Returns 0 for empty or unparsable input, so 0 means "no time".
   */
  public static long parseTimeToMillis(String time)
  {
    long millis = 0L;
    if (!StringUtils.isEmpty(time))
      try {
        millis = DateLocalThread.parseYH(time).getTime();
      } catch (Exception e) {
        Log.e("LiveCornerUtils", "formatTime error, time=" + time);
      }
    return millis;
  }
}
