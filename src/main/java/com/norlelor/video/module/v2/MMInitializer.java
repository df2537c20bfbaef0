package com.norlelor.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.video.module.GlobalModuleAutoRegister;
import com.norlelor.video.module.GlobalSubscriberAutoRegister;
import com.norlelor.video.module.utils.APMUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.utils.ThreadUtils;

/**
 * Applies one Builder's settings to the process-wide module system; after the first init
 * completes, later init calls return at once.
 */
@Keep
public class MMInitializer {

    private Builder mBuilder;

    /**
     * The builder is kept by reference, so its setters still take effect if they are called before
     * init.
     */
    public MMInitializer(Builder builder) {
        mBuilder = builder;
    }

    @Keep
    public static class Builder {
        private Application mContext;
        private String mProcessName;

        private boolean mEnableEventMetro = true;

        private boolean mEnableCable = true;
        private boolean mDebug = false;
        private LogUtils.ILog mLogger;
        private APMUtils.IMonitor mMonitor;
        private ThreadUtils.IThreadPool mThreadPool;

        /**
         * remote service
         */
        private int mRetryTimes = 5;
        private boolean mBindToHost = false;

        /**
         * event bus
         */
        private String mSplashActivity;
        private String mMainActivity;

        /**
         * auto register
         */
        private boolean mAutoRegister = false;
        /**
         * When true, init calls registerModulesAsync only; it does not itself register subscribers
         * or set sEventInited.
         */
        private boolean mEnableAsyncRegister = false;
        private Application.ActivityLifecycleCallbacks mLifecycleCallback;

        /**
         * 保活
         */
        private boolean mKeepAlive = true;

        /**
         * 反向注册异步开关
         **/
        private boolean mRegisterAsync = true;

        /**
         * 反向注册开关
         **/
        private boolean mRegisterRemote = true;

        /**
         * MM内部storage默认size
         */
        private int mInitCapacity = 16;

        /**
         * 是否启用mmFailFast机制
         */
        private boolean mFailFast = false;

        public Builder context(@NonNull Application context) {
            mContext = context;
            return this;
        }

        public Builder processName(@NonNull String processName) {
            mProcessName = processName;
            return this;
        }

        public Builder enableEventMetro(boolean enable) {
            mEnableEventMetro = enable;
            return this;
        }

        public Builder enableCable(boolean enable) {
            mEnableCable = enable;
            return this;
        }

        public Builder isDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder initLogger(LogUtils.ILog logger) {
            mLogger = logger;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            mThreadPool = threadPool;
            return this;
        }

        public Builder retryTimes(int retryTimes) {
            mRetryTimes = retryTimes;
            return this;
        }

        public Builder bindToHost(boolean bindToHost) {
            mBindToHost = bindToHost;
            return this;
        }

        public Builder splashActivity(@NonNull String activityName) {
            mSplashActivity = activityName;
            return this;
        }

        public Builder postSplashActivity(@NonNull String activityName) {
            mMainActivity = activityName;
            return this;
        }

        public Builder autoRegister(boolean enable) {
            this.mAutoRegister = enable;
            return this;
        }

        public Builder enableAsyncRegister(boolean enable) {
            this.mEnableAsyncRegister = enable;
            return this;
        }

        public Builder lifecycleCallback(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
            mLifecycleCallback = activityLifecycleCallbacks;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            mKeepAlive = keepAlive;
            return this;
        }

        public Builder setRegisterAsync(boolean registerAsync) {
            mRegisterAsync = registerAsync;
            return this;
        }

        public Builder setRegisterRemote(boolean registerRemote) {
            mRegisterRemote = registerRemote;
            return this;
        }

        public Builder initCapacity(int initCapacity) {
            mInitCapacity = initCapacity;
            return this;
        }

        public Builder failFast(boolean failFast) {
            mFailFast = failFast;
            return this;
        }

        public MMInitializer build() {
            return new MMInitializer(this);
        }
    }

    /**
     * Logging, monitor and thread pool are installed before ModuleManager.init, so its startup
     * logging already goes through the configured logger. sMMInited is set only at the end, so a
     * step that throws leaves it false and the next call runs everything again.
     */
    public void init() {
        if (MMConfigHolder.sMMInited) {
            return;
        }

        // init builder
        initConfig();

        // init log
        LogUtils.setDebug(mBuilder.mDebug);
        // A null logger keeps whatever LogUtils already holds. The debug flag above is applied
        // either way.
        if (mBuilder.mLogger != null) {
            LogUtils.setLogger(mBuilder.mLogger);
        }

        // init monitor.
        if (mBuilder.mMonitor != null) {
            APMUtils.setMonitor(mBuilder.mMonitor);
        }

        // init thread pool
        if (mBuilder.mThreadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.mThreadPool);
        }

        // init cable.
        if (mBuilder.mEnableCable) {
            initCableIfNeed(mBuilder.mContext);
        }

        // init ModuleManager.
        final Application context = mBuilder.mContext;
        // A context is required: ModuleManager.init calls getPackageName on it, so a builder
        // without a context throws NullPointerException here.
        ModuleManager.init(context, mBuilder.mProcessName,
                mBuilder.mKeepAlive, mBuilder.mRegisterAsync, mBuilder.mRegisterRemote);
        ModuleManager.initCable(mBuilder.mEnableCable);
        ModuleManager.setUseEventMetroForBiz(mBuilder.mEnableEventMetro);
        // EventMetro receives the activity names even when enableEventMetro is false; that flag
        // only sets the value read through isUseEventMetroForBiz.
        ModuleManager.initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);
        ModuleManager.registerLifecycle(context, mBuilder.mLifecycleCallback);

        // auto register modules and subscribers
        if (mBuilder.mAutoRegister) {
            String packageName = context.getPackageName();
            if (mBuilder.mEnableAsyncRegister) {
                GlobalModuleAutoRegister.registerModulesAsync(context, packageName);
            } else {
                // On the synchronous path the flag is raised before registration starts, and
                // modules are registered before subscribers.
                MMConfigHolder.sEventInited = true;
                GlobalModuleAutoRegister.registerModules(context, packageName);
                GlobalSubscriberAutoRegister.registerSubscribers(context, packageName);
            }
        }

        MMConfigHolder.sMMInited = true;
    }

    /**
     * These static values change only on the first completed init. Builders used afterwards cannot
     * change them, because init returns early.
     */
    private void initConfig() {
        MMConfigHolder.sInitCapacity = mBuilder.mInitCapacity;
        MMConfigHolder.sFailFast = mBuilder.mFailFast;
    }

    /**
     * The host process is the one whose name equals the package name exactly.
     */
    private boolean isHostProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    private void initCableIfNeed(Application context) {

    }
}
