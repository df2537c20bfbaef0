package com.norlelor.video.app.epg.ads.preload;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.task.GalaTask;
import com.norlelor.video.app.epg.ads.cache.AdCacheProxy;
import com.norlelor.video.app.epg.ads.startup.StartScreenAdManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.adcache.AdCacheManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norvabex.ads.AdsClient;
import com.norvabex.ads.constants.CupidConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Preloads boot-screen and giant-screen ad creatives: videos go to the ad cache manager and images
 * go to the file downloader.
 */
public class BootAdPreloadTask
{
    private IDownloader downloader;
    private AtomicInteger imageLoadCount;
    /** The file callback. */
    private IFileCallback fileCallback;
    private AdsClient adsClient;
    
    public BootAdPreloadTask()
    {
        this.downloader = DownloaderAPI.getDownloader();
        this.imageLoadCount = new AtomicInteger(0);
        // This shared callback only logs. A failed image download is not retried and does not free
        // a slot in the cap.
        this.fileCallback = new IFileCallback()
        {
            public void onSuccess(FileRequest request, String path)
            {
                LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { "IFIleCallback, onSuccess, path = ", path });
            }
            
            public void onFailure(FileRequest request, Exception exception)
            {
                LogUtils.d("ads/BootAdPreloadRequestTask", "IFIleCallback, onFailure, exception = ", exception);
            }
        };
        this.adsClient = AdsClientUtils.getInstance();
    }
    
    public void startPreload()
    {
        // All preloading runs off the caller's thread, and this call returns at once.
        GalaTask.runBackground(new Runnable()
        {
            public void run()
            {
                BootAdPreloadTask.this.preloadCreatives();
            }
        });
    }
    
    private void preloadCreatives()
    {
        // Both ids are read when the task runs, not when it is constructed.
        int bootResultId = StartScreenAdManager.getInstance().requestCount;
        int giantResultId = NewGiantAdSaver.getInstance().adPosition;
        LogUtils.i("ads/BootAdPreloadRequestTask", new Object[] { "bootResultId: ", Integer.valueOf(bootResultId), " giantResultId: ", Integer.valueOf(giantResultId) });
        int bootcacheNum = 0;
        int giantcacheNum = 0;
        // A single config map, looked up by the giant result id, supplies both cache sizes.
        Map<String, Object> result = this.adsClient.getCupidConfig(giantResultId);
        // With no config both limits stay 0, and 0 is still passed to setMaxAdCacheNum.
        if (result != null)
        {
            Object bootcacheSize = result.get(CupidConfig.KEY_BOOT_SCREEN_CACHE_SIZE.value());
            Object giantcacheSize = result.get(CupidConfig.KEY_GAINT_SCREEN_CACHE_SIZE.value());
            bootcacheNum = bootcacheSize == null ? 0 : StringUtils.parseInt(bootcacheSize.toString());
            giantcacheNum = giantcacheSize == null ? 0 : StringUtils.parseInt(giantcacheSize.toString());
        }
        LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { "preload bootcacheNum: ", Integer.valueOf(bootcacheNum), " giantcacheNum: ", Integer.valueOf(giantcacheNum) });
        
        AdCacheManager adCacheManager = AdCacheProxy.getInstance();
        // The cache types here (1 boot, 4 giant) must match the setAdCacheType values used for the
        // video tasks below.
        adCacheManager.setMaxAdCacheNum(1, bootcacheNum);
        adCacheManager.setMaxAdCacheNum(4, giantcacheNum);
        // The image cap of 10 applies to each list separately, so the counter is reset before each
        // one. With 15 boot images and 4 giant images, 10 boot and 4 giant downloads start.
        this.imageLoadCount.set(0);
        List<Map<String, String>> creatives = this.adsClient.getBootScreenCreatives(bootResultId);
        if (!ListUtils.isEmpty(creatives))
        {
            LogUtils.i("ads/BootAdPreloadRequestTask", new Object[] { "boot ad -> creatives size -> ", Integer.valueOf(creatives.size()) });
            for (Map<String, String> creative : creatives)
            {
                String renderType;
                String url = creative.get("url");
                renderType = creative.get("renderType");
                String startTime = creative.get("startTime");
                String endTime = creative.get("endTime");
                LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { "boot ad -> preload renderType -> ", renderType, " url -> ", url, " startTime -> ", startTime, " endTime -> ", endTime });
                // Entries without a url are skipped and do not count toward the image cap.
                if (!StringUtils.isEmpty(url))
                {
                    // Only "video" and "image" (any case) are handled. Other or missing render
                    // types are skipped.
                    if ("video".equalsIgnoreCase(renderType))
                    {
                        IAdCacheManager.AdCacheTaskInfo cacheTaskInfo = new IAdCacheManager.AdCacheTaskInfo();
                        cacheTaskInfo.setAdCacheType(1);
                        cacheTaskInfo.setUrl(url);
                        cacheTaskInfo.setStartTimeSecond(StringUtils.parseLong(startTime));
                        cacheTaskInfo.setEndTimeSecond(StringUtils.parseLong(endTime));
                        // Only uncached videos are queued, so repeated preloads do not add
                        // duplicate tasks for the same creative.
                        boolean hasCached = adCacheManager.isCached(cacheTaskInfo);
                        LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { "boot ad -> ", url, " hasCached -> ", Boolean.valueOf(hasCached) });
                        if (!hasCached) {
                            adCacheManager.addTask(cacheTaskInfo);
                        }
                    }
                    else if (("image".equalsIgnoreCase(renderType)) && (this.imageLoadCount.get() < 10))
                    {
                        this.downloader.loadFile(new FileRequest(url), this.fileCallback);
                        // This counts downloads started, not completed, because loadFile reports
                        // back through the callback.
                        this.imageLoadCount.incrementAndGet();
                    }
                }
            }
        }
        else
        {
            LogUtils.d("ads/BootAdPreloadRequestTask", "boot ad -> creatives is empty");
        }
        // Reset so boot images already started do not use up the giant list's image cap.
        this.imageLoadCount.set(0);
        creatives = this.adsClient.getBackupCreatives(giantResultId);
        if (!ListUtils.isEmpty(creatives))
        {
            LogUtils.i("ads/BootAdPreloadRequestTask", new Object[] { "giant ad -> creatives size -> ", Integer.valueOf(creatives.size()) });
            for (Map<String, String> creative : creatives)
            {
                String renderType;
                String url = creative.get("url");
                renderType = creative.get("renderType");
                String startTime = creative.get("startTime");
                String endTime = creative.get("endTime");
                LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { "giant ad -> preload renderType -> ", renderType, " url -> ", url, " startTime -> ", startTime, " endTime -> ", endTime });
                if (!StringUtils.isEmpty(url))
                {
                    if ("video".equalsIgnoreCase(renderType))
                    {
                        IAdCacheManager.AdCacheTaskInfo cacheTaskInfo = new IAdCacheManager.AdCacheTaskInfo();
                        cacheTaskInfo.setAdCacheType(4);
                        cacheTaskInfo.setUrl(url);
                        cacheTaskInfo.setStartTimeSecond(StringUtils.parseLong(startTime));
                        cacheTaskInfo.setEndTimeSecond(StringUtils.parseLong(endTime));
                        boolean hasCached = adCacheManager.isCached(cacheTaskInfo);
                        LogUtils.d("ads/BootAdPreloadRequestTask", new Object[] { url, " hasCached -> ", Boolean.valueOf(hasCached) });
                        if (!hasCached) {
                            adCacheManager.addTask(cacheTaskInfo);
                        }
                    }
                    else if (("image".equalsIgnoreCase(renderType)) && (this.imageLoadCount.get() < 10))
                    {
                        this.downloader.loadFile(new FileRequest(url), this.fileCallback);
                        this.imageLoadCount.incrementAndGet();
                    }
                }
            }
        }
        else
        {
            LogUtils.d("ads/BootAdPreloadRequestTask", "giant ad -> creatives is empty");
        }
    }
}
