/*
 * A WorkJob that asks the shared NetWorkManager to check the network. It logs the state reported
 * back through the callback, alongside NetworkUtils' own availability answer. Nothing is stored:
 * the result only reaches the log, whenever NetWorkManager calls the callback.
 */
package com.norlelor.video.app.epg.init.task;

import android.content.Context;

import com.norlelor.video.job.WorkJob;
import com.norlelor.video.lib.framework.core.network.check.INetWorkManager;
import com.norlelor.video.lib.framework.core.network.check.NetWorkManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;

/**
 * Low-priority startup job: checks the network once the home page is up, so the network state
 * is known before the first request that needs it.
 */
public class NetworkInitTask extends WorkJob {
    /**
     * Kept only for the log line in doWork; the network check itself does not use it.
     */
    private final Context context;

    public NetworkInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void doWork() {
        LogUtils.d("startup/NetworkInitTask", "check network, context = ", context);
        NetWorkManager.getInstance().checkNetWork(new INetWorkManager.StateCallback() {
            @Override
            public void getStateResult(int state) {
                LogUtils.i("startup/NetworkInitTask", "network state = ", state,
                        ", available = ", NetworkUtils.isNetworkAvaliable());
            }
        });
    }
}
