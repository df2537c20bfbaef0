package com.norlelor.video;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.norlelor.video.androidN.AndroidNPatcher;
import com.norlelor.video.androidN.ApplicationLifeCycle;
import com.norlelor.video.androidN.IAppLifeCycleManager;
import com.norlelor.video.androidN.IDexInstallManager;
import com.norlelor.video.androidN.IHostAppHelper;
import com.norlelor.video.androidN.WebViewPatcher;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;

/**
 * Application entry point. attachBaseContext prepares class loading and dex installation, then
 * finds delegates by class name. Later lifecycle calls go to the delegate that was found.
 */
@Keep
public class HostApp extends Application {

    private static final String TAG = "HostApp";
    private IAppLifeCycleManager mAppLifeCycleManager;
    private ApplicationLifeCycle mApplicationLifeCycle;
    private IDexInstallManager mDexInstallManager;
    private IHostAppHelper mHostAppHelper;

    public HostApp() {
        Log.d(TAG, "[start performance], hostApp");
    }

    /**
     * Forwards to the delegate only after the framework's onCreate. Does nothing more if no
     * delegate was found.
     */
    public void onCreate() {
        Log.d(TAG, "on create");
        super.onCreate();
        if (this.mApplicationLifeCycle != null) {
            this.mApplicationLifeCycle.onCreate();
        }
    }

    /**
     * Never returns null: falls back to this application when the framework gives no context.
     */
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        if (context != null) {
            return context;
        }
        return this;
    }

    protected void attachBaseContext(Context base) {
        new WebViewPatcher().addWebViewAssetPath(base);
        super.attachBaseContext(base);
        // Must follow super.attachBaseContext, because getClassLoader() is read from the attached
        // base context.
        AndroidNPatcher.replaceClassloader(this, (PathClassLoader) getClassLoader());
        Log.i(TAG, new StringBuilder().append("SDK_INT -> ").append(Build.VERSION.SDK_INT).append(", SUPPORT_ASYNC_MULTI_DEX -> true, GIT_BRANCH_NAME -> , GIT_REVISION -> 5e9f3093, GIT_DATE -> Mon Aug 31 15:53:37 2020").toString());
        // From API 21 MultiDex.install is skipped, and the manager is told installation took 0 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createHostAppHelper(base);
            createDexInstallManager();
            if (this.mDexInstallManager != null) {
                this.mDexInstallManager.onDexInstalledSuccess(base, 0);
            }
        } else {
            // The helper has to exist before isMainProcess/isFirstStart run. Without it they
            // return true and false, which always leads to MultiDex.install below.
            createHostAppHelper(base);
            createDexInstallManager();
            boolean isMainProcess = isMainProcess(base);
            boolean isFirstStart = isFirstStart(base);
            Log.d(TAG, new StringBuilder().append("isMainProcess -> ").append(isMainProcess).append(", isFirstStart -> ").append(isFirstStart).toString());
            // Only a first start in the main process hands installation to the manager. Every
            // other case installs here and reports the elapsed milliseconds.
            if (isMainProcess && isFirstStart) {
                dexInstall(base);
            } else {
                long start = SystemClock.elapsedRealtime();
                MultiDex.install(this);
                if (this.mDexInstallManager != null) {
                    this.mDexInstallManager.onDexInstalledSuccess(base, SystemClock.elapsedRealtime() - start);
                }
            }
        }
        // Runs after the dex step on every API level. The lookups use getClassLoader() as it
        // stands at this point.
        createApplicationProxy();
        createAppLifeCycleManager();
        Log.d(TAG, new StringBuilder().append("mAppLifeCycleManager -> ").append(this.mAppLifeCycleManager).toString());
        if (this.mAppLifeCycleManager != null) {
            // mApplicationLifeCycle can still be null here if the proxy lookup failed.
            this.mAppLifeCycleManager.registerLifeCycle(this.mApplicationLifeCycle);
        }
        if (this.mApplicationLifeCycle != null) {
            this.mApplicationLifeCycle.onAttachBaseContext(base, this);
        }
    }

    private void dexInstall(Context base) {
        if (this.mDexInstallManager == null) {
            MultiDex.install(this);
            return;
        }
        this.mDexInstallManager.init(base);
        this.mDexInstallManager.install(base);
    }

    /**
     * Unwraps one level. If the attached base is itself a ContextWrapper, its inner context is
     * returned instead of the wrapper.
     */
    public Context getBaseContext() {
        Log.d(TAG, "get base context");
        Context base = super.getBaseContext();
        if (base instanceof ContextWrapper) {
            return ((ContextWrapper) base).getBaseContext();
        }
        return base;
    }

    /**
     * Returns true when no helper could be created.
     */
    private boolean isMainProcess(Context context) {
        if (this.mHostAppHelper != null) {
            return this.mHostAppHelper.isMainProcess(context);
        }
        return true;
    }

    /**
     * Returns false without a helper, so a missing helper never reaches dexInstall.
     */
    private boolean isFirstStart(Context context) {
        if (this.mHostAppHelper != null) {
            return this.mHostAppHelper.isFirstStart(context);
        }
        return false;
    }

    private void createApplicationProxy() {
        Log.d(TAG, "createApplicationProxy");
        Object object = createObject("com.norlelor.video.ApplicationProxy");
        if (object != null && (object instanceof ApplicationLifeCycle)) {
            this.mApplicationLifeCycle = (ApplicationLifeCycle) object;
        }
    }

    private void createDexInstallManager() {
        Log.d(TAG, "createDexInstallManager");
        Object object = createObject("com.norlelor.video.hook.DexInstallManager");
        if (object != null && (object instanceof IDexInstallManager)) {
            this.mDexInstallManager = (IDexInstallManager) object;
        }
    }

    private void createHostAppHelper(Context context) {
        Log.d(TAG, "createHostAppHelper");
        Object object = createObject("com.norlelor.video.helper.HostAppHelper");
        if (object != null && (object instanceof IHostAppHelper)) {
            this.mHostAppHelper = (IHostAppHelper) object;
            this.mHostAppHelper.initialize(context);
        }
    }

    private void createAppLifeCycleManager() {
        Log.d(TAG, "createAppLifeCycleManager");
        Object object = createObject("com.norlelor.video.AppLifeCycleManager");
        if (object != null && (object instanceof IAppLifeCycleManager)) {
            this.mAppLifeCycleManager = (IAppLifeCycleManager) object;
        }
    }

    /**
     * Returns the singleton from the named class's static no-arg getInstance(). The class is
     * loaded uninitialised, and initialisation happens on invoke. The four caught exceptions yield
     * null. Anything else, such as an ExceptionInInitializerError, propagates out of
     * attachBaseContext.
     */
    private Object createObject(String cls) {
        Object object = null;
        try {
            Log.d(TAG, new StringBuilder().append("classloader is ").append(getClassLoader()).toString());
            return Class.forName(cls, false, getClassLoader()).getMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return object;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return object;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return object;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return object;
        }
    }
}
