package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnose;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.playback.PlayDiagnoseImpl;

import java.util.List;

public class NetDiagnoseController extends NetDiagnoseRunner
  implements NetDiagnoseAccess
{
  private PlayDiagnose mPlayerDiagnose;

  /**
   * Only the second string reaches the playback diagnose; the context and info go to the runner.
   */
  public NetDiagnoseController(Context context, NetDiagnoseInfo diagnoseInfo, String appVersion, String url)
  {
    super(context, diagnoseInfo);
    this.mPlayerDiagnose = new PlayDiagnoseImpl(url);
  }

  @Override
  public NetDiagnoseInfo getInfo()
  {
    return getInfo2();
  }

  @Override
  public PlayDiagnose getPlayerDiagnose()
  {
    return this.mPlayerDiagnose;
  }

  @Override
  public void runChecks(List<DiagnoseTaskCreator> creators)
  {
    NetDiagnoseJob previousJob = null;
    NetDiagnoseJob firstJob = null;
    // Chain each created job after the previous one, then start from the first
    for (DiagnoseTaskCreator creator : creators)
    {
      // Each creator gets this controller, so its job can reach the shared info and playback
      // diagnose.
      NetDiagnoseJob job = creator.createCheck(this);
      if (previousJob == null)
        firstJob = job;
      else
        previousJob.addNextJobs(new NetDiagnoseJob[] { job });
      previousJob = job;
    }
    // With an empty list the first job stays null, and the runner then submits a task that does
    // nothing.
    startCheck(firstJob);
  }

  @Override
  public void stopCheck()
  {
    if (LogUtils.mIsDebug)
    {
      LogUtils.d("NetDiag/NetDiagnoseController",
          new StringBuilder().append("stopCheck, mPlayerDiagnose is null ?").append(this.mPlayerDiagnose == null).toString());
    }
    // The playback diagnose is dropped only while running; afterwards getPlayerDiagnose returns
    // null.
    if ((this.mPlayerDiagnose != null) && (this.mPlayerDiagnose.isRunning()))
    {
      this.mPlayerDiagnose.cancel();
      this.mPlayerDiagnose = null;
    }
    // Marks the shared job context done, whether or not playback diagnose ran.
    release();
  }
}
