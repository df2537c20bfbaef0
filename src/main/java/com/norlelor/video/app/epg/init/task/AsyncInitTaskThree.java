package com.norlelor.video.app.epg.init.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.tileui.utils.TileUi;
import com.norlelor.video.app.epg.feature.EpgFeatureHelper;
import com.norlelor.video.app.epg.init.ApplicationInitLock;
import com.norlelor.video.app.epg.safemode.SafeModeManager;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.cache2.config.MemoryConfig;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.data.albumprovider.AlbumProviderApi;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.tileui.StyleLoadCallback;
import com.norlelor.video.lib.share.tileui.TypefaceProvider;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

/**
 * Third startup job; reports to ApplicationInitLock when finished.
 */
public class AsyncInitTaskThree extends WorkJob {

    @Override
    public void doWork() {
        LogUtils.i("ApplicationInitLock", "3 AsyncInitTaskThree start work");
        // Total memory and CPU core count are stored at the start of the job, before the other
        // steps.
        AppRuntimeEnv.get().setTotalMemory(DeviceUtils.getTotalMemory());
        AppRuntimeEnv.get().setCpuCores(DeviceUtils.getCpuCoreNums());

        Context appContext = AppRuntimeEnv.get().getApplicationContext();
        SafeModeManager.getInstance().init(appContext);
        HomeObservableManager.getInstance().initObservables();

        // Debug logging is on for test builds, or when the dynamic setting enables it.
        LogUtils.setDebug(Project.getInstance().getBuild().isApkTest() || GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isEnableDebugLevelLog());
        // The memory cache size comes from the dynamic settings.
        CacheHelper.initCache(appContext,
                new MemoryConfig(true, GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().getDataMemoryCacheSize()));

        AlbumProviderApi.getAlbumProvider().isNeedChannelCache(EpgFeatureHelper.isAlbumListCacheSupported());
        AlbumProviderApi.getAlbumProvider().setContext(appContext);
        AlbumProviderApi.getAlbumProvider().getProperty().setTestErrorCodeAndUpgrade(Project.getInstance().getBuild().isTestErrorCodeAndUpgrade());
        // The downloader takes the default user id that AppRuntimeEnv holds at the moment this
        // runs.
        DownloaderAPI.getDownloader().initialize(appContext, AppRuntimeEnv.get().getDefaultUserId());
        DownloaderAPI.getDownloader().setGifLimitSize(1024);

        initTileUi(appContext);
        appContext.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

        GetInterfaceTools.getIGalaAccountManager().setAccountType();

        // Completion is reported only after every step above has finished.
        ApplicationInitLock.getInstance().complete("startup/AsyncInitTaskThree");
    }

    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                Project.getInstance().getConfig().onScreenOnEvent(context);
            }
        }
    };

    private void initTileUi(Context appContext) {
        TileUi.init(appContext);
        // Test builds turn on TileUi logging and debug mode but keep the border, text and line
        // overlays off.
        if (Project.getInstance().getBuild().isApkTest()) {
            TileUi.setLogEnabled(true);
            TileUi.openDebug();
            TileUi.setDebugBorderEnabled(false);
            TileUi.setDebugTextEnabled(false);
            TileUi.setDebugLineEnabled(false);
        }

        TileUi.setHostProvider(TypefaceProvider.getInstance());
        TileUi.registerEventHandler(ThemeManager.getInstance());
        TileUi.addStyleListener(StyleLoadCallback.getInstance());
        // The style cache is cleared after the providers and listeners are registered.
        TileUi.clearStyleCache();
    }
}
