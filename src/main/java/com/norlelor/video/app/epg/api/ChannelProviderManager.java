package com.norlelor.video.app.epg.api;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.app.epg.home.data.hdata.task.ChannelRequestTask;
import com.norlelor.video.app.epg.home.data.provider.ChannelDataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.channel.OnChannelRequestListener;
import com.norlelor.video.lib.share.modulemanager.api.IChannelProviderApi;

/**
 * Registered under "ChanneleProvider", the same name getModuleName returns, so bus requests reach
 * the base-class dispatcher.
 */
@Module(api = {IChannelProviderApi.class}, v2 = true, value = {"ChanneleProvider"})
@Keep
public class ChannelProviderManager extends BaseChanneleProviderModule {
    @SuppressLint({"StaticFieldLeak"})
    private static ChannelProviderManager sInstance;

    private ChannelProviderManager() {
    }

    // Lazily created singleton; the lock is taken only while the instance is still null.
    @SingletonMethod(false)
    public static ChannelProviderManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelProviderManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelProviderManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Channel getChannelById(int channelId) {
        return ChannelDataProvider.getInstance().getChannel(channelId);
    }

    @Override
    public void startChannelRequestTask(OnChannelRequestListener onChannelRequestListener) {
        // Each call builds a new task around the given listener.
        new ChannelRequestTask(onChannelRequestListener).doWork();
    }
}
