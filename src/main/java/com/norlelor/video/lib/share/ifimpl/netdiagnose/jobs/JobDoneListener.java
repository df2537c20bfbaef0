package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.video.lib.framework.core.job.Job2;
import com.norlelor.video.lib.framework.core.job.JobHandler;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

/**
 * Narrows JobHandler to jobs carrying NetDiagnoseInfo, whose data the controller forwards as
 * results.
 */
public abstract interface JobDoneListener
  extends JobHandler<Job2<NetDiagnoseInfo>>
{
}
