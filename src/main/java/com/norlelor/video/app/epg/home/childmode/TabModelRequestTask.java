package com.norlelor.video.app.epg.home.childmode;

import android.os.Process;
import android.text.TextUtils;

import com.norlelor.video.app.epg.home.data.hdata.task.TabInfoRequestTask;
import com.norlelor.video.app.epg.home.data.hdata.task.TabInfoRequestTask2;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.utils.ExitUtil;

/**
 * Resolves the TabModel for channelId and posts a TabModelEvent on ExtendDataBus. Status is 0 from
 * disk cache, 1 from network, and 2 when no usable model exists.
 */
public class TabModelRequestTask extends WorkJob {
    private int channelId;
    DeviceCheckListener deviceCheckListener = new DeviceCheckListener();

    public TabModelRequestTask(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public void doWork() {
        // Resets this worker thread to default priority before the lookup.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        LogUtils.d("home/TabModeRequestTask", "perform TabModeRequestTask,channelId = ", channelId);
        TabModel model = TabProvider.getInstance().getTabByChannelId(channelId);
        // A model without a resource group id is treated as missing.
        if (model != null && !TextUtils.isEmpty(model.getResourceGroupId())) {
            LogUtils.d("home/TabModeRequestTask", "get tabModel from diskcache success!");
            TabModelEvent event = new TabModelEvent(model, 0);
            ExtendDataBus.getInstance().postValue(event);
        } else {
            LogUtils.d("home/TabModeRequestTask", "get tabModel from diskcache failed!");
            checkDeviceThenFetch();
        }

    }

    private void checkDeviceThenFetch() {
        // Without valid authorization, the fetch waits until the device_check_event_finished event
        // arrives.
        if (DeviceCheckManager.getInstance().isAuthorizationValid()) {
            LogUtils.d("home/TabModeRequestTask", "device check is legal, fetch tabinfo!");
            fetchTabInfo();
        } else {
            LogUtils.d("home/TabModeRequestTask", "device check is illegal,waiting for DEVICE_CHECK_FISNISHED_EVENT!");
            ExtendDataBus.getInstance().register("device_check_event_finished", deviceCheckListener);
        }
    }

    private void fetchTabInfo() {
        LogUtils.d("home/TabModeRequestTask", "fetch TabInfo from internet");
        // Both success and failure post an event, so subscribers always get an answer once a fetch
        // runs.
        new TabInfoRequestTask2().buildTabInfoAsync(new TabInfoRequestTask.TabInfoListener() {
            @Override
            public void onTabInfoReady() {
                TabModel model = TabProvider.getInstance().getTabByChannelId(channelId);
                if (model != null && !TextUtils.isEmpty(model.getResourceGroupId())) {
                    LogUtils.d("home/TabModeRequestTask", "fetch TabInfo success,send success event");
                    TabModelEvent event = new TabModelEvent(model, 1);
                    ExtendDataBus.getInstance().postValue(event);
                } else {
                    LogUtils.d("home/TabModeRequestTask", "fetch TabInfo success,but there is no data whitch channelid is", channelId);
                    TabModelEvent event = new TabModelEvent(null, 2);
                    ExtendDataBus.getInstance().postValue(event);
                }
            }

            @Override
            public void onTabInfoFailed() {
                // A failed fetch reports status 2, the same as a successful fetch with no matching
                // channel.
                LogUtils.d("home/TabModeRequestTask", "fetch TabInfo success,but there is no data whitch channelid is", channelId);
                TabModelEvent event = new TabModelEvent(null, 2);
                ExtendDataBus.getInstance().postValue(event);
            }
        });
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        LogUtils.d("home/TabModeRequestTask", "perform HomePageInitTask finished");
    }

    @SubscribeOnType(sticky = true)
    class DeviceCheckListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.d("home/TabModeRequestTask", "device check success,start fetch tab info data!");
            // Unregisters before fetching, so a later device-check event does not start a second
            // fetch.
            ExitUtil.markDeviceCheckFlag(AppRuntimeEnv.get().getApplicationContext());
            ExtendDataBus.getInstance().unRegister("device_check_event_finished", deviceCheckListener);
            fetchTabInfo();
        }
    }
}
