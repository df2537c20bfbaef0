package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NetDiagnoseJob;

public abstract interface DiagnoseTaskCreator
{
  /**
   * Builds one job for a run, given the controller that runs the checks.
   */
  public abstract NetDiagnoseJob createCheck(NetDiagnoseAccess diagnoseAccess);
}
