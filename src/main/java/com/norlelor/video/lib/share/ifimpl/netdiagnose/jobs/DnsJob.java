package com.norlelor.video.lib.share.ifimpl.netdiagnose.jobs;

import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBasicResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.video.lib.framework.core.job.JobContext;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.JndManagerProvider;
import com.norlelor.video.lib.share.ifimpl.netdiagnose.model.NetDiagnoseInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the DNS check synchronously inside onRun and stores its JSON result on the shared diagnose
 * info.
 */
public class DnsJob extends NetDiagnoseJob
{
    private final String logTag = "NetDiagnoseJob/DNSJob@" + hashCode();
    protected JNDBasicResult basicResult = new JNDBasicResult();
    protected JNDOperationCallback callback = new JNDOperationCallback();

    public DnsJob(NetDiagnoseInfo info)
    {
        super(info);
    }

    @Override
    public void onRun(JobContext context)
    {
        super.onRun(context);
        LogUtils.d(this.logTag, ">> onRun dnslab");

        // Cancel the DNS lookup if it is still running after three seconds.
        new Timer().schedule(new TimerTask()
        {
          @Override
          public void run() {
            // callback is protected and non-final, so it may have been replaced with null by the
            // time the timer fires.
            if (DnsJob.this.callback != null) {
              DnsJob.this.callback.cancel();
            }
          }
        }
        , 3000L);
        JndManagerProvider.getJndMgr().getBaiscMgr().dnsLab("EPG", this.basicResult, this.callback);
        // strJsonResult is read once, right after dnsLab returns; anything written to basicResult
        // afterwards is not picked up.
        getData().setDnsResult(this.basicResult.strJsonResult);

        // finished is set before notifyFinished so listeners already see the job as done.
        this.finished = true;
        notifyFinished(context);
        LogUtils.d(this.logTag, "<< onRun");
    }
}
