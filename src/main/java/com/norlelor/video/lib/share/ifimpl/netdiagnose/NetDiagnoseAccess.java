package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnose;

import java.util.List;

public abstract interface NetDiagnoseAccess
{
  public abstract NetDiagnoseInfo getInfo();

  public abstract PlayDiagnose getPlayerDiagnose();

  /**
   * Builds one job per creator and runs them chained in list order.
   */
  public abstract void runChecks(List<DiagnoseTaskCreator> creators);

  public abstract void stopCheck();
}
