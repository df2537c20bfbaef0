package com.norlelor.video.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.androidN.IHostAppHelper;
import com.norlelor.video.interfaceExternal.HostBuildImpl;

@Keep
public class HostAppHelper implements IHostAppHelper {

  private final static String TAG = "HostAppHelper";
  //使用dex参数
  private static final String CONFIG_DEX_INSTALL_SUCCESS = "dex_install_success";
  private static final String CONFIG_DEX_NAME = "dex_config";
  private static final String CONFIG_DEX_UUID = "dex_uuid";
  private static final String CONFIG_DEX_VERSION = "dex_version";
  /**
   * Static and only ever set to true here. Once a change is seen, every later check in this
   * process reports a new apk, even after saving.
   */
  private static boolean sIsNewApk = false;

  /**
   * Holder-class idiom: the instance is created when SingletonHandler is first touched, and the
   * JVM's class initialisation makes that thread-safe.
   */
  public static HostAppHelper getInstance() {
    return SingletonHandler.ha;
  }

  @Override public void initialize(Context context) {
    HostBuildImpl.getInstance().load(context);
  }

  @Override public boolean isMainProcess(Context context) {
    boolean isMainProcess = ProcessHelper.isHostProcess(context);
    Log.d(TAG, "is main process =  -> " + isMainProcess);
    return isMainProcess;
  }

  @Override public boolean isFirstStart(Context context) {
    // A start counts as first when the host build changed or no successful dex install has been
    // recorded.
    return isNewApk(context) || !getDexInstallStatus(context);
  }

  /**
   * The current UUID and host version are saved with the flag so the next isNewApk call compares
   * against them.
   */
  @Override public void saveDexInstallStatus(Context context, boolean isInstalled) {
    SharedPreferences.Editor sharedPreferences =
        context.getSharedPreferences(CONFIG_DEX_NAME, Context.MODE_PRIVATE).edit();
    sharedPreferences.putBoolean(CONFIG_DEX_INSTALL_SUCCESS, isInstalled);
    sharedPreferences.putString(CONFIG_DEX_UUID, HostBuildImpl.getInstance().getUUID());
    sharedPreferences.putString(CONFIG_DEX_VERSION, HostBuildImpl.getInstance().getHostVersion());
    // apply() updates the in-memory preferences at once and writes to disk in the background.
    sharedPreferences.apply();
  }

  @Override public boolean getDexInstallStatus(Context context) {
    boolean isSuc = context.getSharedPreferences(CONFIG_DEX_NAME, Context.MODE_PRIVATE)
        .getBoolean(CONFIG_DEX_INSTALL_SUCCESS, false);
    return isSuc;
  }

  /**
   * Either a UUID change or a host version change marks the apk as new. Both are checked and
   * logged.
   */
  private boolean isNewApk(Context context) {
    String currentUUID = HostBuildImpl.getInstance().getUUID();
    String oldUUID = getUUID(context);
    Log.d(TAG, "current id -> " + currentUUID + ", old id -> " + oldUUID);
    if (!currentUUID.equals(oldUUID)) {
      Log.d(TAG, "uuid change");
      sIsNewApk = true;
    }
    String currentVersionName = HostBuildImpl.getInstance().getHostVersion();
    String oldVersionName = getDexVersion(context);
    Log.d(TAG, "current version -> " + currentVersionName + ", old version -> " + oldVersionName);
    if (!oldVersionName.equals(currentVersionName)) {
      Log.d(TAG, "version change");
      sIsNewApk = true;
    }
    Log.d(TAG, "sIsNewApk -> " + sIsNewApk);
    return sIsNewApk;
  }

  private String getUUID(Context context) {
    SharedPreferences pre = context.getSharedPreferences(CONFIG_DEX_NAME, Context.MODE_PRIVATE);
    return pre.getString(CONFIG_DEX_UUID, "");
  }

  private String getDexVersion(Context context) {
    SharedPreferences pre = context.getSharedPreferences(CONFIG_DEX_NAME, Context.MODE_PRIVATE);
    return pre.getString(CONFIG_DEX_VERSION, "");
  }

  private static class SingletonHandler {
    @SuppressLint("StaticFieldLeak") private static HostAppHelper ha = new HostAppHelper();
  }
}
