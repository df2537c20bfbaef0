/*
 * Keeps one JsConfigData and updates it in place. loadConfig asks ConfigLoaderRequest for the
 * device lists, and apply turns them into this device's memory level and direct-write-log flag. On
 * success or failure the callback gets that same object. setConfig copies page addresses and
 * diagnosis targets into the object, and the acceleration exclusions into a ConfigHelper.
 * configType and an optional memory-level override are volatile, so a write on one thread is seen
 * by readers on another.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import android.os.Build;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.ConfigHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.DataProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig.JsConfigData;
import com.norlelor.video.lib.share.utils.MemoryLevelInfo;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The dynamic configuration: loadConfig reads the device lists of dynamic_config_epg.json (from
 * the server, else the copy kept from the last start) and works out this device's memory level
 * and log switch from them; the web layer's config (setConfig) gives the pages' addresses.
 * <p>
 * The device lists name devices by model (Build.MODEL, case-insensitive); in the lists that are
 * maps, each model maps to the hardware names it applies to (an empty list: every hardware).
 * </p>
 */
class JsonConfigDataProvider extends DataProvider.JSConfigDataProviderStub {
    private static final String TAG = "JsonConfigDataProvider";

    /**
     * Created once and handed out by both getJSConfigData and onConfigLoaded, so anyone holding it
     * sees later apply and setConfig changes.
     */
    private final JsConfigData data = new JsConfigData();
    private final ConfigHelper configHelper = new ConfigHelper();
    /**
     * Stays 0 until a device list arrives. It is set to 1 in onDeviceListLoaded even when apply
     * receives null, and it is left at 0 on failure.
     */
    private volatile int configType = 0;
    /**
     * Null means no override. Once setDeviceMemoryLevel has been called it stays set, since no
     * method writes null back.
     */
    private volatile Integer deviceMemoryLevel;

    JsonConfigDataProvider() {
        // Gives data the device's own level up front, so a failed load still reports a usable
        // value.
        data.setMemoryLevel(MemoryLevelInfo.getMemoryLevelDevice());
    }

    @Override
    public void loadConfig(final JsConfigCallback callback) {
        new ConfigLoaderRequest().loadDeviceList(new ConfigLoaderRequest.DeviceListCallback() {
            @Override
            public void onDeviceListLoaded(DeviceListModel deviceList) {
                apply(deviceList);
                // Only the success path sets the type; onLoadFailed leaves configType as it was.
                setConfigType(1);
                LogUtils.i(TAG, "config loaded: ", data);
                notifyLoaded(callback);
            }

            @Override
            public void onLoadFailed(String error) {
                LogUtils.w(TAG, "config not loaded (", error, "), defaults kept");
                // The callback still fires on failure, with data holding the constructor's level
                // and any values from setConfig.
                notifyLoaded(callback);
            }
        });
    }

    private void notifyLoaded(JsConfigCallback callback) {
        if (callback != null) {
            callback.onConfigLoaded(data);
        }
    }

    /** Works out this device's values from the device lists. */
    void apply(DeviceListModel list) {
        if (list == null) {
            return;
        }
        // Model and hardware are lowercased with Locale.US so that case-insensitive matching does
        // not change with the device locale. A null MODEL becomes "", which matches only keys that
        // are blank after trimming.
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase(Locale.US);
        String hardware = DeviceUtils.getHardwareInfo();
        hardware = hardware == null ? "" : hardware.toLowerCase(Locale.US);

        // Starts from the device level rather than the current data value, so a second apply
        // recomputes the level instead of building on the first.
        int level = MemoryLevelInfo.getMemoryLevelDevice();
        // The zero-level list wins over the low-memory list. For example, a device level of 2 with
        // the model only in hardwareLowMemoryModelList gives min(2, 1) = 1, while a device level
        // of 0 stays 0.
        if (matches(list.memoryLevelZeroDevices, model, hardware)) {
            level = 0;
        } else if (contains(list.hardwareLowMemoryModelList, model)) {
            level = Math.min(level, 1);
        }
        data.setMemoryLevel(level);
        // Direct log writing is on unless model and hardware match notSupportDirectWriteLog; a
        // null map leaves it on.
        data.setDirectWriteLog(!matches(list.notSupportDirectWriteLog, model, hardware));
    }

    /**
     * Each list entry is trimmed and lowercased before an exact comparison. The model argument is
     * compared as passed, so callers must lowercase it first, as apply does.
     */
    static boolean contains(List<String> models, String model) {
        if (models == null) {
            return false;
        }
        for (String m : models) {
            if (m != null && m.trim().toLowerCase(Locale.US).equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A key equal to the model matches outright when its hardware list is null or empty. Otherwise
     * some non-empty entry must occur as a substring of the lowercased hardware: for example,
     * entry "X1" matches hardware "soc-x1-pro". Hardware entries are not trimmed. If no entry
     * matches, the search goes on, so later keys that normalise to the same model are still tried.
     */
    static boolean matches(Map<String, List<String>> byModel, String model, String hardware) {
        if (byModel == null) {
            return false;
        }
        for (Map.Entry<String, List<String>> e : byModel.entrySet()) {
            if (e.getKey() == null || !e.getKey().trim().toLowerCase(Locale.US).equals(model)) {
                continue;
            }
            List<String> hw = e.getValue();
            if (hw == null || hw.isEmpty()) {
                return true;
            }
            for (String h : hw) {
                if (h != null && !h.isEmpty() && hardware.contains(h.toLowerCase(Locale.US))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public JsConfigData getJSConfigData() {
        return data;
    }

    @Override
    public ConfigHelper getConfig() {
        return configHelper;
    }

    @Override
    public int getConfigType() {
        return configType;
    }

    @Override
    public void setConfigType(int type) {
        configType = type;
    }

    @Override
    public void setConfig(WebJsConfig config) {
        if (config == null) {
            return;
        }
        if (config.urlFAQ != null) data.setUrlFAQ(config.urlFAQ);
        if (config.urlMemberPackage != null) data.setUrlMemberPackage(config.urlMemberPackage);
        if (config.urlRoleActivity != null) data.setUrlRoleActivity(config.urlRoleActivity);
        if (config.urlMemberRights != null) data.setUrlMemberRights(config.urlMemberRights);
        if (config.urlGetGold != null) data.setUrlGetGold(config.urlGetGold);
        if (config.urlMultiscreen != null) data.setUrlMultiscreen(config.urlMultiscreen);
        if (config.urlSignIn != null) data.setUrlSignIn(config.urlSignIn);
        if (config.urlCoupon != null) data.setUrlCoupon(config.urlCoupon);
        if (config.urlSubject != null) data.setUrlSubject(config.urlSubject);
        if (config.nsLookDomains != null) data.setNsLookDomains(config.nsLookDomains);
        if (config.pingDomains != null) data.setPingDomains(config.pingDomains);
        if (config.tracertDomains != null) data.setTracertDomains(config.tracertDomains);
        if (config.thridSpeedFirstURL != null) data.setThridSpeedFirstURL(config.thridSpeedFirstURL);
        if (config.thridSpeedSecordURL != null) data.setThridSpeedSecordURL(config.thridSpeedSecordURL);
        // The only field routed to configHelper instead of data; getConfig returns that same
        // helper.
        if (config.accelerateExclude != null) configHelper.setAccelerateExcludes(config.accelerateExclude);
    }

    @Override
    public Integer getDeviceMemoryLevel() {
        // Reads the volatile field once, so the null check and the return see the same value.
        Integer level = deviceMemoryLevel;
        return level != null ? level : Integer.valueOf(data.getMemoryLevel());
    }

    @Override
    public void setDeviceMemoryLevel(int level) {
        deviceMemoryLevel = level;
    }

    @Override
    public int getRamMode() {
        int level = getDeviceMemoryLevel();
        // Maps the level onto three modes: 0 or below gives 0, 1 gives 1, and 2 or higher gives 2.
        return level <= 0 ? 0 : level == 1 ? 1 : 2;
    }
}
