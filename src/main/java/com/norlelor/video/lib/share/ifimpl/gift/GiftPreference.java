package com.norlelor.video.lib.share.ifimpl.gift;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.system.preference.AppPreference;

public class GiftPreference
{
  /**
   * Opened once when the class loads, so the application context must exist by then.
   */
  private static AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "new_user_gift_v90");

  public static int getBindWeChat()
  {
    // Returns 0 when the key was never stored.
    return preference.getInt("bind_we_chat", 0);
  }
}
