package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.operator.IOperatorFeatureCenter;

public class OpenApkThirdUpgradeTask extends HomeDataTask{

    @Override
    public void doWork() {
        LogUtils.i("OpenApkThirdUpgradeTask", "invoke: ");
        // The callback is an empty anonymous CheckCallback, so the result of the check is not
        // handled here.
        GetInterfaceTools.getOperatorFeatureCenter().checkThirdUpgrade(new IOperatorFeatureCenter.CheckCallback(){});
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.d("OpenApkThirdUpgradeTask", "doAfterJob: ");
    }
}
