package com.norlelor.video.lib.share.plugincentor.a;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.modulemanager.resolver.SharedPluginResolver;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmObserver;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 插件加载帮助类抽象类
 */
@Deprecated
public abstract class BasePluginHelper {
    /**
     * Bound to the main looper so listener callbacks always arrive on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * define a set which record plugins loaded and inited.
     */
    private static final Set<String> loadedPlugins = new HashSet<>();
    /**
     * 180 s = 180000 ms, passed to the resolver as its load timeout.
     */
    private static final long loadTimeoutMillis = TimeUnit.SECONDS.toMillis(180L);

    /**
     * 插件加载监听器
     */
    public interface PluginLoadListener {
        void onSuccess();

        void onFailure();
    }

    protected abstract String getPluginPackage();

    /**
     * Loading runs on a ThreadUtils background thread. A null listener is allowed and is then
     * never called.
     */
    public void loadPlugin(final PluginLoadListener listener) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                doLoad(listener);
            }
        });
    }

    private void doLoad(final PluginLoadListener listener) {
        LogUtils.i("AbsPluginHelper", "plugin ", getPluginPackage(), " start load!");
        SharedPluginResolver.getInstance().loadPlugin(AppRuntimeEnv.get().getApplicationContext(), getPluginPackage(),
                new MmObserver<Object>() {
                    @Override
                    public void onSubscribe(MmDisposable disposable) {
                        // noop
                    }

                    @Override
                    public void onNext(Object t) {
                        // noop
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e("AbsPluginHelper", "plugin ", getPluginPackage(), " load failed!");
                        notifyFailure(listener);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("AbsPluginHelper", "plugin ", getPluginPackage(), " load success!");
                        // initModule runs before the success listener, so listeners can rely on
                        // the module already being initialized.
                        initOnce();
                        notifySuccess(listener);
                    }
                }, loadTimeoutMillis);
    }

    /**
     * The set is static and keyed by package name, so every helper for the same package shares one
     * init per process. The package is added before initModule runs, so an initModule that throws
     * is never retried.
     */
    private void initOnce() {
        if (!loadedPlugins.contains(getPluginPackage())) {
            synchronized (BasePluginHelper.class) {
                if (!loadedPlugins.contains(getPluginPackage())) {
                    loadedPlugins.add(getPluginPackage());
                    LogUtils.i("AbsPluginHelper", "plugin ", getPluginPackage(), " is inited!");
                    initModule();
                }
            }
        }
    }

    protected void initModule() {
        // noop
    }

    private void notifyFailure(final PluginLoadListener listener) {
        if (listener == null) {
            return;
        }
        // The listener is called directly when already on the main thread and posted otherwise;
        // either way it runs on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onFailure();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
        }
    }

    private void notifySuccess(final PluginLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            listener.onSuccess();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }
}
