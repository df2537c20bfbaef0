package com.norlelor.video.app.player.data.provider.carousel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.norlelor.sdk.util.CollectionUtil;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.utils.PlayerDebugUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 频道节目单详情的过期检查
 */
public class CarouselChannelDetailPollingManager {
    private static final String TAG = "Player/Lib/Data/CarouselChannelDetailPollingManager";
    private HandlerThread pollingThread;
    private Handler pollingHandler;
    /**
     * Copy-on-write, so callers iterating the list from getAllOverTimeChannelList see a snapshot
     * while the polling thread rebuilds it.
     */
    private CopyOnWriteArrayList<TVChannelCarousel> overTimeChannelList = new CopyOnWriteArrayList<TVChannelCarousel>();
    private final Object listLock = new Object();
    private static CarouselChannelDetailPollingManager instance;


    private CarouselChannelDetailPollingManager() {
        LogUtils.d(TAG, "CarouselChannelDetailPollingManager()");
        //创建线程
        initPollingThread();
    }

    public static synchronized CarouselChannelDetailPollingManager getInstance() {
        if (null == instance) {
            instance = new CarouselChannelDetailPollingManager();
        }
        return instance;
    }

    private void initPollingThread() {
        LogUtils.d(TAG, "CarouselChannelDetailPollingManager.<init>");
        // Started once per process by the singleton constructor; every scheduled check runs on
        // this thread.
        pollingThread = new HandlerThread("CarouselChannelDetailPollingManager-check");
        pollingThread.start();
        pollingHandler = new Handler(pollingThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one handled. It serves as both the immediate check and the
                // periodic reschedule.
                switch (msg.what) {
                    case 1:
                        refreshOverTimeChannelList();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /*
     * 定时刷新过期的频道列表
     */
    private void refreshOverTimeChannelList() {
        // Program end times (et) are compared against server time, not the device clock.
        long nowTime = DeviceUtils.getServerTimeMillis();
        List<TVChannelCarousel> channelList = ChannelDetailListCacheManager.getInstance().getChannelList();
        if (CollectionUtil.isEmpty(channelList)) {
            LogUtils.e(TAG, "channelList is null");
        } else {
            List<CacheDataItem> allChannelDetail = ChannelDetailCache.getInstance().getCacheChannelDetail(channelList);
            synchronized (listLock) {
                overTimeChannelList.clear();
                for (CacheDataItem detail : allChannelDetail) {
                    // A channel counts as expired when it has no current program or that program
                    // ended before now. Uncached channels get placeholder items and are judged the
                    // same way.
                    if (detail.getCurrentProgram() == null || detail.getCurrentProgram().et < nowTime) {
                        long channelId = detail.getChannelId();
                        TVChannelCarousel overTimeChannel = ChannelDetailListCacheManager.getInstance().getChannelById(channelId);
                        overTimeChannelList.add(overTimeChannel);
                    }
                }
            }
        }
        //设置下次检查的时间
        int nextProgramCacheTime = PlayerDebugUtils.getNextProgramCacheTime();
        int DEFAULT_TIME = 60 * 1000;
        // Example: a configured value of 0 or less gives 60,000 ms, which is one check per minute.
        nextProgramCacheTime = nextProgramCacheTime <= 0 ? DEFAULT_TIME : nextProgramCacheTime;
        // Only runs on the polling thread post the next one; runs started by updateOverTimeChannelList do not.
        if (Looper.myLooper() == pollingHandler.getLooper()) {
            pollingHandler.sendEmptyMessageDelayed(1, nextProgramCacheTime);
        }
    }

    /**
     * 获取所有的过时的频道列表
     */
    public CopyOnWriteArrayList<TVChannelCarousel> getAllOverTimeChannelList() {
        synchronized (listLock) {
            LogUtils.d(TAG, "getAllOverTimeChannelList()" + CollectionUtil.sizeOf(overTimeChannelList));
            // Returns the live list, which the next refresh clears and refills.
            return overTimeChannelList;
        }
    }

    /**
     * 立即更新列表
     */
    public void updateOverTimeChannelList() {
        LogUtils.d(TAG, "updateOverTimeChannelList()");
        // Runs on the calling thread, not the polling thread, and posts no delayed check.
        refreshOverTimeChannelList();
    }

    /**
     * 开始定时的过期检查
     */
    public void startPollingChannelDetail() {
        LogUtils.d(TAG, "startPollingChannelDetail()");
        pollingHandler.sendEmptyMessage(1);
    }

    /**
     * 结束定时过期检查
     */
    public void stopPollingChannelDetail() {
        LogUtils.d(TAG, "stopPollingChannelDetail()");
        // Removes only pending checks; a refresh that is already running still posts the next one.
        pollingHandler.removeMessages(1);
    }
}
