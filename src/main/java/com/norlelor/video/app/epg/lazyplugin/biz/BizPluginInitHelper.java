package com.norlelor.video.app.epg.lazyplugin.biz;

import com.norlelor.video.app.epg.init.InitTaskRegistry;
import com.norlelor.video.job.JobManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin.BizPluginService.BizPluginServiceStub;
import com.norlelor.video.lib.share.multiscreen.MultiScreenState;

/**
 * Singleton exposed as IInterfaceWrapper; the constructor is private, so getInstance is the only
 * way to obtain it.
 */
public class BizPluginInitHelper extends BizPluginServiceStub {
   private static String TAG = "BizPluginInitHelper";
    
    private BizPluginInitHelper(){}
    
    /**
     * The holder defers creation until getInstance first runs, and class initialization makes that
     * creation happen once.
     */
    private static class InstanceHolder{
        private final static BizPluginInitHelper INSTANCE = new BizPluginInitHelper();
    }

    @Override
    public void initBizPlugin() {
        LogUtils.d(TAG, "initBizPlugin");
        // Set before the service task is enqueued, so it is already true by the time the queued
        // task can run.
        MultiScreenState.isActive = true;
        JobManager.getInstance().enqueue(InitTaskRegistry.createServiceTask());
    }
    
    public static IInterfaceWrapper getInstance() {
    	return InstanceHolder.INSTANCE;
    }

}
