package com.norlelor.video.plugincenter.observer;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers every callback on the given looper, or the main looper when it is null. Calls from
 * other threads are reposted there.
 */
public class PluginWorkThreadObserver implements IPluginObserver {

    private final IPluginObserver iPluginObserver;

    private Handler handler;

    public PluginWorkThreadObserver(@NonNull IPluginObserver iPluginObserver, Looper looper) {
        this.iPluginObserver = iPluginObserver;
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    @Override
    public void onPluginListChanged(@NonNull final Map<String, CertainPlugin> hostPluginList, @NonNull final Map<String, CertainPlugin> plugins) {
        // Off the target looper, the call reposts itself. When the rerun executes on that looper,
        // it takes the else branch and delivers.
        if(Looper.myLooper() != handler.getLooper()) {
            // Both maps are copied before posting, so changes the caller makes after returning do
            // not reach the delegate.
            final Map<String, CertainPlugin> finalHostPluginMap = clone(hostPluginList);
            final Map<String, CertainPlugin> finalCommonPluginMap = clone(plugins);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPluginListChanged(finalHostPluginMap, finalCommonPluginMap);
                }
            });
        } else {
            iPluginObserver.onPluginListChanged(hostPluginList, plugins);
        }
    }

    @Override
    public void onPluginStateChanged(@NonNull final PluginConfigurationInstance pluginConfigurationInstance) {
        if(Looper.myLooper() != handler.getLooper()) {
            // The instance is not copied, so the delegate sees it as it is when the post runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPluginStateChanged(pluginConfigurationInstance);
                }
            });
        } else {
            iPluginObserver.onPluginStateChanged(pluginConfigurationInstance);
        }

    }

    @Override
    public void onPluginListFetched(final boolean host, final boolean success, final Map<String, CertainPlugin> pluginMap) {
        if(Looper.myLooper() != handler.getLooper()) {
            // pluginMap is passed without copying and may be null.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPluginListFetched(host, success, pluginMap);
                }
            });
        } else {
            iPluginObserver.onPluginListFetched(host, success, pluginMap);
        }

    }

    @Override
    public boolean careAboutStateChange(@NonNull PluginConfigurationInstance instance) {
        // Answered synchronously on the caller's thread, not on the looper.
        return iPluginObserver.careAboutStateChange(instance);
    }

    @Override
    public void onHostPluginAllInstalledChange(@NonNull final PluginListInfo information) {
        if(Looper.myLooper() != handler.getLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onHostPluginAllInstalledChange(information);
                }
            });
        } else {
            iPluginObserver.onHostPluginAllInstalledChange(information);
        }

    }


    /**
     * Equality follows the wrapped observer, so two wrappers around one observer are equal and
     * interchangeable in collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PluginWorkThreadObserver that = (PluginWorkThreadObserver) o;

        return iPluginObserver.equals(that.iPluginObserver);
    }

    @Override
    public int hashCode() {
        return iPluginObserver.hashCode();
    }

    public Map<String, CertainPlugin> clone(Map<String, CertainPlugin> hostPluginList) {
        // Values are deep-copied through CertainPlugin.clone. A null key or value throws
        // NullPointerException, from ConcurrentHashMap or from the clone call.
        Map<String, CertainPlugin> resultList = new ConcurrentHashMap();

        //copy所有的数据，避免外界修改
        for(Map.Entry<String, CertainPlugin> old: hostPluginList.entrySet()) {
            resultList.put(old.getKey(), old.getValue().clone());
        }

        return resultList;
    }
}
