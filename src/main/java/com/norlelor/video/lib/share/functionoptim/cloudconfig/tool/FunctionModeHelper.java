package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norlelor.report.sdk.core.upload.recorder.NewRecorder;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.ConfigModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.CustomizationModel;
import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.DeviceModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.EmptyUtils;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FunctionModeHelper {

    private static final String TAG = "FunctionModeHelper";
    private static final String OPTIM_SP_NAME = "func_optim_sp";
    public static final String REDUCE_CONFIG_LIST = "reducedConfigList";
    public static final String LOW_PERFORMANCE_CONFIG_LIST = "lowPerformanceConfigList";
    private static final String CLOUD_CONFIG_SP_NAME = "CLOUD_CONFIG_SP_NAME";
    private static final String KEY_LOW_MEMORY_THRESHOLD = "lowmemthreshold";
    private static Context appContext = AppRuntimeEnv.get().getApplicationContext();
    private static CustomizationModel currentModel = null;
    private static String currentLevel = "0";
    private static CustomizationModel matchedModel = null;
    private static byte cachedState = -1;
    /**
     * Per-list tri-state cache for isInConfig: -1 means not yet checked, 0 not in the list, 1 in
     * the list. Only these two keys are valid list names.
     */
    private static Map<String, Integer> configFlags = new HashMap<String, Integer>() {
        {
            put(LOW_PERFORMANCE_CONFIG_LIST, -1);
            put(REDUCE_CONFIG_LIST, -1);
        }
    };

    public FunctionModeHelper() {
    }

    public static boolean isLowPerformance() {
        // Short-circuits in this order; any true result also marks the device as not high-config.
        boolean isLowPerformance = isLowMemoryForced() || isForceLowPerformance() || isInLowPerformanceList();
        if(isLowPerformance){
            MemoryLevelInfo.isHighConfig = 0;
        }
        return isLowPerformance;
    }

    public static boolean isForceLowPerformance() {
        boolean isForceLowPerformance = false;

        try {
            isForceLowPerformance = Project.getInstance().getBuild().isApkForceLowPerformance();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isForceLowPerformance;
    }

    public static boolean isLowMemoryForced() {
        // Level 3 is Log.DEBUG, so either flag can be forced on a device through the log tag
        // property.
        return Log.isLoggable("lowPerformanceVersion", 3) || SecretManager.getInstance().isEnabled("force_low_memory_mode");
    }

    public static boolean isInLowPerformanceList() {
        return isInConfig(LOW_PERFORMANCE_CONFIG_LIST);
    }

    public static boolean isApkReduceMode() {
        boolean isApkReduceMode = false;

        try {
            isApkReduceMode = Project.getInstance().getBuild().isApkReduceMode();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return isApkReduceMode;
    }

    public static boolean isReducedVersion() {
        return Log.isLoggable("reducedVersion", 3);
    }

    public static boolean isInReducedConfigList() {
        return isInConfig(REDUCE_CONFIG_LIST);
    }

    public static Map<String, Map<String, ConfigModel>> parseJson(String json) {
        Map<String, Map<String, ConfigModel>> model = null;

        if (StringUtils.isEmpty(json)) {
            LogUtils.d(TAG, "parseJson, json isEmpty");
        } else {
            try {
                // The text is parsed to a JSONObject and re-serialized before typed binding. Empty
                // input or a failed parse returns null.
                model = JSON.parseObject(JSONObject.parseObject(json).toString(),
                        new TypeReference<Map<String, Map<String, ConfigModel>>>() { });
            } catch (Exception e) {
                LogUtils.d(TAG, "json parseObject error");
                e.printStackTrace();
            }
            if(EmptyUtils.isNull(model)) {
                LogUtils.d(TAG, "parseJson, model is null or parse fail");
                model=null;
            }
        }
        return model;
    }

    public static void resetConfigFlags() {
        if (configFlags != null) {
            for(String key:configFlags.keySet()){
                // Back to -1, so the next isInConfig call evaluates again instead of using the
                // cached answer.
                configFlags.put(key, -1);
            }
        }
        cachedState = -1;
    }

    public static boolean isInConfig(String list) {
        if (configFlags != null && configFlags.get(list) >= 0) {
            return configFlags.get(list) > 0;
        } else {
            LogUtils.d(TAG, "check isInConfig each start:", list);
            // The stored flag defaults to true, so the bundled default config is matched only on
            // the first start for this list. Later starts read the model saved to disk.
            if (getOptimFlag(list)) {
                LogUtils.d(TAG, "isFirstStart! getCustomizationModel(),model result from default = ", ConfigDataProvider.configListsByName.get(list));
                // Cleared before matching, so later starts use the disk cache even if nothing
                // matched. If nothing matched, the list reads as not in config.
                saveOptimFlag(list, false);
                if (matchesDeviceConfig(list, ConfigDataProvider.configListsByName.get(list))) {
                    saveModelToDisk(list);
                    configFlags.put(list, 1);
                    currentModel = matchedModel;
                    return true;
                }

                configFlags.put(list, 0);
            } else {
                // currentThreadTimeMillis counts this thread's CPU time, not elapsed wall time.
                long timeStart = SystemClock.currentThreadTimeMillis();
                // loadModelFromDisk also assigns currentModel; the assignment here repeats that.
                currentModel = loadModelFromDisk(list);
                LogUtils.d(TAG, "check getCustomizationModel use DiskCache time: ", SystemClock.currentThreadTimeMillis() - timeStart);
                if (currentModel != null) {
                    configFlags.put(list, 1);
                    return true;
                }

                configFlags.put(list, 0);
            }

            return false;
        }
    }

    public static boolean matchesDeviceConfig(String list, Map<String, ConfigModel> configList) {
        if (configList != null) {
            String uuid = getVrsUuid();
            String model = getDeviceModelKey();
            String hardwareInfo = getHardwareKey();
            LogUtils.i(TAG, "uuid: ", uuid, ", model:", Build.MODEL, ", hardwareinfo:", DeviceUtils.getHardwareInfo(), "memory:", AppRuntimeEnv.get().getTotalMemory());
            LogUtils.d(TAG, "Build.CPU_ABI:", Build.CPU_ABI,", Build.CPU_ABI2:",Build.CPU_ABI2);
            // A key matches when the VRS UUID contains it. The first matching key in map order
            // decides, and keys after a matching one with no fitting customization are still
            // tried.
            for(String vrs:configList.keySet()){
                if (uuid.contains(vrs)) {
                    ConfigModel configModel = configList.get(vrs);
                    // Runs for every matching key, so the last one checked sets or clears the
                    // stored memory threshold.
                    applyModelThreshold(configModel);
                    LogUtils.d(TAG, "configModel.toString():", configModel.toString());
                    if (configModel != null && configModel.getCustomizationList() != null && configModel.getCustomizationList().size() > 0 && !StringUtils.isEmpty(configModel.toString())) {
                        List<CustomizationModel> customizationList = configModel.getCustomizationList();
                        if (customizationList != null && customizationList.size() != 0) {
                            Iterator iterator = customizationList.iterator();

                            while(iterator.hasNext()) {
                                CustomizationModel customizationModel = (CustomizationModel)iterator.next();
                                if (customizationModel != null) {
                                    DeviceModel deviceInfo = customizationModel.getDeviceInfo();
                                    // An entry without device info matches every device.
                                    if (deviceInfo == null) {
                                        LogUtils.d(TAG, "device is in configList");
                                        matchedModel = customizationModel;
                                        return true;
                                    }

                                    String modelList = deviceInfo.getModel();
                                    String cpuList = deviceInfo.getCpu();
                                    if (!StringUtils.isEmpty(modelList) || !StringUtils.isEmpty(cpuList)) {
                                        if (StringUtils.isEmpty(cpuList)) {
                                            // Configured model names get the same normalization as
                                            // getDeviceModelKey. Example: "Mi Box 3" becomes
                                            // "mi-box-3", which a device model "MI BOX 3 S" (key
                                            // "mi-box-3-s") contains.
                                            if (model.contains(modelList.replace(" ", "-").toLowerCase())) {
                                                LogUtils.d(TAG, "device is in configList");
                                                matchedModel = customizationModel;
                                                return true;
                                            }
                                        } else if (StringUtils.isEmpty(modelList)) {
                                            if (hardwareInfo.contains(cpuList.toLowerCase())) {
                                                LogUtils.d(TAG, "device is in configList");
                                                matchedModel = customizationModel;
                                                return true;
                                            }
                                        } else {
                                            // With both fields set, the model and the hardware
                                            // must both match.
                                            modelList = modelList.replace(" ", "-").toLowerCase();
                                            cpuList = cpuList.toLowerCase();
                                            if (model.contains(modelList) && hardwareInfo.contains(cpuList)) {
                                                LogUtils.d(TAG, "device is in configList");
                                                matchedModel = customizationModel;
                                                return true;
                                            }
                                        }
                                    } else {
                                        // Device info whose model and cpu are both empty also
                                        // matches every device.
                                        LogUtils.d(TAG, "device is in configList");
                                        matchedModel = customizationModel;
                                        return true;
                                    }
                                }
                            }

                            continue;
                        }

                        LogUtils.d(TAG, "device is in configList");
                        continue;
                    }

                    LogUtils.d(TAG, "device is in configList");
                    // A matching key with no customizations matches any device. A blank model is
                    // applied at once here, unlike the other matches, which only set matchedModel.
                    applyMatchedModel(list, new CustomizationModel());
                    return true;
                }

            }
        }

        return false;
    }

    private static void applyModelThreshold(ConfigModel configModel) {
        if (configModel != null) {
            saveLowMemoryThreshold(configModel);
        }
    }

    private static void saveLowMemoryThreshold(ConfigModel configModel) {
        String lowMemThreshold = configModel.getLowMemoryThreshold();
        if (!StringUtils.isEmpty(lowMemThreshold)) {
            AppPreference.get(appContext, CLOUD_CONFIG_SP_NAME).save(KEY_LOW_MEMORY_THRESHOLD, lowMemThreshold);
        } else {
            // clear() wipes the whole preference file, so getLowMemoryThreshold falls back to 512.
            AppPreference.get(appContext, CLOUD_CONFIG_SP_NAME).clear();
        }

    }

    public static int getLowMemoryThreshold() {
        // Megabytes are implied by nothing here; 512 is only the fallback when no threshold was
        // saved.
        int memoryThreshHold = StringUtils.parseInt(AppPreference.get(appContext, CLOUD_CONFIG_SP_NAME).get(KEY_LOW_MEMORY_THRESHOLD, String.valueOf(512)));
        LogUtils.i(TAG, "lowMemoryThreshold:" + memoryThreshHold);
        return memoryThreshHold;
    }

    /**
     * 设置模型，涉及 降级，分层。。。
     *
     * @param list
     */
    public static void applyDeviceConfig(String list) {
        // Order matters: applyConfig builds items from currentLevel, which applyLevel sets first.
        setCurrentDeviceInfo(getDeviceModelKey(), getHardwareKey());
        applyLevel(list);
        applyConfig();
    }

    private static void setCurrentDeviceInfo(String model, String cpu) {
        if (matchedModel != null) {
            matchedModel.setDeviceInfo(new DeviceModel(model, cpu));
        }
    }

    private static void applyLevel(String list) {
        if (matchedModel != null) {
            String modelLevel = matchedModel.getLevel();

            // A missing level, or the literal text "null", gets a per-list default: "3" for the
            // reduced list, the build's level for low performance, otherwise "0".
            if(StringUtils.isEmpty(modelLevel) || "null".equals(modelLevel)){
                if(REDUCE_CONFIG_LIST.equals(list)){
                    modelLevel = "3";
                }else if(LOW_PERFORMANCE_CONFIG_LIST.equals(list)){
                    modelLevel = Project.getInstance().getBuild().getApkLowPerformanceOptimLevel();
                } else {
                    modelLevel = "0";
                }
            }
            matchedModel.setLevel(modelLevel);
            currentLevel = modelLevel;
        }
    }

    public static void applyConfig() {
        if (matchedModel != null) {
            matchedModel.setConfig(ConfigDataProvider.initOptimItem(currentLevel, matchedModel.getConfig()));
        }
    }

    public static CustomizationModel getCurrentModel() {
        return currentModel;
    }

    public static CustomizationModel getMatchedModel() {
        return matchedModel;
    }

    public static void clearMatchedModel() {
        matchedModel = null;
    }

    public static void setLevel(String level) {
        currentLevel = level;
    }

    public static void applyMatchedModel(String list, CustomizationModel model) {
        matchedModel = model;
        applyDeviceConfig(list);
    }

    public static CustomizationModel loadModelFromDisk(String list) {
        LogUtils.d(TAG, "getModelFromLocal list: ", list);
        currentModel = CacheHelper.getDiskCache().get(list, CustomizationModel.class);
        if (currentModel != null) {
            LogUtils.d(TAG, "getModelFromLocal model: ", currentModel.toString());
        }

        return currentModel;
    }

    public static void removeModelFromDisk(String list) {
        LogUtils.d(TAG, "removeModel:", list);
        CacheHelper.getDiskCache().remove(list);
    }

    public static void saveModelToDisk(String list) {
        LogUtils.d(TAG, "saveModel:", list);
        // Stores matchedModel under the list name; loadModelFromDisk reads it back by the same
        // key.
        CacheHelper.getDiskCache().put(list, matchedModel);
    }

    public static String getHardwareKey() {
        String hardwareInfo = DeviceUtils.getHardwareInfo();
        return isEmptyText(hardwareInfo) ? "" : hardwareInfo.toLowerCase();
    }

    public static String getDeviceModelKey() {
        // Spaces become dashes and the result is lowercased, matching the normalization of
        // configured model names.
        String model = Build.MODEL.replace(" ", "-");
        return isEmptyText(model) ? "" : model.toLowerCase();
    }

    public static String getVrsUuid() {
        String vrsUuid = Project.getInstance().getBuild().getVrsUUID();
        return isEmptyText(vrsUuid) ? "" : vrsUuid;
    }

    public static boolean isEmptyText(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static void saveOptimFlag(String list, boolean firstStartup) {
        AppPreference.get(appContext, OPTIM_SP_NAME).save(list, firstStartup);
    }

    public static boolean getOptimFlag(String list) {
        return AppPreference.get(appContext, OPTIM_SP_NAME).getBoolean(list, true);
    }

    /**
     * 根据应用优化等级attach每个pingback降级标记
     * @param builder
     * @return
     */
    public static NewRecorder.RecorderBuilder attachModeTag(NewRecorder.RecorderBuilder builder) {
        NewRecorder.RecorderBuilder recorderBuilder = builder;

        try {
            org.json.JSONObject attachInfo = new org.json.JSONObject();
            attachInfo.put("errorMsg", FunctionModeTool.getModeTag());
            // If building the attach info fails, the builder passed in is returned unchanged.
            recorderBuilder = builder.setAttachInfo(attachInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recorderBuilder;
    }

    public static void sendPingbacks() {
        sendModeFlagPingback();
        sendOptimItemResultPingback();

    }

    public static void sendModeFlagPingback() {
        LogUtils.d(TAG, "sendModeFlagPingback");
        PingBackParams params = new PingBackParams();
        params.add("t", "11").add("ct", FunctionModeTool.getModeTag());
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendOptimItemResultPingback() {

        PingBackParams params = new PingBackParams();
        // The value is "a;b": a is 1 when image compression is supported, and b is 1 when
        // small-window play is not supported. Example: both supported gives "1;0".
        StringBuilder sbMode = (new StringBuilder())
                .append(FunctionModeTool.get().isSupportImageProviderPicCompress()?"1":"0")
                .append(";")
                .append(FunctionModeTool.get().isSupportSmallWindowPlay()?"0":"1");
        LogUtils.i(TAG, "sendOptimItemResultPingback, "+ FunctionModeTool.getModeTag() + ", value:"+sbMode.toString());
        params.add("t", "11").add("b_switch",sbMode.toString());
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
