package com.norlelor.video.app.epg.init.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.video.app.epg.customer.CustomerInterfaceProvider;
import com.norlelor.video.app.epg.init.ApplicationInitLock;
import com.norlelor.video.app.iptv.IptvChannelHelper;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.apkchannel.tob.ToBCustomConfig;
import com.norlelor.video.lib.share.apkchannel.test.ParamDebugDataProvider;
import com.norlelor.video.lib.share.common.configs.HomeDataConfig;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.InterfaceManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay.OpenPlayFeatureManager;
import com.norlelor.video.lib.share.ifimpl.img.a.WebpConvertor;
import com.norlelor.video.lib.share.ifimpl.openplay.broadcast.BroadcastRegistrar;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.project.Project;
import com.norvabex.ads.AdsClient;

/**
 * Startup job for the event bus, popup manager, image provider, ads SDK, customer interface and
 * open-play features. It releases its ApplicationInitLock slot last.
 */
public class AsyncInitTaskTwo extends WorkJob {
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void doWork() {
        LogUtils.i("ApplicationInitLock", "2 AsyncInitTaskTwo start work");
        Context context = AppRuntimeEnv.get().getApplicationContext();
        ExtendDataBus.getInstance().init();
        PriorityPopManager.getInstance().init();
        initImageProvider(context);
        initAdsClient();
        InterfaceManager.getInstance().register("customerInterfaceFactoryDefault", new CustomerInterfaceProvider());
        initOpenApi(context);
        ApplicationInitLock.getInstance().complete("startup/AsyncInitTaskTwo");
    }

    private void initOpenApi(Context context) {
        String featureList = Project.getInstance().getBuild().getOpenapiFeatureList();
        // An empty feature list or action list skips that registration.
        if (!StringUtils.isEmpty(featureList)) {
            new OpenPlayFeatureManager().getFeatures().registerFeatures(context, StringUtils.parseStringtoList(featureList));
        }
        String actions = Project.getInstance().getBuild().getBroadcastActions();
        if (!StringUtils.isEmpty(actions)) {
            BroadcastRegistrar.register(context, StringUtils.parseStringtoList(actions)).start();
        }
    }

    private void initImageProvider(Context context) {
        if (AppRuntimeEnv.get().isApkTest()) {
            ImageProviderApi.getImageProvider().setEnableDebugLog(true);
        }
        ImageProviderApi.getImageProvider().setEnableScale(true);
        // The provider is initialised before any cache, sampling or thread settings are applied.
        ImageProviderApi.getImageProvider().initialize(context, AppRuntimeEnv.get().getDefaultUserId());
        int cacheSize = FunctionModeTool.get().getCacheImgSize();
        int cacheBitmappoolSize = FunctionModeTool.get().getCacheBitmappoolSize();
        int cacheSizeInAshmem = FunctionModeTool.get().getCacheImgSizeInAshmem();
        boolean cacheEnable = FunctionModeTool.get().isSupportImageProviderMemoryCache();
        if (!cacheEnable) {
            ImageProviderApi.getImageProvider().clearMemoryCache();
        }
        LogUtils.i("startup/AsyncInitTaskTwo", "imgMemCacheSize:" + cacheSize + ", bitmapPoolSize:" + cacheBitmappoolSize + ", imgMemCacheSizeInAshmem:" + cacheSizeInAshmem + ",cacheEnable:" + cacheEnable);
        // Compression mode takes priority. A SUPER_V model gets the 4.0 sampling setting only when
        // compression is off.
        if (FunctionModeTool.get().isSupportImageProviderPicCompress()) {
            ImageProviderApi.getImageProvider().setSampleRation(2.0f, true);
        } else if (isSuperVModel()) {
            ImageProviderApi.getImageProvider().setSampleRation(4.0f, 1.0f);
        }
        ImageProviderApi.getImageProvider().setMemoryCacheEnable(cacheEnable);
        // Ashmem caching requires the memory cache to be on as well as the device check to pass.
        ImageProviderApi.getImageProvider().setEnableAshmemInMemoryCache(cacheEnable && isAshmemEnabled());
        ImageProviderApi.getImageProvider().setMemoryCacheSize(cacheSize);
        ImageProviderApi.getImageProvider().setBitmapPoolSize(cacheBitmappoolSize);
        // Low-performance devices get 2 loader threads. High-performance devices get 6 NIO
        // connections, others 3.
        ImageProviderApi.getImageProvider().setThreadSize(HomeDataConfig.isLowPerformanceDevice() ? 2 : 3);
        ImageProviderApi.getImageProvider().setMemoryCacheSizeInAshmem(cacheSizeInAshmem);
        ImageProviderApi.getImageProvider().setDecodeConfig(Bitmap.Config.RGB_565);
        ImageProviderApi.getImageProvider().setUserAgentVersion(Project.getInstance().getBuild().getVersionString());
        int nioConnectCount = HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext()) ? 6 : 3;
        ImageProviderApi.getImageProvider().setMaxNioConnectionCount(nioConnectCount);
        LogUtils.i("startup/AsyncInitTaskTwo", "imageProvider, maxNioConnectCount = " + nioConnectCount);
        initDiskCache();
        ImageProviderApi.getImageProvider().setProcessListener(new WebpConvertor());
    }

    private void initDiskCache() {
        // The disk cache stays off when HARDWARE is null, starts with EC6108V9 or ends with
        // "Android Projector". Debug mode may override this.
        boolean isDiskCacheEnable = (Build.HARDWARE == null || Build.HARDWARE.startsWith("EC6108V9") || Build.HARDWARE.endsWith("Android Projector")) ? false : true;
        if (IptvChannelHelper.isDebugMode()) {
            isDiskCacheEnable = IptvChannelHelper.resolveFlag(isDiskCacheEnable);
        }
        // the disk cache is switched off at start and re-enabled after a delay
        ImageProviderApi.getImageProvider().setDiskCacheEnable(false);
        if (isDiskCacheEnable) {
            // The delayed re-enable runs on the main looper 5000 ms later. A disabled cache is
            // never switched on.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageProviderApi.getImageProvider().setDiskCacheEnable(true);
                }
            }, 5000L);
        }
    }

    private boolean isSuperVModel() {
        return "SUPER_V".equals(Build.MODEL);
    }

    /**
     * Ashmem is off on API 15, on Letv models at API 18 and on rockchip brands. Otherwise,
     * modified debug params select the TOB switch, else the dynamic config decides.
     */
    private boolean isAshmemEnabled() {
        boolean enableAshmem = false;
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                enableAshmem = false;
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                if (Build.MODEL != null && Build.MODEL.startsWith("Letv")) {
                    break;
                }
                // other API 18 devices fall through to the default check
            default:
                if (!"rockchip".equals(Build.BRAND)) {
                    if (ParamDebugDataProvider.getInstance().hasModified()) {
                        enableAshmem = ToBCustomConfig.getInstance().isCustomSwitchEnabled("TOB_ENABLE_ASHMEM");
                        break;
                    } else {
                        enableAshmem = GetInterfaceTools.getIDynamicQDataProvider().getDynamicSP().isAshmemForImage();
                        break;
                    }
                } else {
                    return false;
                }
        }
        return enableAshmem;
    }

    private void initAdsClient() {
        // Ad SDK logging is switched on only for this one VRS UUID.
        if ("20150910162506801kSInzMTJ11075".equals(Project.getInstance().getBuild().getVrsUUID())) {
            AdsClient.SwitchCupidLog(true);
        }
        AdsClient.initialise(AppRuntimeEnv.get().getApplicationContext(), false);
        String domain = Project.getInstance().getBuild().getDomainName();
        // An empty domain leaves the SDK's default domain unchanged.
        if (!StringUtils.isEmpty(domain)) {
            AdsClient.setTvDomain(domain);
        }
    }
}
