package com.norlelor.video.lib.share.ifimpl.web.utils;

import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Every accessor opens the same preference file again, and getters return 0 for a key that was
 * never saved.
 */
public class ScoreTransferPrefs
{
  public static int getLoginFocusPosition()
  {
    return new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").getInt("login_focus_position_key", 0);
  }

  public static int getScoreTransfer()
  {
    return new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").getInt("score_transfer_key", 0);
  }

  public static int getUidTransferTask()
  {
    return new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").getInt("uid_transfer_task_key", 0);
  }

  public static void saveLoginFocusPosition(int position)
  {
    new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").save("login_focus_position_key", position);
  }

  public static void saveScoreTransfer(int value)
  {
    new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").save("score_transfer_key", value);
  }

  public static void saveUidTransferTask(int value)
  {
    new AppPreference(ResourceUtil.getContext(), "score_transfer_pref").save("uid_transfer_task_key", value);
  }
}
