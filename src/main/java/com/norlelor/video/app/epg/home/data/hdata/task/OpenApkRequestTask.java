package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.IOperatorFeatureCenter;

public class OpenApkRequestTask extends HomeDataTask {

    @Override
    public void doWork() {
        LogUtils.d("OpenApkRequestTask", "invoke: ");
        IOperatorFeatureCenter operatorFeatureCenter
                = GetInterfaceTools.getOperatorFeatureCenter();
        // Reset the login-finished flag before starting the check, so a value left by an earlier
        // run is not read as this run's.
        operatorFeatureCenter.setLoginFinish(false);
        // The callback overrides nothing and relies on the interface's default methods.
        operatorFeatureCenter.startCheck(new IOperatorFeatureCenter.CheckCallback() {});
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.d("OpenApkRequestTask", "OpenApkDebug onOneTaskFinished:");
    }
}
