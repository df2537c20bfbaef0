package com.norlelor.video.plugincenter.pingback;

import android.os.Build;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.download.network.http.URLCodec;
import com.norlelor.video.plugincenter.download.utils.DeviceUtil;
import com.norlelor.video.plugincenter.util.VersionUtils;

/**
 * Device and host values for pingbacks, computed once when first used and then fixed for the life
 * of the process, including the session id rn.
 */
public class PluginPingbackProvider {

    private final String mP2;
    // android当前版本版本号
    private final String mV;
    // android母包版本号
    private final String mHostv;
    // 固件版本
    private final String mFirmver;
    // 宿主产品标识
    private final String mDt;
    // mac地址
    private final String mMac;
    // 用户统一标识
    private final String mU;
    // 设备标识ID
    private final String mDeviceid;
    // 用户会话标识
    private final String mRn;
    // 硬件版本
    private final String mHwver;
    // 芯片型号信息
    private final String mChip;
    // 内存信息
    private final String mMemory;
    // 进程id
    private final String mProcessId;
    // 宿主分辨率
    private final String mRe;
    // android 系统API级别
    private final String mOs;
    // cpu核数
    private final String mCore;
    // 插件当前所在的进程
    private final String mProcessName;
    // 启动模式：one 或 plugin
    private final String mLaunchMode;

    public static PluginPingbackProvider getInstance() {
        // The holder class is initialised on first access, and the JVM makes that initialisation
        // thread-safe.
        return PluginPingbackProvider.SingletonHandler.sSingleton;
    }

    private PluginPingbackProvider() {
        IHostBuild hostModule = ModuleManager.getModule("HostBuild", IHostBuild.class);

        // Text values are URL-encoded here. Plain numbers, the memory label and the launch mode
        // are left as they are.
        mP2 = URLCodec.encode(hostModule.getPingback());
        mV = VersionUtils.getAppVersion(PluginEnv.getApplication());
        mHostv = URLCodec.encode(hostModule.getHostVersion());
        mFirmver = URLCodec.encode(Build.DISPLAY);
        mDt = URLCodec.encode(hostModule.getUUID());
        mMac = URLCodec.encode(getMacAddress());
        mU = URLCodec.encode(PingbackParamProvider.getAnonymity());
        mDeviceid = URLCodec.encode(PingbackParamProvider.getPassportDeviceId(PluginEnv.getApplicationContext()));
        mRn = URLCodec.encode(PingbackParamProvider.getSessionId());
        // Spaces in the model name become "-" before encoding.
        mHwver = URLCodec.encode(Build.MODEL.replace(" ", "-"));
        mChip = URLCodec.encode(DeviceUtil.getHardwareInfo());
        mMemory = getMemorySize();
        mProcessId = String.valueOf(android.os.Process.myPid());
        mRe = URLCodec.encode(DeviceUtil.getDisplayMetrics(PluginEnv.getApplicationContext()));
        mOs = String.valueOf(Build.VERSION.SDK_INT);
        mCore = String.valueOf(DeviceUtil.getCpuCoreNums());
        mProcessName = URLCodec.encode(ProcessHelper.getCurrentProcessName(PluginEnv.getApplication()));
        mLaunchMode = DynamicLoaderImpl.getInstance().isOneApk(PluginEnv.getApplicationContext()) ? "one" : "plugin";
    }

    private String getMacAddress() {
        String macAddr = DeviceUtil.getMacAddr();

        // Uppercase and dash-separated, e.g. "aa:bb:cc:00:11:22" gives "AA-BB-CC-00-11-22". A
        // missing MAC gives "".
        return !TextUtils.isEmpty(macAddr) ? macAddr.toUpperCase().replace(":", "-") : "";
    }


    private String getMemorySize() {
        int memory = DeviceUtil.getTotalMemory();// 内存信息
        // Same rule as PingbackParamProvider.getMemorySize: values above 1024 become whole "G",
        // truncated.
        return memory > 1024 ? (memory / 1024) + "G" : memory + "M";
    }

    public String getP2() {
        return mP2;
    }

    public String getV() {
        return mV;
    }

    public String getHostv() {
        return mHostv;
    }

    public String getFirmver() {
        return mFirmver;
    }

    public String getDt() {
        return mDt;
    }

    public String getMac() {
        return mMac;
    }

    public String getU() {
        return mU;
    }

    public String getDeviceid() {
        return mDeviceid;
    }

    public String getRn() {
        return mRn;
    }

    public String getHwver() {
        return mHwver;
    }

    public String getChip() {
        return mChip;
    }

    public String getMemory() {
        return mMemory;
    }

    public String getProcessId() {
        return mProcessId;
    }

    public String getRe() {
        return mRe;
    }

    public String getOs() {
        return mOs;
    }

    public String getCore() {
        return mCore;
    }

    public String getProcessName() {
        return mProcessName;
    }

    public String getLaunchMode() {
        return mLaunchMode;
    }

    private static class SingletonHandler {
        private static PluginPingbackProvider sSingleton = new PluginPingbackProvider();
    }
}
