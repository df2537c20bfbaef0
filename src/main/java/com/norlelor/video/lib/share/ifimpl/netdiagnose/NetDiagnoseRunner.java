package com.norlelor.video.lib.share.ifimpl.netdiagnose;

import android.content.Context;

import com.norlelor.video.lib.framework.core.job.DefaultJobContext;
import com.norlelor.video.lib.framework.core.job.Job;
import com.norlelor.video.lib.framework.core.job.Job2;
import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.NameExecutors;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.concurrent.ExecutorService;

public class NetDiagnoseRunner
{
  private Context context;
  private ExecutorService executor;
  private NetDiagnoseInfo info;
  private JobContext task;

  // Runs each submitted job on the single background executor
  private Job<NetDiagnoseInfo> taskListener = new Job<NetDiagnoseInfo>()
  {
    @Override
    public void run(final JobContext jobContext, final Job2<NetDiagnoseInfo> job)
    {
      NetDiagnoseRunner.this.executor.submit(new Runnable()
      {
        @Override
        public void run()
        {
          // A null job, as from an empty check list, makes the submitted task a no-op.
          if (job != null)
            job.execute(jobContext);
        }
      });
    }
  };

  public NetDiagnoseRunner(Context context, NetDiagnoseInfo info)
  {
    this.executor = NameExecutors.newSingleThreadExecutor("NetDiagnoseRunner");
    this.context = context;
    this.info = info;
  }

  protected NetDiagnoseInfo getInfo2()
  {
    return this.info;
  }

  public void release()
  {
    // Calling this before any start does nothing. The context is kept, so a later startCheck
    // reuses the one already marked done.
    if (this.task != null)
      this.task.markDone();
  }

  public void startCheck(NetDiagnoseJob job)
  {
    // The context is created on the first start and shared by all later starts.
    if (this.task == null)
      this.task = new DefaultJobContext(this.context);
    this.taskListener.run(this.task, job);
  }
}
