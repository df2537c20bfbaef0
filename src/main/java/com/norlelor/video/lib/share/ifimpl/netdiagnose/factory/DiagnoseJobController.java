package com.norlelor.video.lib.share.ifimpl.netdiagnose.factory;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.job.Job2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.DiagnoseTaskCreator;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.NetDiagnoseAccess;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.ResultCallback;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.JobDoneListener;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs.NetDiagnoseJob;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.HashMap;
import java.util.Map;

public class DiagnoseJobController
  implements DiagnoseTaskCreator
{
  protected Handler handler = new Handler(Looper.getMainLooper());
  protected ResultCallback doneListener = null;
  protected NetDiagnoseJob job = null;
  private String tag = DiagnoseJobController.class.getSimpleName() + "@" + Integer.toHexString(hashCode());
  protected JobDoneListener jobListener = new JobDoneListener()
  {
    @Override
    public void onJobDone(final Job2<NetDiagnoseInfo> job)
    {
      // Posts to the main looper so notifyResult and doneListener always run on the UI thread,
      // whichever thread finished the job.
      DiagnoseJobController.this.handler.post(new Runnable()
      {
        @Override
        public void run()
        {
          LogUtils.i(DiagnoseJobController.this.tag, "onJobDone");
          Map<String, Object> res = new HashMap<>();
          res.put("data", job.getData());
          DiagnoseJobController.this.notifyResult(job, res);
        }
      });
    }
  };

  /**
   * job must not be null; attaching jobListener routes its completion to doneListener.
   */
  public void setJob(NetDiagnoseJob job)
  {
    this.job = job;
    this.job.setJobListener(this.jobListener);
  }

  @Override
  public NetDiagnoseJob createCheck(NetDiagnoseAccess diagnoseAccess)
  {
    // Returns the same instance on every call, null until setJob.
    return this.job;
  }

  public void setDoneListener(ResultCallback doneListener)
  {
    this.doneListener = doneListener;
  }

  protected void notifyResult(Job2<NetDiagnoseInfo> job, Map<String, Object> data)
  {
    LogUtils.i(this.tag, new Object[] { "notifyResult mDoneListener = ", this.doneListener });
    if (this.doneListener != null)
    {
      // success is true only when the job state is 2; without a doneListener nothing is reported.
      data.put("success", Boolean.valueOf(job.getState() == 2));
      this.doneListener.onResult(data);
    }
  }
}
