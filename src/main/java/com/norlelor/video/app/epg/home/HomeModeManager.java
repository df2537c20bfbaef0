package com.norlelor.video.app.epg.home;

import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Process-wide holder of the home mode strings: currentMode drives the is*Mode checks, and
 * startupMode records the mode in effect before the last switch.
 */
public class HomeModeManager {
    private static volatile HomeModeManager instance = null;
    private String currentMode = "normal_type";
    private String startupMode = "normal_type";

    private HomeModeManager() {
        String mode = readLastMode();
        // Only elder and plugin-child modes are restored from storage; null, "child_type" or any
        // other stored value leaves both fields at "normal_type".
        if ("elder_type".equals(mode) || "plugin_child_type".equals(mode)) {
            this.currentMode = mode;
            this.startupMode = mode;
        }
    }

    /**
     * Double-checked locking; the field is volatile so other threads never see a half-built
     * instance.
     */
    public static HomeModeManager getInstance() {
        if (instance == null) {
            synchronized (HomeModeManager.class) {
                if (instance == null) {
                    instance = new HomeModeManager();
                }
            }
        }
        return instance;
    }

    public boolean isNormalMode() {
        return "normal_type".equals(this.currentMode);
    }

    public boolean isElderMode() {
        return "elder_type".equals(this.currentMode);
    }

    /**
     * Matches only "child_type", so in "plugin_child_type" all three predicates return false.
     */
    public boolean isChildMode() {
        return "child_type".equals(this.currentMode);
    }

    public String getCurrentMode() {
        return this.currentMode;
    }

    public void setCurrentMode(String mode) {
        // The outgoing mode becomes the startup mode before the new one is stored.
        setStartupMode(this.currentMode);
        this.currentMode = mode;
        // Runs after the assignment, so it sees the new current mode.
        HomeModePingBackUtils.initHomeModePingback2();
    }

    public String getStartupMode() {
        return this.startupMode;
    }

    public void setStartupMode(String startupMode) {
        this.startupMode = startupMode;
    }

    public String readLastMode() {
        return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "AppRememberStart").get("last_mode");
    }

    /**
     * Only "elder_type" is persisted, and only when both the function-mode support and the memory
     * boot-up flag are true. Every other input, including null and "plugin_child_type", is saved
     * as "normal_type".
     */
    public void saveNextStartMode(String mode) {
        if ("elder_type".equals(mode)) {
            IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
            boolean isSupportElderMode = FunctionModeTool.get().isSupportElderMode();
            boolean isEnableMemoryBootUp = dynamicResult.isEnableMemoryBootUp();
            LogUtils.d("ProxyManager", "saveNextStartModeToSp: isEnableElderMode -> ", Boolean.valueOf(isSupportElderMode), ", isEnableMemoryBootUp -> ", Boolean.valueOf(isEnableMemoryBootUp));
            if (!isSupportElderMode || !isEnableMemoryBootUp) {
                mode = "normal_type";
            }
        } else {
            mode = "normal_type";
        }
        new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "AppRememberStart").save("last_mode", mode);
    }
}
