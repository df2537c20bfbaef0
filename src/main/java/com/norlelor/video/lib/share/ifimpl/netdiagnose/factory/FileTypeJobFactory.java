package com.norlelor.video.lib.share.ifimpl.netdiagnose.factory;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.CompletionCallback;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseAccess;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.FileTypeCheck;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NetDiagnoseJob;

public class FileTypeJobFactory
  extends DiagnoseJobController
{
  private CompletionCallback config = null;
  private boolean enabled = false;
  private int streamType = 0;

  public FileTypeJobFactory(int streamType, boolean enabled)
  {
    this.enabled = enabled;
    this.streamType = streamType;
  }

  @Override
  public NetDiagnoseJob createCheck(NetDiagnoseAccess diagnoseAccess)
  {
    // streamType 1 selects HLS; every other value, including the default 0, uses F4V.
    JNDFileType fileType = JNDFileType.FILE_TYPE_F4V;
    if (streamType == 1)
    {
      fileType = JNDFileType.FILE_TYPE_HLS;
    }
    // Builds a new job on every call, all sharing the inherited jobListener; config is null unless
    // setConfig ran first.
    NetDiagnoseJob job = new FileTypeCheck(diagnoseAccess.getInfo(), this.jobListener, diagnoseAccess.getPlayerDiagnose(), this.config, fileType);
    job.setEnabled(this.enabled);
    return job;
  }

  /**
   * Affects only jobs created after this call.
   */
  public void setConfig(CompletionCallback config)
  {
    this.config = config;
  }
}
