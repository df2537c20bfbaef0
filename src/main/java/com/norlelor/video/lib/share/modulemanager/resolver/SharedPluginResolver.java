package com.norlelor.video.lib.share.modulemanager.resolver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.core.RouteMapRegister;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.MainThreadChecker;
import com.norlelor.video.lib.share.plugincentor.a.PluginCenterManager;
import com.norlelor.video.module.extend.rx.MmDisposable;
import com.norlelor.video.module.extend.rx.MmObserver;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;

import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks, installs and loads shared plugins; registers the router maps of loaded internal plugins.
 */
public class SharedPluginResolver {

    private static final SharedPluginResolver instance = new SharedPluginResolver();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SharedPluginResolver() {

    }

    public static SharedPluginResolver getInstance() {
        return instance;
    }

    /**
     * Reports whether the plugin is loaded, which is stricter than merely installed.
     */
    public boolean isInstalled(String packageName) {
        return PluginCenterManager.isPluginLoaded(packageName);
    }

    public boolean installPlugin(String packageName) {
        return installWithCallback(packageName, null);
    }

    /**
     * Passes through PluginCenterManager.isPluginInstalled's result; installPlugin calls this with
     * a null callback.
     */
    public boolean installWithCallback(String packageName, IPluginInstallCallback callback) {
        return PluginCenterManager.isPluginInstalled(packageName, callback);
    }

    public boolean isPluginReady(String packageName) {
        return PluginCenterManager.isLoadAllowed(packageName);
    }

    /**
     * The observer first receives onSubscribe with the wrapper, and at most one terminal event
     * after that. If it disposes inside onSubscribe, nothing is loaded. An already loaded plugin
     * completes at once without registering its routes again.
     */
    public void loadPlugin(final Context context, final String packageName, final MmObserver observer, final long timeout) {
        final TimeoutObserver timeoutObserver = new TimeoutObserver<>(packageName, observer);
        timeoutObserver.onSubscribe();

        if (timeoutObserver.isDisposed()) {
            return;
        }

        if (PluginCenterManager.isPluginLoaded(packageName)) {
            timeoutObserver.onComplete();
            return;
        }

        final PluginCenterManager.PluginLoadListener loadListener = new PluginCenterManager.PluginLoadListener() {

            @Override
            public void onLoaded() {
                LogUtils.d("SharedPluginResolver", "Plugin load success, packageName=", packageName);
                // Routes are registered before completion is signalled, so they already exist when
                // the observer's onComplete runs.
                registerRoutes(packageName);
                mainHandler.removeCallbacks(timeoutObserver);
                timeoutObserver.onComplete();
            }

            @Override
            public void onFailed() {
                LogUtils.d("SharedPluginResolver", "Plugin load failed packageName=", packageName);
                mainHandler.removeCallbacks(timeoutObserver);
                timeoutObserver.onError(new IllegalStateException("Plugin load failed"));
            }

        };

        mainHandler.postDelayed(timeoutObserver, timeout);
        LogUtils.i("SharedPluginResolver", "loadPluginByPackageName, packageName=", packageName);
        // PluginCenterManager.loadPlugin is always started on the main thread; calls from other
        // threads are posted to it.
        if (MainThreadChecker.isMainThread()) {
            PluginCenterManager.loadPlugin(packageName, loadListener);
        } else {
            mainHandler.post(new Runnable() {
                public void run() {
                    PluginCenterManager.loadPlugin(packageName, loadListener);
                }
            });
        }
    }

    /**
     * Holds the downstream observer. getAndSet(null) in onComplete, onError and run lets only the
     * first terminal event through and silently drops later ones.
     */
    private class TimeoutObserver<T> extends AtomicReference<MmObserver<T>> implements MmDisposable, MmObserver<T>, Runnable {

        private final String _packageName;

        private boolean _isDisposed = false;

        private TimeoutObserver(String packageName, MmObserver<T> subscriber) {
            super(subscriber);
            this._packageName = packageName;
        }

        public void onSubscribe() {
            MmObserver<T> subscriber = this.get();
            if (subscriber != null) {
                subscriber.onSubscribe(this);
            }
        }

        /**
         * Timeout path: errors with TimeoutException unless a result or dispose has already
         * cleared the observer.
         */
        public void run() {
            LogUtils.e("SharedPluginResolver", "Plugin load timeout, packageName=", _packageName);
            MmObserver<T> subscriber = this.getAndSet(null);
            if (subscriber != null) {
                subscriber.onError(new TimeoutException("Plugin load timeout."));
            }
        }

        @Override
        public void onSubscribe(MmDisposable disposable) {
            // An upstream disposable that arrives after dispose is disposed at once.
            if (disposable != null && isDisposed()) {
                disposable.dispose();
            }
        }

        @Override
        public void onNext(T value) {
            // Reads without clearing, so values keep passing through until a terminal event or
            // dispose.
            MmObserver<T> subscriber = this.get();
            if (subscriber != null) {
                subscriber.onNext(value);
            }
        }

        @Override
        public void onError(Throwable error) {
            MmObserver<T> subscriber = this.getAndSet(null);
            if (subscriber != null) {
                subscriber.onError(error);
            }
        }

        @Override
        public void onComplete() {
            MmObserver<T> subscriber = this.getAndSet(null);
            if (subscriber != null) {
                subscriber.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Clearing the reference stops every later event from reaching the observer.
            this.set(null);
            this._isDisposed = true;
        }

        @Override
        public boolean isDisposed() {
            return _isDisposed;
        }
    }

    /**
     * Only internal child plugins register; host plugins, external plugins and unknown packages
     * are skipped. For com.norlelor.video.plugin.albumlist, this registers the route map of
     * "a_albumlist". The first call here also builds PluginRegistry.
     */
    public static void registerRoutes(String packageName) {
        PluginConfig2 pluginConfig2 = PluginRegistry.getInstance().childPlugins.get(packageName);
        if (pluginConfig2 != null && pluginConfig2.isInternal()) {
            List<String> compileModules = pluginConfig2.getCompileModules();
            if (compileModules != null) {
                for (String compileModule : compileModules) {
                    ARouter.register(new RouteMapRegister(compileModule).getRouteMap());
                }
            }
        }
    }
}
