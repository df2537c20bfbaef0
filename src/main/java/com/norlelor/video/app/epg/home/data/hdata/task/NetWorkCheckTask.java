/*
 * Asks NetWorkManager for the network state. Only when the callback reports 0 does it store
 * C_ERROR_NONET in DeviceCheckManager and post start_up_error_event, the same error path
 * DeviceCheckTask uses. Any other state does nothing. Whether the callback runs before doWork
 * returns depends on NetWorkManager.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.device.DeviceCheckManager;
import com.norlelor.video.lib.share.uikit2.data.data.Model.ErrorEvent;

/**
 * Checks the network before the home data requests; with no network the home page is told
 * through start_up_error_event.
 */
public class NetWorkCheckTask extends HomeDataTask {
    private static final String TAG = "home/NetWorkCheckTask";
    private final int taskId;

    public NetWorkCheckTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void doWork() {
        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                LogUtils.i(TAG, "task ", taskId, " network state = ", state);
                // 0: not connected
                if (state == 0) {
                    // The error event is stored before the post, so receivers of
                    // start_up_error_event can read the no-network error from DeviceCheckManager.
                    DeviceCheckManager.getInstance().setErrorEvent(ErrorEvent.C_ERROR_NONET);
                    ExtendDataBus.getInstance().postStickyName("start_up_error_event");
                }
            }
        });
    }
}
