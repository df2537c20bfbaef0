package com.norlelor.video.app.player;

import com.norlelor.video.app.player.utils.PlayerCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.listener.Consumer2;
import com.norlelor.video.share.player.module.aiwatch.IPlayerAIWatchProvider;
import com.norlelor.video.share.player.module.loader.ModuleLoader;

public final class AiWatchProviderHolder {
    private static IPlayerAIWatchProvider provider = null;

    /**
     * If the provider is cached, onStart runs synchronously. Otherwise a null load result calls
     * onStop and leaves the field null, so the next call loads again.
     */
    public static void loadProvider(final PlayerCallback callback) {
        if (provider != null) {
            LogUtils.d("PlayerModuleProvider", "startLoad success");
            callback.onStart();
            return;
        }
        LogUtils.i("PlayerModuleProvider", "startLoad start");
        ModuleLoader.load(IPlayerAIWatchProvider.class, new Consumer2<IPlayerAIWatchProvider>() {
            @Override
            public void accept(IPlayerAIWatchProvider t) {
                LogUtils.i("PlayerModuleProvider", "startLoad accept ", t);
                if (t != null) {
                    AiWatchProviderHolder.provider = t;
                    callback.onStart();
                    return;
                }
                callback.onStop();
            }
        });
    }

    /**
     * Null until a load has succeeded.
     */
    public static IPlayerAIWatchProvider getProvider() {
        return provider;
    }
}
