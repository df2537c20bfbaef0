package com.norlelor.video.app.tob.qualificationcontrol;

import android.os.Build;

import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.tob.IToBFeatures;
import com.norlelor.video.lib.share.utils.EmptyUtils;

/**
 * Keeps all state in static fields, so every instance shares the same device list and match
 * result.
 */
public class QualiControlDataProvider implements IToBFeatures {
    private static final String TAG = "QualiControlDataProvider";
    private static QualiControlDataProvider instance;
    private static boolean inQCDevList = false;
    private static QualiControlDevModel[] devices;
    private static QualiControlDevModel currentDevice;
    private static String qcConfig;

    public static final String KEY_LIST = "qc_devices";
    public static final String KEY_DEFAULT_CONFIG = "qc_config";

    /**
     * Creates the instance lazily and runs fillData2 on every call. Disk is read again only while
     * some state is still null. When no list is cached, devices stays null and the disk read is
     * retried on each call.
     */
    public static QualiControlDataProvider getInstance() {
        if (instance == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "init instance");
            }
            instance = new QualiControlDataProvider();
        } else {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG, "mInstance: " + instance.toString());
            }
        }
        fillData2();
        return instance;
    }

    @Override
    public void clear() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "clear()");
        }
        if (currentDevice != null) {
            currentDevice = null;
        }
        if (instance != null) {
            instance = null;
        }
        if(qcConfig != ""){
            qcConfig = "";
        }
        if (devices != null) {
            devices = null;
        }
        inQCDevList = false;
    }

    private static void fillData2() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "fillData()");
        }
        // Order matters. Defaults must be supplied before matching so the matched entry carries a
        // config. checkCurrentDevice must run last because it reads what the match stored.
        if (devices == null || qcConfig == null || currentDevice == null) {
            devices = loadDevices();
            if (devices != null) {
                qcConfig = readDiskString(KEY_DEFAULT_CONFIG);
                supplyQcConfig();
                setCurrentQCModel2();
                checkCurrentDevice();
            }
        }
    }

    // Devices without their own config fall back to the default config
    private static void supplyQcConfig() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "supply()");
        }
        if (!EmptyUtils.isNull(devices)) {
            for(QualiControlDevModel device: devices) {
                if (EmptyUtils.isNull(device.getQc_config())) {
                    if (EmptyUtils.isNull((Object) qcConfig)) break;
                    device.setQc_config(qcConfig);
                }
            }
        }
    }

    private static void setCurrentQCModel2() {
        String model = Build.MODEL;
        // Falls back to Build.HARDWARE when DeviceUtils reports no hardware string.
        String hardware = !StringUtils.isEmpty(DeviceUtils.getHardwareInfo()) ? DeviceUtils.getHardwareInfo() : Build.HARDWARE;
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "setCurrentQCModel(), model:" + Build.MODEL + ", DeviceUtils.getHardwareInfo():" + DeviceUtils.getHardwareInfo() +
                    ", hardware:" + hardware);
        }
        if (currentDevice == null) {
            currentDevice = new QualiControlDevModel();
        }
        currentDevice.setModel(model);
        currentDevice.setChip(hardware);
        for (QualiControlDevModel device : devices) {
            // Both model and chip must match exactly, with case counting, and the first match
            // wins. With no match, any config from an earlier load stays in currentDevice.
            if (device.getModel().equals(currentDevice.getModel()) && device.getChip().equals(currentDevice.getChip())) {
                currentDevice.fillQcConfig(device.getQc_config());
                break;
            }
        }
    }

    public static QualiControlDevModel[] loadDevices() {
        return CacheHelper.getDiskCache().get(KEY_LIST, QualiControlDevModel[].class);
    }

    public static String readDiskString(String key) {
        return CacheHelper.getDiskCache().get(key, String.class);
    }

    /**
     * Sets inQCDevList only when a config was matched. Only clear sets it back to false.
     */
    public static void checkCurrentDevice() {
        if (EmptyUtils.isNull(currentDevice) || EmptyUtils.isNull(currentDevice.getCurrentQCConfig())) {
            LogUtils.d(TAG, "this device is not in qualicontrol device list");
        } else {
            inQCDevList = true;
            LogUtils.d(TAG, "current device " + currentDevice.toString() +
                    " is in qualicontrol device list, model:" + currentDevice.getModel() + ", hardware:" + currentDevice.getChip() + ", current config:" + currentDevice.getCurrentQCConfig().toString());

        }
    }

    @Override
    public boolean isInDevList() {
        LogUtils.d(TAG, "isInQCDevList:" + inQCDevList);
        return inQCDevList;
    }

    @Override
    public boolean isSupportHomepagePlay() {
        // Outside the list this returns true. Inside the list, a missing or non-"true" value
        // returns false.
        if(isInDevList()){
            String switchValue = currentDevice.getCurrentQCConfig().getSupportHomepagePlay();
            boolean value = parseSwitch(switchValue);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"isSupportHomepagePlay():"+value);
            }
            return value;
        }
        return true;
    }

    @Override
    public boolean isSupportBackToHomepage() {
        // Outside the list this switch is off.
        if(isInDevList()){
            String switchValue = currentDevice.getCurrentQCConfig().getSupportBackToHomepage();
            boolean value = parseSwitch(switchValue);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"isSupportBackToHomepage():"+value);
            }
            return value;
        }
        return false;
    }

    @Override
    public boolean isSupportfilterJavaAndNativeCrash() {
        if(isInDevList()){
            String switchValue = currentDevice.getCurrentQCConfig().getSupportfilterJavaAndNativeCrash();
            boolean value = parseSwitch(switchValue);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"isSupportfilterJavaAndNativeCrash():"+value);
            }
            return value;
        }
        return false;
    }

    @Override
    public boolean isSupportGaintAd() {
        if(isInDevList()){
            String switchValue = currentDevice.getCurrentQCConfig().getSupportGaintAd();
            boolean value = parseSwitch(switchValue);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"isSupportGaintAD():"+value);
            }
            return value;
        }
        return false;
    }

    @Override
    public boolean isSupportGif() {
        // Like homepage play, this defaults to true only outside the list.
        if(isInDevList()){
            String switchValue = currentDevice.getCurrentQCConfig().getSupportGif();
            boolean value = parseSwitch(switchValue);
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"SupportGif():"+value);
            }
            return value;
        }
        return true;
    }

    /**
     * Matches "true" in any case. For example, "TRUE" gives true, while "1" and null give false.
     */
    public boolean parseSwitch(String value) {
        return "true".equalsIgnoreCase(value);
    }
}
