package com.norlelor.video.lib.share.plugincentor;

import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;

/**
 * Reads host build properties from the "HostBuild" module. Each getter resolves the module again,
 * so a module registered later is picked up. When the module is not registered, every getter
 * returns "" rather than null; otherwise the module's value is passed through unchanged.
 */
public class HostBuildInfo {

    public String getCustomerPackage() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getCustomerPackage() : "";
    }

    public String getStorePkgName() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getStorePkgName() : "";
    }

    public String getUUID() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getUUID() : "";
    }

    public String getPackageName() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getPackageName() : "";
    }

    public String getPingback() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getPingback() : "";
    }

    public String getUIStyle() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getUIStyle() : "";
    }

    public String getCustomer() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getCustomer() : "";
    }

    public String getVersionName() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getVersionName() : "";
    }

    public String getVersionCode() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getVersionCode() : "";
    }

    public String getApkVersion() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getApkVersion() : "";
    }

    public String getHostVersion() {
        IHostBuild hostBuild = ModuleManager.getModule("HostBuild", IHostBuild.class);
        return hostBuild != null ? hostBuild.getHostVersion() : "";
    }
}
