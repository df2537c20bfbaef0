package com.norlelor.video.app.epg;

import android.content.Context;

import com.norlelor.video.app.epg.init.ApplicationInitLock;
import com.norlelor.video.app.epg.init.InitTaskRegistry;
import com.norlelor.video.app.epg.init.InterfaceWrapperProvider;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.project.Project;

public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    public static final AppInitializer getInstance() {
        return instance;
    }

    /**
     * Runs on the caller's thread and can block it while waiting on the init lock.
     */
    public void init4(Context mContext) {
        AppRuntimeEnv.get().init(mContext);
        AppRuntimeEnv.get().setSessionId("");
        InterfaceManager.getInstance().register("epgInterfaceFactory", new InterfaceWrapperProvider());
        InterfaceManager.getInstance().register("playerInterfaceFactory", new com.norlelor.video.app.player.provider.PlayerProvidersImpl());
        CacheHelper.initCache(mContext);
        JobScheduler scheduler = JobScheduler.getInstance();
        // The result is unused. The call makes sure the Project singleton exists before the init
        // tasks are queued.
        Project.getInstance();
        scheduler.enqueue(InitTaskRegistry.createInitTasks());
        // Block for up to 20 seconds before the startup data is loaded
        ApplicationInitLock.getInstance().takeOrWait(20000L);
        // Runs only after the first task batch is queued and the lock is taken or the wait times
        // out. The remaining tasks are queued after this returns.
        GetInterfaceTools.getStartupDataLoader().forceLoad(false);
        scheduler.enqueue(InitTaskRegistry.createChannelTask());
        scheduler.enqueue(InitTaskRegistry.createPlayerTask());
        scheduler.enqueue(InitTaskRegistry.createDeferredTask());
        scheduler.enqueue(InitTaskRegistry.createHomeLoadedTask());
        scheduler.enqueue(InitTaskRegistry.createTrailingTask());
    }
}
