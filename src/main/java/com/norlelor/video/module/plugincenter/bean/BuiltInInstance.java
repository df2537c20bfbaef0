package com.norlelor.video.module.plugincenter.bean;

import android.text.TextUtils;

import com.norlelor.video.module.plugincenter.bean.state.DownloadedState;
import com.norlelor.video.module.plugincenter.bean.state.InstallFailedState;
import com.norlelor.video.module.plugincenter.bean.state.UninstallingState;

import org.json.JSONObject;

/**
 * 内置插件实例
 */
public class BuiltInInstance extends PluginConfigurationInstance {

    /**
     * The constant ASSETS_PREFIX.
     */
    private static final String ASSETS_PREFIX = "file:///android_asset";

    /**
     * The constant BUILTIN_PLUGIN_DIR.
     */
    private static final String BUILTIN_PLUGIN_DIR = "pluginapp";

    /**
     * 构造方法.
     *
     * @param certainPlugin 所属插件
     * @param jsonObject    内置插件配置
     */
    protected BuiltInInstance(CertainPlugin certainPlugin, JSONObject jsonObject) {
        super(certainPlugin, jsonObject);
    }

    /**
     * 补全assets内的插件路径,进入Downloaded状态.
     */
    @Override
    public void turnToDownloadedState() {
        if (TextUtils.isEmpty(pluginPath)) {//内置插件给的是空字符串，则使用packageName,pluginVer拼接plugin路径
            pluginPath = ASSETS_PREFIX + "/" + BUILTIN_PLUGIN_DIR + "/" + packageName + "." + pluginVer + ".so";
        } else if (!pluginPath.startsWith(ASSETS_PREFIX)) {
            String assetPluginPath = pluginPath.startsWith("/") ? pluginPath.substring(1) : pluginPath;
            pluginPath = ASSETS_PREFIX + "/" + assetPluginPath;
        }
        // The new state is set before the observer is told, so the observer reads the new state.
        pluginState = new BuiltInDownloadedState(this);
        if (pluginObserver != null) {
            pluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void turnToInstallFailedState() {
        pluginState = new BuiltInInstallFailed(this);
        if (pluginObserver != null) {
            pluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void turnToUninstallingState() {
        pluginState = new BuiltUninstallingState(this);
        if (pluginObserver != null) {
            pluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Uninstalled goes to Original, which goes to Downloaded, so a built-in instance always ends
     * up back on its assets copy.
     */
    @Override
    public void turnToUninstalledState() {
        //内置插件不存在卸载,都是可还原的
        this.turnToOriginalState();
    }

    @Override
    public void turnToOriginalState() {
        //先使Original状态强制退到Downloaded状态.
        this.turnToDownloadedState();
    }

    @Override
    public boolean canOffLine() {
        //内置插件不需要继续观察其离线情况.
        return false;
    }

    private class BuiltInDownloadedState extends DownloadedState {

        /**
         * Instantiates a new Downloaded state.
         *
         * @param pluginConfigurationInstance the plugin configuration instance
         */
        public BuiltInDownloadedState(PluginConfigurationInstance pluginConfigurationInstance) {
            super(pluginConfigurationInstance);
        }

        @Override
        public int canInstallStatus() {
            return 1;
        }

        @Override
        public boolean onRestore() {
            return false;
        }
    }

    private class BuiltInInstallFailed extends InstallFailedState {
        /**
         * Instantiates a new Abstract install failed state.
         *
         * @param pluginConfigurationInstance the plugin configuration instance
         */
        public BuiltInInstallFailed(PluginConfigurationInstance pluginConfigurationInstance) {
            super(pluginConfigurationInstance);
        }

        /**
         * After a failed install, a built-in plugin is never downloaded; its copy comes only from
         * assets.
         */
        @Override
        public boolean canDownload() {
            return false;
        }

        @Override
        public int canInstallStatus() {
            return 1;
        }
    }

    private class BuiltUninstallingState extends UninstallingState {
        /**
         * Instantiates a new Abstract uninstalling state.
         *
         * @param pluginConfigurationInstance the plugin configuration instance
         */
        public BuiltUninstallingState(PluginConfigurationInstance pluginConfigurationInstance) {
            super(pluginConfigurationInstance);
        }

        /**
         * Restoring from uninstalling goes back to Downloaded through turnToOriginalState and
         * reports true. In BuiltInDownloadedState, onRestore reports false.
         */
        @Override
        public boolean onRestore() {
            //还原时退回内置插件的Original状态
            pluginConfigurationInstance.turnToOriginalState();
            return true;
        }
    }
}
