package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.module.plugincenter.api.IDynamicLoad;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.PluginPersistenceManager;
import com.norlelor.video.plugincenter.util.HostPref;
import com.norlelor.video.plugincenter.util.VersionUtils;

@Keep
@com.norlelor.annotation.module.Module(api = IDynamicLoad.class, value = "DynamicLoad", process = "MAIN", v2 = true)
public class DynamicLoaderImpl extends BaseDynamicLoadModule {
    private static final String TAG = "DynamicLoader";

    /**
     * volatile works with the double check in getInstance so another thread never sees a
     * half-built instance.
     */
    private static volatile DynamicLoaderImpl sInstance;

    // 版本是否有改变：0 为否、1 为新装、2 为升级
    private int uuidChange = 0;
    private boolean uuidChangeFromEmpty = false;

    private static boolean sIsOneApk = true;
    private static boolean sIsNewApk = false;

    // 首次调用 isOneApk 时赋值，之后直接返回缓存结果
    private static String sMark = "";

    private DynamicLoaderImpl() {

    }

    @SingletonMethod(false)
    public static DynamicLoaderImpl getInstance() {
        if (sInstance == null) {
            synchronized (DynamicLoaderImpl.class) {
                if (sInstance == null) {
                    sInstance = new DynamicLoaderImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * 判断是否按单包运行：宿主有变化时返回 true，宿主插件已全部安装时返回 false，
     * 结果在首次调用后缓存
     */
    @Override
    public boolean isOneApk(Context context) {
        // The mark is set before the checks run, so every later call in the process returns the
        // cached flag, even if the stored host data changes afterwards.
        if (!sMark.isEmpty()) {
            Log.d(TAG, "mark not empty");
            return sIsOneApk;
        } else
            sMark = "mark";

        // A changed host always forces single-package mode. Only an unchanged host whose plugins
        // are recorded as fully installed switches to plugin mode; otherwise the default true
        // stands.
        if (isNewApk(context)) {
            Log.d(TAG, "apk upgrade");
            sIsOneApk = true;
            return sIsOneApk;
        } else if (TextUtils.equals(
                PluginPersistenceManager.isHostAllInInstalled(context),
                PluginConstance.HOST_INSTALLED)) {
            Log.d(TAG, "launch plugin");
            sIsOneApk = false;
        }

        Log.d(TAG, "is one apk/mark = " + sIsOneApk + "/" + sMark);
        return sIsOneApk;
    }

    /**
     * 根据 uuid 或版本号判断宿主是否有变化
     */
    @Override
    public boolean isNewApk(Context context) {
        // 1.获取当前的UUID
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        String currentUuid = hostBuild.getUUID();
        String oldUUid = HostPref.getHostUUID(context);

        Log.d(TAG, "current id = " + currentUuid + ", old id = " + oldUUid);
        // The new UUID is stored at once, so the change is reported only on the first run after
        // install or upgrade. An empty stored value counts as a fresh install (1), any other
        // differing value as an upgrade (2).
        if (!currentUuid.equals(oldUUid)) {
            HostPref.setHostUUID(context, currentUuid);
            Log.d(TAG, "uuid change");
            uuidChange = TextUtils.isEmpty(oldUUid) ? 1 : 2;
            sIsNewApk = true;
        }

        // 2.获取当前宿主版本
        String currentVer = hostBuild.getHostVersion();
        String oldVer = HostPref.getHostVersion(context);

        Log.d(TAG, "current version = " + currentVer + ", old version = " + oldVer);
        // Only a higher version resets the all-installed flag, so host plugins must be fetched
        // again; an equal or lower version leaves the record untouched.
        if (VersionUtils.compareVersion(currentVer, oldVer) > 0) {
            PluginPersistenceManager.setHostAllInInstalled(context, PluginConstance.HOST_NOT_INSTALLED);
            HostPref.setHostVersion(context, currentVer);
            Log.d(TAG, "version change");
            sIsNewApk = true;
        }

        // sIsNewApk is static and never reset here, so once true it stays true for later calls in
        // the same process.
        return sIsNewApk;
    }

    /**
     * UUID有变化时，其值
     * 0 ： 没有变化
     * 1 ： 新装
     * 2 ： 升级
     */
    @Override
    public int isUUIDChange() {
        return uuidChange;
    }
}
