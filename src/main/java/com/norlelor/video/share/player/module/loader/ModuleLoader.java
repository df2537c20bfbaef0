package com.norlelor.video.share.player.module.loader;

import android.support.annotation.Nullable;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.listener.Consumer2;
import com.norlelor.video.module.extend.rx.MmAction;
import com.norlelor.video.module.extend.rx.MmResultObserver;
import com.norlelor.video.module.observables.MmObservables;
import com.norlelor.video.module.v2.ModuleManager;

public final class ModuleLoader {
    /**
     * Looks up the local module for clazz and passes it to consumer. The consumer must accept
     * null, because both a null result and a failed load reach it as null.
     */
    public static <T> void load(Class<T> clazz, Consumer2<T> consumer) {
        LogUtils.i("ModuleLoader", "load ", clazz);
        
        ModuleManager.withLocalModule(clazz,
                new MmAction<Object, T>() {
                    @Override
                    public Object execute(@Nullable T result) {
                        LogUtils.i("ModuleLoader", "load ", clazz, " return=", result);
                        // result is @Nullable and is forwarded unchecked.
                        consumer.accept(result);

                        return null;
                    }
                }).proceed(MmObservables.subscribeMain(false)).proceedAll()
                .subscribe(new MmResultObserver<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e("ModuleLoader", "load ", clazz, " failed!");
                        // A failed load is reported the same way as a null module.
                        consumer.accept(null);
                    }
                });
    }
}
