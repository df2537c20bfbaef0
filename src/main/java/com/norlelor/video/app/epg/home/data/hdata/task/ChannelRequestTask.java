/*
 * Fetches the channel list through a blocking chnList api call on the task's thread. A non-empty
 * list is stored in the shared ChannelDataProvider singleton, and then the optional listener is
 * told of success or failure. A null result, an empty list and an api exception all count as
 * failure. In those cases the provider keeps whatever list it already held.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ChnListResult;
import com.norlelor.video.app.epg.home.data.provider.ChannelDataProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.channel.OnChannelRequestListener;

/**
 * Requests the channel list into ChannelDataProvider and tells the listener, when there is one.
 */
public class ChannelRequestTask extends HomeDataTask {
    private static final String TAG = "home/ChannelRequestTask";
    /**
     * May be null; every callback checks it before use.
     */
    private final OnChannelRequestListener listener;

    public ChannelRequestTask(OnChannelRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void doWork() {
        ITVApi.chnListApi().callSync(new IApiCallback<ChnListResult>() {
            @Override
            public void onSuccess(ChnListResult result) {
                if (result != null && !ListUtils.isEmpty(result.data)) {
                    LogUtils.i(TAG, "channel list size = ", result.data.size());
                    // The list is stored before the listener is told, so onChannelRequestSuccess
                    // can already read it from the provider.
                    ChannelDataProvider.getInstance().setChannelList(result.data);
                    if (listener != null) {
                        listener.onChannelRequestSuccess();
                    }
                } else if (listener != null) {
                    listener.onChannelRequestFail();
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "channel list request failed, ", e);
                if (listener != null) {
                    listener.onChannelRequestFail();
                }
            }
        }, "0", "0");
    }
}
