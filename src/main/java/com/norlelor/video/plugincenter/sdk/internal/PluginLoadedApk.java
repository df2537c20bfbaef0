package com.norlelor.video.plugincenter.sdk.internal;

import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PerformanceUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.basecore.utils.reflect.Reflector;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.InterfaceExternal.StartupInfoImpl;
import com.norlelor.video.plugincenter.component.PActivityStackSupervisor;
import com.norlelor.video.plugincenter.crash.PluginRuntimeException;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfoManager;
import com.norlelor.video.plugincenter.sdk.PluginManager;
import com.norlelor.video.plugincenter.sdk.internal.utils.DexUtil;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;
import com.norlelor.video.plugincenter.sdk.loader.PluginClassLoader;
import com.norlelor.video.plugincenter.sdk.utils.RunUtil;
import com.norlelor.video.plugincenter.util.PluginConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runtime state for one loaded plugin APK: package info, package manager, context, resources,
 * class loader and Application. The constructor builds all of them once.
 */
public class PluginLoadedApk {
    public static final String TAG = "Gala_PluginLoadedApk";

    protected final File mNativeLibDir;
    protected final String mLocation;
    protected PluginManager mPluginManager;

    protected Context mHostContext;

    private final String mHostPackageName;

    protected Context mPluginContext;

    protected PackageManager mPackageManager;

    protected ClassLoader mClassLoader;

    protected volatile Resources mResources;

    protected volatile Application mApplication;

    private PluginPackageInfo mPluginPackageInfo;

    private final String option;
    private String mPluginPackageName;
    private String mPluginVersion;
    private volatile boolean isLaunchingIntent = false;
    private final String mProcessName;
    private final PActivityStackSupervisor activityStackSupervisor;
    private final HashSet<BroadcastReceiver> mStaticReceivers = new HashSet<>();


    public PluginLoadedApk(Context hostContext, PluginManager pluginManager, @NonNull PluginLiteInfo pluginInfo, String processName)
            throws Reflector.ReflectedException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {
        this(hostContext, pluginManager, new File(pluginInfo.srcApkPath), pluginInfo.packageName, pluginInfo.pluginVersion, pluginInfo.option, processName);
    }

    public PluginLoadedApk(Context hostContext, PluginManager pluginManager, File apk, String packageName,
                           String version, String option, String processName)
            throws Reflector.ReflectedException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {

        // Order matters. Package info must exist before the log and every later step reads it.
        // Resources and the class loader must be ready before receivers are loaded and the
        // Application is created, since both go through mClassLoader and the plugin context.
        PerformanceUtils.start();

        mPluginPackageName = packageName;
        mPluginVersion = version;
        mPluginManager = pluginManager;
        mHostContext = hostContext;
        mHostPackageName = mHostContext.getPackageName();
        this.mProcessName = processName;
        this.option = option;
        activityStackSupervisor = new PActivityStackSupervisor(this);
        mLocation = apk.getAbsolutePath();

        createPluginPackageInfo(apk, packageName, version);
        Log.d(TAG, "create PluginLoadedApk:apk = " + apk.getAbsolutePath() + ",package = " + mPluginPackageInfo.getPackageName());

        mPackageManager = createPluginPackageManager();

        mPluginContext = createPluginContext(null);

        // Computed before the class loader, which takes it as its native library path.
        mNativeLibDir = PluginConfig.getSinglePluginUnPackNativePath(mHostContext, mPluginPackageName, mPluginVersion);
        createResources(mHostContext, mPluginPackageInfo.getPackageName(), apk);
        mClassLoader = createClassLoader(mHostContext, apk, mNativeLibDir, mHostContext.getClassLoader());
        PluginDebugLog.log(TAG, "pluginLoadedApk classloader:" + mClassLoader);

        installStaticReceiver();
        invokeApplication();

        PerformanceUtils.end(mPluginPackageName);
    }

    /**
     * Registers the plugin's manifest receivers at runtime on the host application context, once
     * per intent filter.
     */
    private void installStaticReceiver() {
        PerformanceUtils.start();
        Map<String, PluginPackageInfo.ReceiverIntentInfo> receiverInfoMap = mPluginPackageInfo.getReceiverIntentInfos();
        if (!CollectionsUtil.isEmpty(receiverInfoMap)) {
            HashSet<String> hostReceiverSet = getHostReceiver();
            String currentProcessName = ProcessHelper.getCurrentProcessName(mHostContext);

            Iterator<Map.Entry<String, PluginPackageInfo.ReceiverIntentInfo>> iterator = receiverInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, PluginPackageInfo.ReceiverIntentInfo> next = iterator.next();
                PluginPackageInfo.ReceiverIntentInfo intentInfo = next.getValue();
                if (intentInfo == null) {
                    continue;
                }

                try {
                    //宿主存在可跳过
                    ActivityInfo info = intentInfo.mInfo;
                    // A receiver that the host manifest already declares is left to the host.
                    if (hostReceiverSet.contains(info.name)) {
                        continue;
                    }

                    //若业务直接设置processName为宿主processName,则在插件运行中需根据processName注册动态广播
                    if (info.processName != null && !info.processName.isEmpty() && !currentProcessName.equals(info.processName)) {
                        continue;
                    }

                    // Each receiver has its own try block, so a class that fails to load or is not
                    // a BroadcastReceiver only skips that entry. The same instance is registered
                    // for every filter. With null filters it is created but never registered.
                    BroadcastReceiver receiver = BroadcastReceiver.class.cast(mClassLoader.loadClass(info.name).newInstance());
                    List<IntentFilter> filters =intentInfo.mFilter;
                    if (filters != null){
                        for (IntentFilter filter : filters) {
                            mHostContext.getApplicationContext().registerReceiver(receiver, filter);
                            mStaticReceivers.add(receiver);
                            PluginDebugLog.runtimeLog(TAG, "registerReceiver, receiver -> " + info.name);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        PerformanceUtils.end(mPluginPackageName);
    }

    /**
     * Returns the class names of receivers in the host's manifest. Any failure yields an empty
     * set, so no plugin receiver is skipped for this reason.
     */
    private HashSet<String> getHostReceiver() {
        HashSet<String> result = new HashSet<>(0);

        try {
            PackageInfo packageInfo = mHostContext.getPackageManager().getPackageInfo(
                    mHostContext.getPackageName(), PackageManager.GET_RECEIVERS);
            if (packageInfo != null && packageInfo.receivers != null) {

                for (ActivityInfo info : packageInfo.receivers) {
                    result.add(info.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    public boolean hasLaunchingIntent() {
        return isLaunchingIntent;
    }

    public void changeLaunchingIntentStatus(boolean status) {
        this.isLaunchingIntent = status;
    }

    public String getProcessName() {
        return mProcessName;
    }

    /**
     * Only an option of exactly "0" marks a common plugin. Any other value, including null, does
     * not.
     */
    public boolean isCommonPlugin() {
        return "0".equals(option);
    }

    public String getVersion() {
        return mPluginVersion;
    }

    protected ClassLoader createClassLoader(Context hostContext, File plugin, File nativeLibDir, ClassLoader hostClassLoader)
            throws Reflector.ReflectedException, IllegalAccessException, NoSuchFieldException {
        PerformanceUtils.start();
        // Optimized output goes to this plugin's unpack directory, which is keyed by package name
        // and version.
        String optdir = PluginConfig.getSinglePluginUnPackPath(hostContext, mPluginPackageName, mPluginVersion).getAbsolutePath();
        PluginClassLoader classLoader = new PluginClassLoader(plugin.getAbsolutePath(),
                optdir, nativeLibDir.getAbsolutePath(), mPluginPackageName, hostClassLoader);

        DexUtil.insertDex(classLoader, hostClassLoader, nativeLibDir);
        PerformanceUtils.end(mPluginPackageName);
        return classLoader;
    }


    protected AssetManager createAssetManager(Context hostContext, File plugin)
            throws IllegalAccessException, InstantiationException {
        // addAssetPath is called reflectively. The manager holds only the plugin APK path.
        AssetManager asset = AssetManager.class.newInstance();
        Reflector.with(asset).method("addAssetPath", String.class).call(plugin.getAbsolutePath());
        return asset;
    }


    protected void createResources(final Context hostContext, final String pkgName, final File pluginFile) {
        PerformanceUtils.start();
        // Creation runs on the UI thread. Errors are captured in this array and rethrown on the
        // calling thread as PluginRuntimeException. The check below expects the runnable to have
        // finished by the time runOnUiThread returns with true.
        final Throwable[] temp = new Throwable[1];
        RunUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResources = ResourcesManager.createResources(hostContext, pkgName, pluginFile);
                } catch (Throwable e) {
                    e.printStackTrace();
                    temp[0] = e;
                }
            }
        }, true);

        if (temp[0] != null) {
            throw new PluginRuntimeException(temp[0].getMessage(), temp[0]);
        }
        PerformanceUtils.end(mPluginPackageName);
    }

    protected PackageManager createPluginPackageManager() {
        // The host process uses the host's own PackageManager. Every other process gets a
        // PluginPackageManager.
        return ProcessHelper.isHostProcess()?mHostContext.getPackageManager():new PluginPackageManager(mHostContext, mPluginManager);
    }

    protected ResolveInfo chooseBestActivity(Intent intent, String resolvedType, int flags, List<ResolveInfo> query) {
        // Always takes the first match. Both callers here return early on an empty list, and
        // resolvedType and flags are not consulted.
        return query.get(0);
    }

    public PluginContext createPluginContext(Context hostBase) {
        PluginContext pluginContext;
        // Non-remote processes get a HostPluginContext and remote ones a RemotePluginContext. A
        // null hostBase selects the single-argument constructor.
        if (!ProcessHelper.isRemoteProcess()) {
            pluginContext = hostBase == null ? new HostPluginContext(this) : new HostPluginContext(this, hostBase);
        }else {
            pluginContext = hostBase == null ? new RemotePluginContext(this) : new RemotePluginContext(this, hostBase);
        }
        Log.d(TAG, "createPluginContext -> " + pluginContext);
        return pluginContext;
    }

    /**
     * Get the Apk path, not apk install path.
     *
     * @return Plugin Apk's full path.
     */
    public String getLocation() {
        return mLocation;
    }


    public String getPluginPackageName() {
        return mPluginPackageName;
    }

    public PackageManager getPackageManager() {
        return mPackageManager;
    }

    public AssetManager getAssets() {
        return getResources().getAssets();
    }


    public Resources getResources() {
        return mResources;
    }

    /**
     * mResources is volatile, so a replacement is seen by getResources and getTheme on other
     * threads.
     */
    public void updateResources(Resources resources) {
        mResources = resources;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }


    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public String getHostPackageName() {
        return mHostPackageName;
    }

    public Context getHostContext() {
        return mHostContext;
    }

    public Context getPluginContext() {
        return mPluginContext;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * invoke application's onCreate method
     */
    public void invokeApplication() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        PerformanceUtils.start();
        // Times makeApplication in milliseconds of elapsed realtime and reports it per package
        // name. forceDefault is false, so a declared Application class is used when present.
        long mkBeginTime = SystemClock.elapsedRealtime();
        mApplication = makeApplication(false, mPluginManager.getInstrumentation());
        long mkTime = SystemClock.elapsedRealtime() - mkBeginTime;
        StartupInfoImpl.getInstance().setMakeApplicationTime(mPluginPackageName, mkTime);
        PerformanceUtils.end(mPluginPackageName);
    }

    public String getPackageResourcePath() {
        int myUid = android.os.Process.myUid();
        ApplicationInfo applicationInfo = mPluginPackageInfo.getApplicationInfo();
        String resPath;
        // The plugin's sourceDir is used when its uid equals this process's uid. Otherwise
        // publicSourceDir is used.
        if (applicationInfo.uid == myUid) {
            resPath = applicationInfo.sourceDir;
        } else {
            resPath = applicationInfo.publicSourceDir;
        }
        return resPath;
    }

    public PluginPackageInfo getPluginPackageInfo() {
        return mPluginPackageInfo;
    }

    public PackageInfo getPackageInfo() {
        return mPluginPackageInfo != null ? mPluginPackageInfo.getPackageInfo() : null;
    }

    public Resources.Theme getTheme() {
        // A fresh theme is built from the current resources on every call. The manifest theme is
        // first mapped by selectDefaultTheme for the running SDK level, then applied without
        // force.
        Resources.Theme theme = mResources.newTheme();
        int theme_ = mPluginPackageInfo.getApplicationInfo().theme;
        theme_ = PluginUtil.selectDefaultTheme(theme_, Build.VERSION.SDK_INT);
        theme.applyStyle(theme_, false);
        return theme;
    }

    public void setTheme(int resId) {
        // Sets the mThemeResId field of the resources object by reflection.
        Reflector.QuietReflector.with(mResources).field("mThemeResId").set(resId);
    }

    /**
     * create plugin application
     *
     * @param forceDefault force instantiate default application
     * @param instrumentation application's instrumentation
     * @return made application instance
     */
    public Application makeApplication(boolean forceDefault, final Instrumentation instrumentation) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // One Application per loaded APK: later calls return the cached instance.
        if (mApplication != null) {
            return mApplication;
        }
        final String finalAppClass = mPluginPackageInfo.getApplicationInfo().className;
        // With no declared class, or when forced, a plain Application is built on the calling
        // thread. No lifecycle proxy is registered and onCreate is not called here.
        if (forceDefault || finalAppClass == null) {
            mApplication = instrumentation.newApplication(mClassLoader, Application.class.getName(), getPluginContext());
        } else {
            final Throwable[] temp = new Throwable[1];
            RunUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PerformanceUtils.start();
                        mApplication = instrumentation.newApplication(mClassLoader, finalAppClass, getPluginContext());
                        long mkLiBeginTime = SystemClock.elapsedRealtime();
                        // The lifecycle proxy is registered before onCreate, so activity callbacks
                        // raised during onCreate are seen. The reported init time covers only this
                        // registration and onCreate, not construction.
                        mApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksProxy());
                        instrumentation.callApplicationOnCreate(mApplication);
                        long mkLifeCycle = SystemClock.elapsedRealtime() - mkLiBeginTime;
                        StartupInfoImpl.getInstance().setApplicationInitTime(mPluginPackageName, mkLifeCycle);
                        PerformanceUtils.end(mPluginPackageName);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        temp[0] = e;
                    }
                }
            }, true);
            // Failures in construction or onCreate are rethrown on the caller's thread.
            if (temp[0] != null) {
                throw new PluginRuntimeException(temp[0].getMessage(), temp[0]);
            }
        }
        // Cleared once an Application has been made here. It is not reached on the cached early
        // return or when an exception is thrown.
        isLaunchingIntent = false;
        return mApplication;
    }

    /**
     * 根据 intent 寻找一个满足过滤条件的 activity ，并且返回其activityinfo信息
     */
    public ResolveInfo resolveActivity(Intent intent, int flags) {

        List<ResolveInfo> query = mPluginPackageInfo.queryIntentActivities(intent, flags);
        if (query == null || query.isEmpty()) {
            return null;
        }
        // resolvedType is computed, but the default chooseBestActivity ignores it.
        String resolvedType = intent.resolveTypeIfNeeded(mPluginContext.getContentResolver());
        return chooseBestActivity(intent, resolvedType, flags, query);
    }

    public ResolveInfo resolveService(Intent intent, int flags) {
        List<ResolveInfo> query = mPluginPackageInfo.queryIntentServices(intent, flags);
        if (query == null || query.isEmpty()) {
            return null;
        }
        String resolvedType = intent.resolveTypeIfNeeded(mPluginContext.getContentResolver());
        // Services are picked by the same first-match rule as activities.
        return chooseBestActivity(intent, resolvedType, flags, query);
    }

    protected boolean match(PackageParser.Component component, ComponentName componentName) {
        // Returns true for the same reference, including both null. Otherwise the class names must
        // match and the package must be the component's own or the host's, so a name addressed
        // with the host package still matches a plugin component.
        ComponentName thisName = component.getComponentName();
        return thisName == componentName || (thisName != null && componentName != null
                && thisName.getClassName().equals(componentName.getClassName())
                && (thisName.getPackageName().equals(componentName.getPackageName()) || mHostContext.getPackageName().equals(componentName.getPackageName())));
    }

    /**
     * 寻找这个插件的pluginPackageInfo ，如果缓存命中，就不创建对象，通过缓存获取，如果缓存未命中，就创建对象
     */
    private void createPluginPackageInfo(File source, String pluginPkgName, String pluginVersion) {
        PerformanceUtils.start();
        boolean isNew = false;
        // Both paths leave mPluginPackageInfo non-null, which the constructor relies on right
        // afterwards.
        mPluginPackageInfo = PluginPackageInfoManager.getInstance(mHostContext).getPluginPackageInfo(source, pluginPkgName, pluginVersion);
        if (mPluginPackageInfo == null) {
            mPluginPackageInfo = new PluginPackageInfo(mHostContext, source, pluginVersion);
            isNew = true;
        }
        PluginDebugLog.runtimeLog(TAG, "createPluginPackageInfo: " + pluginPkgName + " - " + (isNew ? "new" : "unParcel"));
        PerformanceUtils.end(pluginPkgName);
    }


    /**
     * Defaults callerIsOnCreate to true, so PluginManager's exit handling always runs.
     */
    public void quitApp(boolean killSelf) {
        quitApp(killSelf, true);
    }

    public void quitApp(boolean killSelf, boolean callerIsOnCreate) {
        // Only killSelf clears this plugin's activity stack, its loading intents and its static
        // receivers.
        if (killSelf) {
            PluginDebugLog.runtimeLog(TAG, "quit app with " + mPluginPackageName);
            activityStackSupervisor.clearActivityStack();
            PActivityStackSupervisor.clearLoadingIntent(mPluginPackageName);
            PActivityStackSupervisor.removeLoadingIntent(mPluginPackageName);
            for (BroadcastReceiver receiver : mStaticReceivers) {
                try {
                    mHostContext.getApplicationContext().unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            mStaticReceivers.clear();
        }
        // Runs whenever callerIsOnCreate is true, whatever killSelf is, and passes killSelf
        // through.
        if (callerIsOnCreate) {
            PluginManager.getInstance(PluginEnv.getApplicationContext()).doExitStuff(mPluginPackageName, killSelf);
        }
    }

    public PActivityStackSupervisor getActivityStackSupervisor() {
        return activityStackSupervisor;
    }
}
