package com.norlelor.video.app.tob;

import com.norlelor.video.app.tob.init.InitTaskFactory;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBTaskModel;

/**
 * A lazily created singleton. The inner null check stops two threads from each creating an
 * instance.
 */
public class ToBTaskModel implements IToBTaskModel {

    private static ToBTaskModel mInstance;

    public static ToBTaskModel getInstance() {
        if (mInstance == null) {
            synchronized (ToBTaskModel.class) {
                if (mInstance == null) {
                    mInstance = new ToBTaskModel();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void invokeToBTask() {
        GetInterfaceTools.getIInit().addInitTask(InitTaskFactory.createQualificationInput());
        GetInterfaceTools.getIInit().addInitTask(InitTaskFactory.createCfgInput());
    }

}
