package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.IOperatorFeatureCenter;

public class OpenApkThirdAuthTask extends HomeDataTask {

    @Override
    public void doWork() {
        LogUtils.d("OpenApkThirdAuthTask", "invoke: ");
        IOperatorFeatureCenter operatorFeatureCenter
                = GetInterfaceTools.getOperatorFeatureCenter();
        // Reset the third-auth-finished flag before starting, so a value left by an earlier run is
        // not read as this run's.
        operatorFeatureCenter.setThirdAuthFinish(false);
        // The callback overrides nothing and relies on the interface's default methods.
        operatorFeatureCenter.startThirdAuth(new IOperatorFeatureCenter.AuthCallback() {});
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.d("OpenApkThirdAuthTask", "OpenApkDebug onOneTaskFinished:");
    }
}
