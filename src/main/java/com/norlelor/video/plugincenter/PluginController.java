package com.norlelor.video.plugincenter;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.DeviceUtils;
import com.norlelor.basecore.utils.PerformanceUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.WorkHandler;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.IPluginAppProxy;
import com.norlelor.video.module.plugincenter.bean.IPluginObservable;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.RelyOnPluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.plugincenter.bean.state.BasePluginState;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.InterfaceExternal.PluginProviderImpl;
import com.norlelor.video.plugincenter.cache.PluginCacheManager;
import com.norlelor.video.plugincenter.download.PluginDownloadHelper;
import com.norlelor.video.plugincenter.install.PluginInstallationBridge;
import com.norlelor.video.plugincenter.install.callback.InstallCallback;
import com.norlelor.video.plugincenter.install.callback.UninstallCallBack;
import com.norlelor.video.plugincenter.observer.EmptyPluginObserver;
import com.norlelor.video.plugincenter.observer.PluginWorkThreadObserver;
import com.norlelor.video.plugincenter.pingback.PluginPingbackSender;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;
import com.norlelor.video.plugincenter.util.PluginInstallUtils;
import com.norlelor.video.plugincenter.util.PluginUtils;
import com.norlelor.video.plugincenter.util.VersionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PluginController extends EmptyPluginObserver implements IPluginObservable
{
  private static final String TAG = "PluginController";
  /**
   * The values the merge paths pass as changedFrom; mergeIntoPlugins and notifyPluginListChanged
   * branch on them.
   */
  private static final int CHANGE_FROM_UNKNOWN = -1;
  private static final int CHANGE_FROM_LOCAL = 0;
  private static final int CHANGE_FROM_CM = 1;
  private static final int CHANGE_FROM_BUILT_IN = 2;
  private static final int CHANGE_FROM_NET = 3;
  private static final int CHANGE_FROM_HOST_NET = 4;
  private final ReentrantReadWriteLock lock;
  private PluginInstallationBridge pluginInstallationBridge;
  public WorkHandler workHandler = new WorkHandler(PluginController.class.getName(), null);
  private final Map<String, CertainPlugin> plugins = new ConcurrentHashMap();

  private SparseArray<Map<String, CertainPlugin>> newPlugins = new SparseArray();

  private List<IPluginObserver> observers;
  private BuildInManager buildInManager;
  private PluginListFetcher pluginListFetcher;
  private Context context;
  private boolean mCommonDuringFetching;
  private boolean mHostDuringFetching;
  /**
   * Only when this is set does getPluginInstance block, for up to 500 ms, waiting for init.
   */
  public volatile boolean shouldWaitMerge;
  private volatile boolean isInitialized;

  private PluginController()
  {
    this.lock = new ReentrantReadWriteLock();

    ConcurrentHashMap<String, CertainPlugin> hostPlugins = new ConcurrentHashMap();

    ConcurrentHashMap<String, CertainPlugin> outsidePlugins = new ConcurrentHashMap();

    this.newPlugins.append(1, hostPlugins);

    this.newPlugins.append(0, outsidePlugins);

    this.observers = new ArrayList();

    this.isInitialized = false;
  }

  public static PluginController getInstance()
  {
    return SingletonHolder.sInstance;
  }

  public PluginConfigurationInstance getPluginConfigurationInstance(String packageName)
  {
    CertainPlugin plugin = getCertainPluginByPackageName(packageName);
    if (plugin != null) {
      return plugin.getDisplayedPluginConfigurationInstance();
    }
    return null;
  }

  @Nullable
  public CertainPlugin getCertainPluginByPackageName(String packageName) {
    // The host map is searched first, so a package present in both maps resolves to the host
    // entry.
    CertainPlugin plugin = getCorrespondingPluginMap(true).get(packageName);
    if (plugin == null) {
      plugin = getCorrespondingPluginMap(false).get(packageName);
    }
    return plugin;
  }

  public PluginConfigurationInstance getCorrespondingInstance(PluginConfigurationInstance pci)
  {
    PluginConfigurationInstance instance = getPluginConfigurationInstance(pci, getCorrespondingPluginMap(true));
    if (instance == null) {
      instance = getPluginConfigurationInstance(pci, getCorrespondingPluginMap(false));
    }
    return instance;
  }

  /**
   * Walks pciInstances from the last element back and returns the first instance that compares
   * equal to or greater than pci. It returns null when pci or its package name is missing, or when
   * nothing qualifies.
   */
  private PluginConfigurationInstance getPluginConfigurationInstance(PluginConfigurationInstance pci, Map<String, CertainPlugin> map)
  {
    if ((pci != null) && (!TextUtils.isEmpty(pci.packageName))) {
      CertainPlugin plugin = map.get(pci.packageName);
      if (plugin != null) {
        List<PluginConfigurationInstance> pciInstances = plugin.pciInstances;
        for (int i = pciInstances.size() - 1; i >= 0; i--) {
          PluginConfigurationInstance instance = pciInstances.get(i);
          if (instance.compareTo(pci) >= 0) {
            return instance;
          }
        }
      }
    }

    return null;
  }

  public PluginConfigurationInstance getInstalledInstance(String packageName)
  {
    CertainPlugin plugin = getCertainPluginByPackageName(packageName);
    if (plugin != null) {
      return plugin.getInstalledInstance();
    }
    return null;
  }

  /**
   * Only the outside map is scanned, and a plugin counts when its displayed instance is installed.
   */
  public List<CertainPlugin> getInstalledPlugins()
  {
    List<CertainPlugin> list = new ArrayList();

    Map<String, CertainPlugin> map = getCorrespondingPluginMap(false);

    if (map != null) {
      Iterator<Map.Entry<String, CertainPlugin>> iterator = map.entrySet().iterator();

      while (iterator.hasNext()) {
        CertainPlugin certainPlugin = iterator.next().getValue();
        if (certainPlugin != null) {
          PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
          if ((instance != null) && (isPackageInstalled(instance)))
            list.add(certainPlugin);
        }
      }
    }
    return list;
  }

  /**
   * Matches pluginVer exactly, scanning from the end of the list; instances with an empty
   * pluginVer never match.
   */
  public PluginConfigurationInstance getPluginInstance(String packageName, String pluginVer) {
    CertainPlugin plugin = getCertainPluginByPackageName(packageName);
    if (plugin != null) {
      for (int i = plugin.pciInstances.size() - 1; i >= 0; i--) {
        PluginConfigurationInstance pci = plugin.pciInstances.get(i);
        if ((!TextUtils.isEmpty(pci.pluginVer)) && (TextUtils.equals(pci.pluginVer, pluginVer)))
          return pci;
      }
    }
    else {
      return null;
    }
    return null;
  }

  public PluginConfigurationInstance getPluginInstance(String packageName) {
    // This class never puts entries into plugins; the map serves only as the monitor that
    // initInside notifies. So this size check is true on every call, and the lookup below then
    // runs against the merged host and outside maps.
    if (this.plugins.size() == 0) {
      synchronized (this.plugins) {
        waitPluginMerge();
        getInnerPluginInstance(packageName);
      }
    }
    return getInnerPluginInstance(packageName);
  }

  private PluginConfigurationInstance getInnerPluginInstance(String packageName) {
    CertainPlugin plugin = getCertainPluginByPackageName(packageName);
    if (plugin != null) {
      return plugin.getDisplayedPluginConfigurationInstance();
    }
    return null;
  }

  /**
   * Must be called while holding the monitor of plugins, or Object.wait throws
   * IllegalMonitorStateException. It waits only when shouldWaitMerge is set and init has not yet
   * finished, for at most 500 ms,
   * and wakes early when initInside calls notifyAll after its merges. On interrupt it gives up
   * waiting and restores the interrupt flag for the caller.
   */
  private void waitPluginMerge()
  {
    if (this.shouldWaitMerge && !this.isInitialized)
      try {
        this.plugins.wait(500L);
      } catch (InterruptedException e) {
        PluginDebugLog.log(TAG, "wait plugin merge 500 ms");
        e.printStackTrace();
        Thread.currentThread().interrupt();
      }
    else
      PluginDebugLog.log(TAG, "no need to wait, plugin size=" + this.plugins.size());
  }

  public boolean isPackageInstalled(PluginConfigurationInstance pci)
  {
    if (pci != null) {
      BasePluginState pluginState = pci.pluginState;
      PluginDebugLog.log(TAG, "isPackageInstalled pluginState:" + pluginState.toString());
      if ((pluginState instanceof InstalledState)) {
        return true;
      }
    }
    PluginDebugLog.log(TAG, "isPackageInstalled fail");
    return false;
  }

  public boolean isPackageInstalled(String packageName)
  {
    boolean flag = false;
    if (!TextUtils.isEmpty(packageName)) {
      PluginConfigurationInstance pci = getPluginInstance(packageName);
      if (pci != null) {
        PluginDebugLog.log(TAG, "isPackageInstalled PluginConfigurationInstance not null:" + packageName);
        flag = isPackageInstalled(pci);
      } else {
        PluginDebugLog.log(TAG, "isPackageInstalled PluginConfigurationInstance null:" + packageName);
      }
    }
    return flag;
  }

  public boolean isPackageInstalledFast(String packageName)
  {
    PluginConfigurationInstance pluginConfigurationInstance = null;
    CertainPlugin certainPlugin = getCertainPluginByPackageName(packageName);
    if (certainPlugin != null) {
      pluginConfigurationInstance = certainPlugin.getDisplayedPluginConfigurationInstance();
    }
    PluginDebugLog.runtimeLog(TAG, "isPackageInstalledFast data is not ready, plugin size is empty");
    if (pluginConfigurationInstance != null) {
      return isPackageInstalled(pluginConfigurationInstance);
    }
    return false;
  }

  public void onPluginListChanged(@NonNull Map<String, CertainPlugin> insidePluginMap, @NonNull Map<String, CertainPlugin> outsidePluginMap)
  {
    super.onPluginListChanged(insidePluginMap, outsidePluginMap);
  }

  public void onPluginStateChanged(@NonNull PluginConfigurationInstance changedInstance)
  {
    PluginDebugLog.installLog(TAG, "changedInstance plugin: " + changedInstance.packageName + ", state " + changedInstance.pluginState);

    notifyPluginState(changedInstance);
  }

  /**
   * Persists the instance before observers are called, so an observer reading storage sees the new
   * state.
   */
  private void notifyPluginState(@NonNull PluginConfigurationInstance instance) {
    PluginDebugLog.log(TAG, "notifyPluginState:" + instance.packageName);
    PluginPersistenceManager.savePluginConfigurationInstance(this.context, instance);
    this.lock.readLock().lock();
    try {
      Iterator iterator = this.observers.iterator();

      while (iterator.hasNext()) {
        IPluginObserver pluginObserver = (IPluginObserver)iterator.next();
        if (pluginObserver.careAboutStateChange(instance))
          pluginObserver.onPluginStateChanged(instance);
      }
    }
    finally {
      this.lock.readLock().unlock();
    }
  }

  /**
   * The map handed to observers matches isHostList: the host map for host fetches and the outside
   * map otherwise.
   */
  private void notifyPluginListFetched(boolean newInfo, boolean isHostList) {
    this.lock.readLock().lock();
    try {
      for (IPluginObserver observer : this.observers)
        observer.onPluginListFetched(isHostList, newInfo, isHostList ? getCorrespondingPluginMap(true) : getCorrespondingPluginMap(false));
    }
    finally
    {
      this.lock.readLock().unlock();
    }
  }

  public boolean careAboutStateChange(@NonNull PluginConfigurationInstance instance)
  {
    return true;
  }

  public void onHostPluginAllInstalledChange(@NonNull PluginListInfo pluginListInfo)
  {
    notifyHostPluginAllInstalledChanged(pluginListInfo);
  }

  private void notifyHostPluginAllInstalledChanged(PluginListInfo pluginListInfo) {
    this.lock.readLock().lock();
    try {
      for (IPluginObserver observer : this.observers) {
        observer.onHostPluginAllInstalledChange(pluginListInfo);
      }
    }
    finally {
      this.lock.readLock().unlock();
    }
  }

  public void addPluginObserver(IPluginObserver observer)
  {
    // Wraps the observer with the calling thread's looper. The contains check in addInsideObserver
    // keeps a repeated registration from being added twice.
    addInsideObserver(new PluginWorkThreadObserver(observer, Looper.myLooper()));
  }

  private void addInsideObserver(IPluginObserver observer) {
    this.lock.writeLock().lock();
    try {
      if (!this.observers.contains(observer)) {
        this.observers.add(observer);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      this.lock.writeLock().unlock();
    }
  }

  /**
   * A fresh wrapper is built for removal, so the entry is found only if PluginWorkThreadObserver
   * equality compares the wrapped observer and not the looper.
   */
  public void removePluginObserver(IPluginObserver observer)
  {
    PluginWorkThreadObserver threadObserver = new PluginWorkThreadObserver(observer, null);
    this.lock.writeLock().lock();
    try {
      this.observers.remove(threadObserver);
    }
    catch (Exception e)
    {
    }
    finally
    {
      this.lock.writeLock().unlock();
    }
  }

  public boolean hasInitialized()
  {
    return this.isInitialized;
  }

  public void init(final Context context)
  {
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        PluginController.this.initInside(context);
      }
    });
  }

  /**
   * Runs on the work thread and only once. The merges run in a fixed order: persisted host
   * plugins, persisted outside plugins, then built-in ones. Waiters in getPluginInstance are woken
   * only after all three, and isInitialized is set before the broadcast so listeners see it as
   * true.
   */
  private void initInside(Context context)
  {
    PerformanceUtils.start();
    PluginDebugLog.formatLog(TAG, "PluginController initInside: isInitialized - %s", Boolean.valueOf(this.isInitialized));
    if (!this.isInitialized) {
      this.context = PluginUtil.ensureCtx(context);
      PluginCacheManager.getInstance().init();
      this.buildInManager = new BuildInManager(context);
      this.pluginListFetcher = new PluginListFetcher(context);
      this.pluginInstallationBridge = new PluginInstallationBridge(context);
      PluginConfigurationInstance.setDefaultAppProxy(PluginAppProxy.INSTANCE);

      mergeIntoPlugins(PluginPersistenceManager.getPlugins(context, true), CHANGE_FROM_LOCAL);

      mergeIntoPlugins(PluginPersistenceManager.getPlugins(context, false), CHANGE_FROM_LOCAL);

      mergeIntoPlugins(this.buildInManager.getPlugins(), CHANGE_FROM_BUILT_IN);

      synchronized (this.plugins) {
        this.isInitialized = true;
        this.plugins.notifyAll();
      }

      sendInitOverBroadcast();
    }

    PerformanceUtils.end();
  }

  private void sendInitOverBroadcast()
  {
    this.context.sendBroadcast(new Intent("plugin_center_module_init_over"));
  }

  /**
   * Ignored before init finishes or while a common fetch is pending. The flag is set and checked
   * on the work thread and cleared in the callback.
   */
  public void fetchCommonPluginList(final String packageName)
  {
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        if ((!PluginController.this.isInitialized) || (PluginController.this.mCommonDuringFetching)) {
          return;
        }
        PluginController.this.mCommonDuringFetching = true;
        PluginController.this.pluginListFetcher.getPluginList(packageName, new CommonCallback<PluginListInfo>() {
          public void onCallback(PluginListInfo info) {
            PluginController.this.mCommonDuringFetching = false;

            PluginDebugLog.log(PluginController.TAG, "outsideCertainPlugins -> " + info);
            boolean success;
            // A non-null but empty list still counts as success here, unlike the host fetch, which
            // treats an empty list as failure.
            if ((info == null) || (info.certainPlugins == null)) {
              success = false;
              PluginPingbackSender.pluginFetchFailed(false);
            }
            else {
              success = true;

              PluginController.this.mergeIntoPlugins(info.certainPlugins, CHANGE_FROM_NET);

              PluginController.this.fetchFollowUpProcess(packageName);
              PluginPingbackSender.pluginFetchSuccess(false);
            }

            PluginController.this.notifyPluginListFetched(success, false);
          }
        });
        PluginPingbackSender.pluginFetchStart(false);
      }
    });
  }

  public void fetchHostPluginList()
  {
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        if ((!PluginController.this.isInitialized) || (PluginController.this.mHostDuringFetching)) {
          return;
        }
        PluginController.this.mHostDuringFetching = true;
        PluginController.this.pluginListFetcher.getHostPluginList(new CommonCallback<PluginListInfo>() {
          public void onCallback(PluginListInfo info) {
            PluginController.this.mHostDuringFetching = false;
            boolean success = false;
            // The checks run in this order: an empty list, then free disk space, then the version
            // check. Only a list that passes all three is merged; any other outcome notifies
            // observers with newInfo false.
            if ((info == null) || (CollectionsUtil.isEmpty(info.certainPlugins))) {
              PluginController.this.notifyPluginListFetched(false, true);
              return;
            }if (!PluginController.this.isDiskSizeNeed(info.certainPlugins.size())) {
              PluginController.this.notifyPluginListFetched(false, true);
              PluginPingbackSender.cPluginHostCheckDiskSize(DeviceUtils.getAvailableInternalMemorySize());
              return;
            }if (!PluginController.this.hostPluginCantUpdate(info.certainPlugins)) {
              success = true;

              PluginController.this.mergeHostToInsidePlugins(info.certainPlugins);
              List neededCheckList = PluginController.this.getHostPluginCertainPlugins(info.hostPackageNameList);
              if (!CollectionsUtil.isEmpty(neededCheckList)) {
                PluginController.this.fetchHostFollowUpProcess(neededCheckList, info);
              }
            }
            PluginController.this.notifyPluginListFetched(success, true);
          }
        });
      }
    });
  }

  /**
   * Reserves 100 MB per host plugin against free internal storage, in the megabytes the log
   * reports. Example: 3 plugins need 300; with 250 available the result is false and the host list
   * is dropped.
   */
  private boolean isDiskSizeNeed(int hostPluginSize) {
    boolean result = true;
    int restAvailableSizeMb = DeviceUtils.getAvailableInternalMemorySize();
    int needSize = hostPluginSize * 100;
    if (restAvailableSizeMb < needSize) {
      result = false;
      PluginDebugLog.runtimeLog(TAG, "available disk size -> " + restAvailableSizeMb + "M, reserved disk size -> " + needSize + "M");
    }

    return result;
  }

  /**
   * Each listed package is looked up in the host map only.
   */
  private List<CertainPlugin> getHostPluginCertainPlugins(List<String> packageNames) {
    List certainPluginList = new ArrayList(4);

    for (String pkg : packageNames) {
      CertainPlugin certainPlugin = getCorrespondingPluginMap(true).get(pkg);
      certainPluginList.add(certainPlugin);
    }

    return certainPluginList;
  }

  /**
   * Each instance gets the host list info attached before it is downloaded or installed. The
   * download helper is started only when something needs downloading.
   */
  private void fetchHostFollowUpProcess(List<CertainPlugin> certainPluginList, @NonNull PluginListInfo hostPluginInformation)
  {
    List needDownloadList = new ArrayList();
    boolean hasNext = false;

    for (CertainPlugin certainPlugin : certainPluginList) {
      PluginConfigurationInstance needDownloadInstance = certainPlugin.getNeedDownloadPciInstance();
      if (needDownloadInstance != null) {
        needDownloadInstance.hostPluginInformation = hostPluginInformation;
        needDownloadList.add(needDownloadInstance);
        PluginDebugLog.runtimeLog(TAG, "fetchHostFollowUpProcess: download, pkg -> " + needDownloadInstance.packageName + ", ver -> " + needDownloadInstance.pluginVer);

        hasNext = true;
      }

      PluginConfigurationInstance needInstallInstance = certainPlugin.getNeedInstallPciInstance();
      if (needInstallInstance != null)
      {
        needInstallInstance.hostPluginInformation = hostPluginInformation;
        PluginPingbackSender.cPCHostInstall(needInstallInstance.packageName, needInstallInstance.pluginVer);
        this.pluginInstallationBridge.install(needInstallInstance, new InstallCallback(needInstallInstance, this.workHandler, this));

        PluginDebugLog.runtimeLog(TAG, "fetchHostFollowUpProcess: install, pkg -> " + needInstallInstance.packageName + ", ver -> " + needInstallInstance.pluginVer);

        hasNext = true;
      }
    }
    if (hasNext)
      PluginPingbackSender.pluginFetchStart(true);
    if (!needDownloadList.isEmpty())
      new PluginDownloadHelper(needDownloadList, "background download").download();
  }

  /**
   * With a non-empty packageName only that entry of the outside map is processed; an empty name
   * processes all entries.
   */
  private void fetchFollowUpProcess(String packageName)
  {
    Map map = getCorrespondingPluginMap(false);
    List downloadList = new ArrayList();

    boolean hasNext = false;
    Iterator iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // only the requested package is handled when a package name is given
      if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.equals(packageName, (CharSequence)entry.getKey()))) {
        continue;
      }

      CertainPlugin certainPlugin = (CertainPlugin)entry.getValue();

      PluginConfigurationInstance instance = certainPlugin.getNeedDownloadPciInstance();

      if (instance != null) {
        downloadList.add(instance);
        PluginDebugLog.runtimeLog(TAG, "fetchFollowUpProcess: download, pkg -> " + instance.packageName + ", ver -> " + instance.pluginVer);

        PluginPingbackSender.cDownloadAddAction(instance.packageName, instance.pluginVer);
        hasNext = true;
      }
      PluginConfigurationInstance pluginConfigurationInstance = certainPlugin.getNeedInstallPciInstance();
      if (pluginConfigurationInstance != null) {
        PluginPingbackSender.cPCCommonInstall(pluginConfigurationInstance.packageName, pluginConfigurationInstance.pluginVer);

        PluginDebugLog.runtimeLog(TAG, "fetchFollowUpProcess: install, pkg -> " + pluginConfigurationInstance.packageName + ", ver -> " + pluginConfigurationInstance.pluginVer);

        this.pluginInstallationBridge.install(pluginConfigurationInstance, new InstallCallback(pluginConfigurationInstance, this.workHandler, this));

        hasNext = true;
      }
    }
    if (hasNext)
      PluginPingbackSender.pluginFetchStart(false);
    new PluginDownloadHelper(downloadList, "auto download").download();
  }

  private void exportPluginListLog(List<CertainPlugin> list) {
    if (list != null)
      for (CertainPlugin item : list) {
        for (PluginConfigurationInstance pci : item.pciInstances) {
          PluginDebugLog.formatLog(TAG, "fetchPluginList packageName:%s, version:%s", new Object[] { pci.packageName, pci.pluginVer });
        }
      }
  }

  private void mergeHostToInsidePlugins(@NonNull List<CertainPlugin> list)
  {
    mergeIntoPlugins(list, CHANGE_FROM_HOST_NET);
  }

  /**
   * One refused package rejects the whole host list, because the caller then skips the merge and
   * reports failure.
   */
  private boolean hostPluginCantUpdate(@NonNull List<CertainPlugin> list) {
    boolean result = false;
    for (CertainPlugin hostCp : list) {
      CertainPlugin insideCp = getCorrespondingPluginMap(true).get(hostCp.getPackageName());
      if ((insideCp != null) && (hostPluginCantUpdate(insideCp, hostCp))) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * True means the update is refused. That happens when the existing inside plugin is newer than
   * the incoming host plugin, or when the incoming plugin has no highest-version instance at all.
   * A missing inside instance or an equal or higher incoming version allows the update.
   */
  private boolean hostPluginCantUpdate(CertainPlugin insideCp, CertainPlugin hostCp)
  {
    boolean result = true;
    PluginConfigurationInstance insidePci = insideCp.getHighestVersionPluginConfigurationInstance();
    PluginConfigurationInstance hostPci = hostCp.getHighestVersionPluginConfigurationInstance();

    if (hostPci != null) {
      if (insidePci == null) {
        result = false;
      }
      else if (hostPci.compareTo(insidePci) >= 0) {
        result = false;
      }
    }
    return result;
  }

  /**
   * changedFrom uses the CHANGE_FROM values: 0 for persisted data, 2 for built-in, 3 for the
   * common net list and 4 for the host net list. The order after the merge matters. Cleanup runs
   * only for 0. Pruning of non-displayed instances runs only for 3. The minimum-version check runs
   * for every source. Observers are notified only when something changed, so a merge that adds
   * nothing stays silent.
   */
  private void mergeIntoPlugins(@NonNull List<CertainPlugin> list, int changedFrom)
  {
    // list that ignores instances it already contains
    final List<PluginConfigurationInstance> changedInstances = new ArrayList<PluginConfigurationInstance>()
    {
      public boolean add(PluginConfigurationInstance pluginConfigurationInstance)
      {
        if (contains(pluginConfigurationInstance)) {
          return false;
        }
        return super.add(pluginConfigurationInstance);
      }
    };
    // Only for persisted data: instances whose state reports a change on restore are queued so
    // observers and storage hear about them even if nothing new is merged.
    if (changedFrom == CHANGE_FROM_LOCAL) {
      for (CertainPlugin certainPlugin : list) {
        for (PluginConfigurationInstance pci : certainPlugin.pciInstances) {
          if (pci.pluginState.onRestore()) {
            changedInstances.add(pci);
          }
        }
      }
    }
    CertainPlugin certainPlugin;
    for (CertainPlugin cp : list) {
      if (cp == null) {
        continue;
      }
      boolean isHostCertainPlugin = cp.isHostPlugin();
      PluginDebugLog.runtimeLog(TAG, "mergeIntoPlugins: hostPlugin -> " + isHostCertainPlugin);
      Map map = getCorrespondingPluginMap(isHostCertainPlugin);

      certainPlugin = (CertainPlugin)map.get(cp.getPackageName());
      if (certainPlugin == null) {
        map.put(cp.getPackageName(), cp);
        changedInstances.addAll(cp.pciInstances);

        StringBuilder sb = new StringBuilder(String.valueOf(changedFrom));
        for (PluginConfigurationInstance pci : cp.pciInstances) {
          sb.append("_").append(pci.packageName).append("_").append(pci.pluginVer);
        }
        PluginDebugLog.runtimeLog(TAG, "mergeIntoPlugins: outsideCp -> " + sb.toString());
      } else {
        mergeCertainPlugin(certainPlugin, cp, changedInstances, changedFrom);
      }
    }
    cleanUpPlugin(changedInstances, changedFrom);
    if (changedFrom == CHANGE_FROM_NET) {
      handleInactivePlugins(changedInstances);
    }
    handleNotSupportedPlugins(changedInstances);
    if (!changedInstances.isEmpty())
      notifyPluginListChanged(changedInstances, changedFrom);
  }

  private Map<String, CertainPlugin> getCorrespondingPluginMap(boolean isHostPlugin)
  {
    Map map;
    if (isHostPlugin) {
      map = this.newPlugins.get(1);
    }
    else {
      map = this.newPlugins.get(0);
    }
    return map;
  }

  private void cleanUpPlugin(List<PluginConfigurationInstance> changedInstances, int changedFrom)
  {
    if (changedFrom != CHANGE_FROM_LOCAL) {
      return;
    }

    if (!cleanUpPluginWhenApplicationUpdate(changedInstances))
      cleanUpOldPlugin(changedInstances);
  }

  private boolean isApkUpgradeOrLoadError()
  {
    boolean isNewApk = DynamicLoaderImpl.getInstance().isNewApk(this.context);
    boolean loadError = PluginPersistenceManager.isHostLoadError(this.context);
    PluginDebugLog.log(TAG, "cleanAllPlugin new Apk:" + isNewApk + " loadError:" + loadError);
    return (isNewApk) || (loadError);
  }

  /**
   * True only when the loader reports more than one APK and the current app version is strictly
   * higher than LAST_APP_VERSION.
   */
  private boolean isHostPluginUpgrade() {
    boolean result = true;

    boolean hostPluginUpgrade = !DynamicLoaderImpl.getInstance().isOneApk(this.context);

    PluginDebugLog.log(TAG, "hostPluginUpgrade:" + hostPluginUpgrade);
    if (hostPluginUpgrade) {
      String app_version = PluginProviderImpl.getInstance().getAppVersion();
      PluginDebugLog.log(TAG, "last app version:" + PluginConstance.LAST_APP_VERSION);
      PluginDebugLog.log(TAG, "current app version:" + app_version);
      if (VersionUtils.compareVersion(app_version, PluginConstance.LAST_APP_VERSION) > 0)
        result = true;
      else
        result = false;
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   * Two exclusive cases. A new APK or a recorded host load error resets the host flags and
   * uninstalls every host-map instance that allows it. Otherwise, a host plugin upgrade uninstalls
   * only host-map instances outside the host configuration. Both clear the stored so version. The
   * return value tells cleanUpPlugin whether the old-plugin pass is still needed.
   */
  private boolean cleanUpPluginWhenApplicationUpdate(List<PluginConfigurationInstance> changedInstances)
  {
    boolean result = false;

    if (isApkUpgradeOrLoadError()) {
      result = true;

      cleanHostPluginRelatedFlag();
      uninstallAllPlugin(changedInstances);

      PluginInstallUtils.clearSoVersion(this.context);
    } else if (isHostPluginUpgrade()) {
      result = true;

      PluginDebugLog.log(TAG, "host plugin upgrade");
      uninstallCorrespondingPlugin(changedInstances, true);

      PluginInstallUtils.clearSoVersion(this.context);
    }

    return result;
  }

  private void cleanHostPluginRelatedFlag() {
    PluginPersistenceManager.setHostAllInInstalled(this.context, PluginConstance.HOST_NOT_INSTALLED);
    PluginPersistenceManager.setHostPluginsConfig(this.context, "");
    PluginPersistenceManager.saveAppVersion(this.context, "");
    PluginPersistenceManager.setHostLoadError(this.context, false);
  }

  private void uninstallAllPlugin(List<PluginConfigurationInstance> changedInstances) {
    Map pluginMap = getCorrespondingPluginMap(true);
    uninstallAllPlugin(changedInstances, pluginMap);
  }

  /**
   * Instances with keepStrategy 1, or whose state forbids uninstall, survive; every other instance
   * in the given map is uninstalled.
   */
  private void uninstallAllPlugin(List<PluginConfigurationInstance> changedInstances, Map<String, CertainPlugin> pluginMap) {
    Iterator iterator = pluginMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      CertainPlugin certainPlugin = (CertainPlugin)entry.getValue();
      for (int i = 0; (certainPlugin != null) && (i < certainPlugin.pciInstances.size()); i++)
      {
        PluginConfigurationInstance pci = certainPlugin.pciInstances.get(i);
        if (pci == null) {
          continue;
        }

        if (pci.keepStrategy == 1)
          continue;
        if (!pci.pluginState.canUninstall())
          continue;
        this.pluginInstallationBridge.uninstall(pci, new UninstallCallBack(pci, this.workHandler, this));

        changedInstances.add(pci);
      }
    }
  }

  /**
   * The flag only changes the log line; both callers get the same filtering. When the host plugin
   * configuration is empty, every instance is skipped and nothing is uninstalled. Uninstalled
   * instances are added to changedInstances so they are persisted and announced.
   */
  private void uninstallCorrespondingPlugin(List<PluginConfigurationInstance> changedInstances, boolean flag) {
    PluginDebugLog.log(TAG, "uninstallCorrespondingPlugin all:" + flag);
    Map pluginMap = getCorrespondingPluginMap(true);
    Iterator iterator = pluginMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry pluginEntry = (Map.Entry)iterator.next();
      if (pluginEntry.getValue() == null)
        continue;
      for (PluginConfigurationInstance pci : ((CertainPlugin)pluginEntry.getValue()).pciInstances)
      {
        if ((PluginUtils.hostPluginConfigurationEmpty(this.context)) || (PluginUtils.inHostConfiguration(pci)))
        {
          continue;
        }

        if ((pci == null) || (pci.keepStrategy == 1))
        {
          continue;
        }if (pci == null)
        {
          continue;
        }if (!pci.pluginState.canUninstall()) {
          continue;
        }
        this.pluginInstallationBridge.uninstall(pci, new UninstallCallBack(pci, this.workHandler, this));

        changedInstances.add(pci);
      }
    }
  }

  private void cleanUpOldPlugin(List<PluginConfigurationInstance> changedInstances)
  {
    uninstallCorrespondingPlugin(changedInstances, false);
  }

  private void handleNotSupportedPlugins(List<PluginConfigurationInstance> changedInstances) {
    Map insidePluginMap = getCorrespondingPluginMap(true);
    handleNotSupportedPlugins(insidePluginMap, changedInstances);
    Map outsidePluginMap = getCorrespondingPluginMap(false);
    handleNotSupportedPlugins(outsidePluginMap, changedInstances);
  }

  /**
   * Also gives any instance lacking an app proxy a fresh PluginAppProxy. Instances below their
   * minimum supported version are uninstalled only when their state allows going offline.
   */
  private void handleNotSupportedPlugins(Map<String, CertainPlugin> pluginMap, List<PluginConfigurationInstance> changedInstances) {
    Iterator iterator = pluginMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry pluginEntry = (Map.Entry)iterator.next();
      for (PluginConfigurationInstance pluginConfigurationInstance : ((CertainPlugin)pluginEntry.getValue()).pciInstances) {
        if (pluginConfigurationInstance.getAppProxy() == null) {
          pluginConfigurationInstance.setAppProxy(new PluginAppProxy());
        }

        if ((!pluginConfigurationInstance.isSupportMinVersion()) && (pluginConfigurationInstance.pluginState.canOffLine()))
        {
          this.pluginInstallationBridge.uninstall(pluginConfigurationInstance, new UninstallCallBack(pluginConfigurationInstance, this.workHandler, this));

          changedInstances.add(pluginConfigurationInstance);
        }
      }
    }
  }

  private void handleInactivePlugins(List<PluginConfigurationInstance> changedInstances) {
    Map map = getCorrespondingPluginMap(false);
    handleInactivePlugins(map, changedInstances);
  }

  /**
   * Runs only on the outside map. Every instance other than the displayed one, compared by
   * reference, is uninstalled if its state allows it.
   */
  private void handleInactivePlugins(Map<String, CertainPlugin> nowPluginMap, List<PluginConfigurationInstance> changedInstances) {
    Iterator iterator = nowPluginMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry pluginEntry = (Map.Entry)iterator.next();
      CertainPlugin certainPlugin = (CertainPlugin)pluginEntry.getValue();
      PluginConfigurationInstance displayedPci = certainPlugin.getDisplayedPluginConfigurationInstance();
      for (PluginConfigurationInstance pci : certainPlugin.pciInstances)
        if ((pci != displayedPci) && (pci.pluginState.canUninstall())) {
          this.pluginInstallationBridge.uninstall(pci, new UninstallCallBack(pci, this.workHandler, this));

          changedInstances.add(pci);
        }
    }
  }

  /**
   * Incoming instances are matched to existing ones by compareTo == 0, not by identity. A matched
   * one is not added. For net or built-in sources its targetVersion may be updated, and it is
   * marked changed only when that update took effect. An unmatched one is re-parented to target
   * and appended. Example: target holds versions 1 and 2 and cp brings 2 and 3; only 3 is appended
   * and logged under "in".
   */
  private void mergeCertainPlugin(CertainPlugin target, CertainPlugin cp, List<PluginConfigurationInstance> changedInstances, int changedFrom)
  {
    boolean canAdd = true;
    StringBuilder outSB = new StringBuilder();
    StringBuilder inSB = new StringBuilder();
    for (PluginConfigurationInstance outsidePci : cp.pciInstances) {
      canAdd = true;
      for (PluginConfigurationInstance capturedPci : target.pciInstances) {
        if (outsidePci.compareTo(capturedPci) != 0) {
          continue;
        }

        canAdd = false;

        if ((changedFrom == CHANGE_FROM_NET) || (changedFrom == CHANGE_FROM_BUILT_IN)) {
          if (capturedPci.setTargetVersionIfNeed(outsidePci.targetVersion)) {
            changedInstances.add(capturedPci);
          }

        }

      }

      if (canAdd) {
        outsidePci.certainPlugin = target;
        target.pciInstances.add(outsidePci);
        changedInstances.add(outsidePci);

        inSB.append("_").append(outsidePci.packageName).append("_").append(outsidePci.pluginVer);
      }

      outSB.append("_").append(outsidePci.packageName).append("_").append(outsidePci.pluginVer);
    }

    PluginDebugLog.runtimeLog(TAG, "mergeCertainPlugin: out -> " + outSB.toString());
    PluginDebugLog.runtimeLog(TAG, "mergeCertainPlugin: in -> " + inSB.toString());
  }

  /**
   * Local restores (0) are not written back, since they came from storage. The host net source (4)
   * saves only the host map; every other source saves only the outside map. Observers are attached
   * to every instance before listeners are told, so later state changes of these instances reach
   * this controller.
   */
  private void notifyPluginListChanged(List<PluginConfigurationInstance> changedInstances, int changedFrom)
  {
    if (changedFrom != CHANGE_FROM_LOCAL) {
      PluginDebugLog.log(TAG, "notifyPluginListChanged from:" + changedFrom);
      Map hostPluginMap = getCorrespondingPluginMap(true);
      if (changedFrom == CHANGE_FROM_HOST_NET) {
        PluginPersistenceManager.savePlugins(this.context, hostPluginMap, true);
      }
      else {
        Map outsidePluginMap = getCorrespondingPluginMap(false);
        PluginPersistenceManager.savePlugins(this.context, outsidePluginMap, false);
      }
    }

    Map insidePluginMap = getCorrespondingPluginMap(true);
    setAllPluginsObserver(insidePluginMap);

    Map outsidePluginMap = getCorrespondingPluginMap(false);
    setAllPluginsObserver(outsidePluginMap);

    // notifyPluginState takes the read lock again while it is held here. A ReentrantReadWriteLock
    // allows the same thread to re-acquire its read lock, and notifyPluginState also persists each
    // changed instance.
    this.lock.readLock().lock();
    try {
      for (IPluginObserver observer : this.observers) {
        observer.onPluginListChanged(insidePluginMap, outsidePluginMap);
      }
      for (PluginConfigurationInstance instance : changedInstances) {
        notifyPluginState(instance);
      }
    } finally {
      this.lock.readLock().unlock();
    }
  }

  /**
   * Registers this controller on every instance so that state changes come back through
   * onPluginStateChanged. RelyOn instances are also registered as observers of this controller,
   * without the work-thread wrapper.
   */
  private void setAllPluginsObserver(Map<String, CertainPlugin> pluginMap) {
    Iterator iterator = pluginMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry pluginEntry = (Map.Entry)iterator.next();
      for (PluginConfigurationInstance pci : ((CertainPlugin)pluginEntry.getValue()).pciInstances)
      {
        pci.addPluginObserver(this);

        if (pci.getAppProxy() == null) {
          pci.setAppProxy(new PluginAppProxy());
        }

        if ((pci instanceof RelyOnPluginConfigurationInstance))
          addInsideObserver((RelyOnPluginConfigurationInstance)pci);
      }
    }
  }

  /**
   * The request is resolved to the instance held in the maps, so state changes land on the tracked
   * object. The start pingback is sent before the canInstall check, so it fires even when
   * installation is skipped.
   */
  public void installPlugin(PluginConfigurationInstance intent)
  {
    final PluginConfigurationInstance pci = intent;
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        PluginConfigurationInstance correspondingPci = PluginController.this.getCorrespondingInstance(pci);
        PluginDebugLog.runtimeLog(PluginController.TAG, "installPlugin: correspondingPci -> " + correspondingPci);
        if (correspondingPci == null) {
          return;
        }
        PluginPingbackSender.cControllerInstallStart(correspondingPci.pluginVer, correspondingPci.pluginState.stateLevel);

        if (!correspondingPci.pluginState.canInstall()) {
          return;
        }
        PluginController.this.pluginInstallationBridge.install(correspondingPci, new InstallCallback(correspondingPci, PluginController.this.workHandler, PluginController.this));
      }
    });
  }

  /**
   * True only if every entry's displayed instance has an installed, equal-version counterpart in
   * the host map. An empty list gives true.
   */
  private boolean isHostAllInstalled(List<CertainPlugin> list)
  {
    boolean result = true;
    for (CertainPlugin certainPlugin : list) {
      PluginConfigurationInstance instance = certainPlugin.getDisplayedPluginConfigurationInstance();
      if (!inInsideAndInstall(instance)) {
        result = false;
      }
    }
    return result;
  }

  private boolean inInsideAndInstall(PluginConfigurationInstance instance) {
    boolean result = false;
    Map insidePluginMap = getCorrespondingPluginMap(true);
    if (instance != null) {
      CertainPlugin certainPlugin = (CertainPlugin)insidePluginMap.get(instance.packageName);
      if (certainPlugin != null) {
        for (PluginConfigurationInstance pci : certainPlugin.pciInstances) {
          if ((TextUtils.equals(instance.packageName, pci.packageName)) && ((pci.pluginState instanceof InstalledState)) && (pci.compareTo(instance) == 0))

          {
            result = true;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Unlike install and uninstall, this uses the passed instance as is, without resolving it
   * against the maps.
   */
  public void downloadPlugin(PluginConfigurationInstance instance, final String reason)
  {
    final PluginConfigurationInstance instanceFinal = instance;
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        if ((instanceFinal == null) || (!instanceFinal.pluginState.canDownload())) {
          return;
        }
        List list = new ArrayList();
        list.add(instanceFinal);
        new PluginDownloadHelper(list, reason).download();
      }
    });
  }

  public BasePluginState getPluginState(String packageName)
  {
    PluginConfigurationInstance instance = getPluginConfigurationInstance(packageName);
    if (instance != null) {
      return instance.pluginState;
    }
    return null;
  }

  /**
   * Resolved against the maps like installPlugin; it returns quietly when no match exists or the
   * state forbids uninstall.
   */
  public void unInstallPlugin(PluginConfigurationInstance instance)
  {
    final PluginConfigurationInstance pciFinal = instance;
    this.workHandler.getWorkHandler().post(new Runnable() {
      public void run() {
        PluginConfigurationInstance correspondingPci = PluginController.this.getCorrespondingInstance(pciFinal);
        if ((correspondingPci == null) || (!correspondingPci.pluginState.canUninstall())) {
          return;
        }
        PluginDebugLog.installFormatLog(PluginController.TAG, "uninstall plugin %s,version:%s", new Object[] { correspondingPci.packageName, correspondingPci.pluginVer });

        PluginController.this.pluginInstallationBridge.uninstall(correspondingPci, new UninstallCallBack(correspondingPci, PluginController.this.workHandler, PluginController.this));
      }
    });
  }

  /**
   * The stateless proxy set on instances. isPluginRunning and canKillBackgroundPlugin always
   * return false, and install and unregister calls are routed to the singleton controller.
   */
  private static class PluginAppProxy
    implements IPluginAppProxy
  {
    private static final PluginController.PluginAppProxy INSTANCE = new PluginController.PluginAppProxy();

    public void installPlugin(PluginConfigurationInstance pci)
    {
      PluginController.getInstance().installPlugin(pci);
    }

    public void unregisterObserver(RelyOnPluginConfigurationInstance pci)
    {
      PluginController.getInstance().removePluginObserver(pci);
    }

    public boolean isPluginRunning(PluginConfigurationInstance instance)
    {
      return false;
    }

    public boolean canKillBackgroundPlugin(PluginConfigurationInstance target)
    {
      return false;
    }

    public String getAppVersion()
    {
      return PluginProviderImpl.getInstance().getAppVersion();
    }

    public String getTargetAppVersion()
    {
      return VersionUtils.getTargetAppVersion(false);
    }



    public String getTargetHostVersion()
    {
      return VersionUtils.getTargetHostVersion(false);
    }


    public boolean isHostAllLoad(List<CertainPlugin> certainPlugins)
    {
      return PluginController.getInstance().isHostAllInstalled(certainPlugins);
    }
  }

  /**
   * The instance is created when this holder class is first loaded, on the first getInstance call,
   * and JVM class initialization makes that creation thread-safe.
   */
  private static class SingletonHolder
  {
    private static PluginController sInstance = new PluginController();
  }
}
