package com.norlelor.video.app.player.adplayer;

import com.norlelor.sdk.ext.ad.AdController;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.video.app.player.ui.overlay.PlayerStateHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

public class StartAdKeyController
{
  private AdController adController;
  private List<Integer> adEvents;
  private PlayerStateHolder overlay;

  /**
   * The listener is registered at once, so adController must be non-null.
   */
  public void setAdController(AdController adController)
  {
    this.adController = adController;
    this.adController.setAdEventListener(new IAdController.AdEventListener()
    {
      @Override
      public void onAdEvent(List<Integer> list)
      {
        if (list != null)
          for (int i = 0; i < list.size(); ++i)
            LogUtils.d("Player/Ui/StartAdKeyController", ">> onAdEvent event = " + String.valueOf(list.get(i)));
        LogUtils.d("Player/Ui/StartAdKeyController", ">> onAdEvent list.size() = " + (list != null ? list.size() : 0));
        // Each callback replaces the stored list, which may be null; earlier events are not merged
        // in.
        adEvents = list;
      }
    });
  }

  public void setOverlay(PlayerStateHolder overlay)
  {
    this.overlay = overlay;
  }
}
