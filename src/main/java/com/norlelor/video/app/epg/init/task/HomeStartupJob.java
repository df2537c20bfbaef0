package com.norlelor.video.app.epg.init.task;

import com.norlelor.video.app.epg.uikit.utils.HomeUiKitEngine;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.utils.DevicesInfo;

public class HomeStartupJob extends WorkJob
{
	@Override
	public void doWork()
	{
		// init tvapi
		LazyInitHelper.get().initTvapi();
		
		// isFirstStart
		DevicesInfo.isFirstStart(AppRuntimeEnv.get().getApplicationContext());
		
		// init home ui kit engine
		HomeUiKitEngine.getInstance().preInit(AppRuntimeEnv.get().getApplicationContext());
		
		// init pingback
		LazyInitHelper.get().initPingback();
		
		//同步云端历史记录
		GetInterfaceTools.getIHistoryCacheManager().synchronizeHistoryListFromCloudDelay();
		
		// Must follow initPingback. It reuses the params object filled there and re-initializes
		// with account ids, and it runs on every doWork, unguarded.
		initPingbackAccount();
	}
	
	
	/**
	 * Adds the current account's uid, hu and live-TV hu to the pingback params after the VIP act
	 * is set.
	 */
	private void initPingbackAccount()
	{
		GetInterfaceTools.getIGalaVipManager().setPingBackVipAct();
		
		PingBack.InitParams initParams = PingBack.getInstance().getPingbackInitParams();
		initParams.uid = GetInterfaceTools.getIGalaAccountManager().getUID();
		initParams.hu = GetInterfaceTools.getIGalaAccountManager().getHu();
		initParams.liveTvHu = GetInterfaceTools.getIGalaAccountManager().getLiveTvHu();
		PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), initParams);
	}
}
