package com.norlelor.video.lib.share.uikit2.loader;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.UikitEventListener;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.cache.UikitDataCache;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.uikit2.loader.impl.DataLoaderImpl;
import com.norlelor.video.lib.share.uikit2.loader.impl.ProcessorRegistry;
import com.norlelor.video.lib.share.uikit2.loader.impl.SimpleUpdateActionImpl;
import com.norlelor.video.lib.share.uikit2.loader.listener.BannerListener;
import com.norlelor.video.lib.share.uikit2.loader.listener.LoadListener;

/**
 * Filters events from the dispatcher and queues the accepted ones to handleEvent on a handler
 * thread. Event 99 is the one exception and runs directly.
 */
public abstract class BaseDataLoader implements DataLoader {
    /**
     * One thread is started once for every loader not reading from cache. Nothing here ever quits
     * it.
     */
    private static HandlerThread sharedThread;
    private HandlerThread singleThread = null;
    private UikitDataCache cacheManager = UikitDataCache.getInstance();

    static {
        sharedThread = new HandlerThread("UikitDataLoader-StaticThread");
        sharedThread.start();
    }

    LoaderSetting setting;
    LoaderHandler handler;
    BannerListener cardProcessor;
    LoadListener itemProcessor;
    boolean active = false;

    UikitEventListener eventListener = new UikitEventListener() {
        @Override
        public void onGetUikitEvent(LoadTask event) {
            // Event 99 skips the active and detail checks. It runs on the caller's thread, and
            // only for a home launch with auto continue on.
            if (event.eventType == 99) {
                if (setting.isHomeLaunch() && setting.isAutoContinue()) {
                    handleEvent(event);
                }
            } else if (active && !setting.isHasDetail()) {
                // Next-page event 17 is dropped if page info is missing or that page is already
                // loaded. For example, page_index 2 is dropped when the result code is 3.
                if (event.eventType == 17) {
                    if (event.pageInfo == null || event.pageInfo.getBase() == null) {
                        Log.d("UikitDataLoader2", "Discard the event, because the page is null");
                        return;
                    }
                    if (cardProcessor.getResultCode() == event.pageInfo.getBase().getPage_index() + 1) {
                        Log.d("UikitDataLoader2", "Discard the event, because the page number " + cardProcessor.getResultCode() + " has been loaded");
                        return;
                    }
                }

                // The handler is null after a cache-backed loader is released, so events are
                // dropped then. Each event is queued as a new LoadTask built from it.
                if (handler != null) {
                    LoadTask task = new LoadTask(event);
                    final Message message = Message.obtain();
                    message.obj = task;
                    handler.sendMessage(message);
                }
            }
        }
    };

    BaseDataLoader(LoaderSetting loaderSetting) {
        // A null setting falls back to a default one instead of failing.
        if (loaderSetting == null) {
            LogUtils.e("UikitDataLoader2", "Setting is null!");
            setting = LoaderSetting.create();
        } else {
            setting = loaderSetting;
        }

        ProcessorRegistry.getInstance().register(setting.getChannelId(), setting.getPageId());

        // A cache-backed loader gets its own thread, which release() stops. Other loaders share
        // the static thread.
        if (setting.isFromCache()) {
            singleThread = new HandlerThread("UikitDataLoader-SingleThread");
            singleThread.start();
            handler = new LoaderHandler(singleThread.getLooper());
        } else {
            handler = new LoaderHandler(sharedThread.getLooper());
        }

        cardProcessor = new DataLoaderImpl(this, setting);
        itemProcessor = new SimpleUpdateActionImpl(this, setting);
    }

    @Override
    public void register() {
        UikitEventDispatcher.getInstance().registerLoader(setting.getChannelId(), setting.getPageId(), eventListener);
    }

    @Override
    public void dispatchEvent(LoadTask task) {
        if (setting.isHomeLaunch()) {
            UikitEventDispatcher.getInstance().dispatchEvent(task);
        } else {
            UikitEventDispatcher.getInstance().dispatchEvent(task);
        }
    }

    @Override
    public LoaderSetting getSetting() {
        return setting;
    }

    @Override
    public void release() {
        UikitEventDispatcher.getInstance().unregister(setting.getChannelId(), eventListener);

        // Only cache-backed loaders clear pending messages and stop their thread. On the shared
        // thread, messages already queued for this loader are still handled.
        if (setting.isFromCache()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (singleThread != null) {
                singleThread.interrupt();
                // quitSafely needs API 18 or later. On older versions quit discards pending
                // messages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    singleThread.quitSafely();
                } else {
                    singleThread.quit();
                }
                singleThread = null;
            }
        }
    }

    protected abstract void handleEvent(LoadTask task);

    public LoaderHandler getHandler() {
        return handler;
    }

    /**
     * Marks the loader inactive so events other than 99 are ignored until start() runs again. Then
     * clears cached pages from page 1 onward, the card cache and error ads for this page.
     */
    public void refresh() {
        this.active = false;
        cacheManager.removePagesFrom(setting.getRetryCount(), setting.getPageId(), 1, setting.getChannelId());

        CardCache.clearPage(StringUtils.parseInt(setting.getPageId()));
        AdsClientUtils.clearErrorAd(setting.getPageId());
    }

    public class LoaderHandler extends Handler {
        public LoaderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoadTask loaderTask = (LoadTask) msg.obj;
            // Messages that carry no LoadTask are ignored.
            if (loaderTask == null) {
                return;
            }

            handleEvent(loaderTask);
        }
    }
}
