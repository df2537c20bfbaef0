package com.norlelor.video.lib.share.uikit2.loader;

import android.os.Message;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

/**
 * Page loader that sends each event type to either the card processor or the item processor.
 */
public class PageDataLoader extends BaseDataLoader {
    public PageDataLoader(LoaderSetting setting) {
        super(setting);
    }

    @Override
    public void start() {
        // Set before the first request so that later dispatched events pass the active check in
        // eventListener.
        this.active = true;
        requestFirstPage();
    }

    @Override
    public void changeSetting(LoaderSetting setting) {
        // The subscription must move before setting is replaced, because the old channel id is
        // read from this.setting.
        UikitEventDispatcher.getInstance()
                .replaceSubscriber(this.setting.getChannelId(), setting.getChannelId(), "DataLoader-" + this.setting.getPageId(), eventListener);
        this.setting = setting;
        cardProcessor.onDataReady(setting);
        itemProcessor.onDataReady(setting);
    }

    private void requestFirstPage() {
        if (setting == null) {
            return;
        }

        // Page id -101 and detail pages are never fetched; event 32 is dispatched with extra 0
        // instead. Only the detail case is expected, and -101 alone is logged as an error.
        if (String.valueOf(-101).equals(setting.getPageId()) || setting.isHasDetail()) {
            LoadTask task = new LoadTask();
            task.engineId = setting.getChannelId();
            task.eventType = 32;
            task.pageId = setting.getPageId();
            task.extra = 0;
            task.pageInfo = null;
            dispatchEvent(task);

            if (!setting.isHasDetail()) {
                LogUtils.e("UikitDataLoader2", new Object[]{"Should not happened, pageId invalid, pageId=", setting.getPageId()});
            }
            return;
        }

        LoadTask fetchEvent = new LoadTask();
        fetchEvent.engineId = setting.getChannelId();
        fetchEvent.source = "1";
        fetchEvent.eventType = 1;
        fetchEvent.pageId = setting.getPageId();

        // The first page is queued directly on the handler, not through the dispatcher, after the
        // tab-change interval. It is skipped if the handler is null.
        if (handler != null) {
            final Message message = Message.obtain();
            message.obj = fetchEvent;
            handler.sendMessageDelayed(message, FunctionModeTool.get().getIntevalTabChange());
        }
    }

    public void requestRefresh() {
        // No refresh is dispatched when the retry count is 3.
        if (setting.getRetryCount() != 3) {
            LoadTask task = new LoadTask();
            task.eventType = 83;
            task.source = "2";
            task.pageId = setting.getPageId();
            task.engineId = setting.getChannelId();
            dispatchEvent(task);
        }
    }

    /**
     * Events of the card processor: 1 first page, 16 back to the top (show the newer data kept),
     * 17 next page, 18 page shown, 98 reload the page, 99 the giant ad's refresh of the home, 48
     * the periodic page update. Events of the item processor: 81 ad items, 86 ad banners, 100 an
     * ad card by its key, 67 the play-record card, 68 the carousel-history card, 83 drop the
     * cached pages (refresh).
     */
    @Override
    protected void handleEvent(LoadTask loaderTask) {
        // Unknown event types are ignored.
        switch (loaderTask.eventType) {
            case 1:
                cardProcessor.onLoaded(loaderTask);
                break;
            case 16:
                cardProcessor.onRetry(loaderTask);
                break;
            case 17:
                cardProcessor.onFailed(loaderTask);
                break;
            case 18:
                cardProcessor.onPrepared(loaderTask);
                break;
            case 98:
                cardProcessor.onRecycled(loaderTask);
                break;
            case 99:
                cardProcessor.onCancelled(loaderTask);
                break;
            case 48:
                // While playing in home, event 48 does not update a page whose page size is 50001,
                // nor the elder mode page.
                if (AppRuntimeEnv.get().isPlayInHome() && 50001 == setting.getPageSize()) {
                    LogUtils.d("UikitDataLoader2", "carousel is playing,no update home carousel tab");
                } else {
                    // Falls back to the default elder mode page id when none is configured.
                    String elderModePageId = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getElderModePageId();
                    String pageId = StringUtils.isNullOrEmpty(elderModePageId) ? "394" : elderModePageId;
                    if (AppRuntimeEnv.get().isPlayInHome() && pageId.equals(setting.getPageId())) {
                        LogUtils.d("UikitDataLoader2", "Time share window is playing,no update elder mode page");
                    } else {
                        cardProcessor.onLoadedAt(loaderTask, -1);
                    }
                }
                break;
            case 67:
                itemProcessor.onRetry(loaderTask);
                break;
            case 68:
                itemProcessor.onFailed(loaderTask);
                break;
            case 81:
                itemProcessor.onPrepared(loaderTask);
                break;
            case 86:
                itemProcessor.onLoaded(loaderTask);
                break;
            case 100:
                itemProcessor.onCancelled(loaderTask);
                break;
            case 83:
                itemProcessor.onRecycled(loaderTask);
                break;
        }
    }
}
