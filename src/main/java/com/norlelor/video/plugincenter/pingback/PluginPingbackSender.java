package com.norlelor.video.plugincenter.pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that each build a fresh map and post one pingback, so calls share no state. Every
 * event carries a "plugin_action" value, and the factory method chosen decides the event kind.
 */
public class PluginPingbackSender {
    public static void startPlugin(String pkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("plugin_action", "start");
        // The action "start" is also used by download, install and launch events. Only the factory
        // method tells them apart, so the action value alone does not identify the stage.
        PingbackFactory.createStart(false, data).post();
    }

    public static void downloadStart(String pkg, String version) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "start");
        PingbackFactory.createDownload(false, data).post();
    }

    public static void downloadSuccess(String pkg, String version) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "success");
        PingbackFactory.createDownload(false, data).post();
    }

    public static void downloadFailed(String pkg, String version, String exception) {
        Map<String, String> data = new HashMap<>();
        // The text is stored exactly as passed. A null reason becomes a null map value rather than
        // being dropped.
        data.put("exception", exception);
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "failed");
        PingbackFactory.createDownload(false, data).post();
    }

    public static void installStart(String pkg, String version) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "start");
        PingbackFactory.createInstall(false, data).post();
    }

    public static void installSuccess(String pkg, String version) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "success");
        PingbackFactory.createInstall(false, data).post();
    }

    public static void installFailed(String pkg, String version, String reason) {
        Map<String, String> data = new HashMap<>();
        data.put("exception", reason);
        data.put("plugin_pkg", pkg);
        data.put("pluginv", version);
        data.put("plugin_action", "failed");
        PingbackFactory.createInstall(false, data).post();
    }

    public static void launchStart(String pkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("plugin_action", "start");
        PingbackFactory.createLaunch(false, data).post();
    }

    public static void launchSuccess(String pkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_pkg", pkg);
        data.put("plugin_action", "success");
        PingbackFactory.createLaunch(false, data).post();
    }

    public static void launchFailed(String pkg, String reason) {
        Map<String, String> data = new HashMap<>();
        data.put("exception", reason);
        data.put("plugin_pkg", pkg);
        data.put("plugin_action", "failed");
        PingbackFactory.createLaunch(false, data).post();
    }

    /**
     * Host-side launch events identify the host through "plugin_from" instead of "plugin_pkg".
     * They pass true as the first factory argument, where the plugin-side launch events pass
     * false.
     */
    public static void hostLaunchStart(String hostPkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_from", hostPkg);
        data.put("plugin_action", "start");
        PingbackFactory.createLaunch(true, data).post();
    }

    public static void hostLaunchSuccess(String hostPkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_from", hostPkg);
        data.put("plugin_action", "success");
        PingbackFactory.createLaunch(true, data).post();
    }

    public static void hostLaunchFailed(String hostPkg) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_from", hostPkg);
        data.put("plugin_action", "failed");
        PingbackFactory.createLaunch(true, data).post();
    }

    /**
     * The map keys are spelled differently from the parameters ("erreason", "excptnnm"). The keys
     * are the field names that get sent, so renaming a parameter must not change them.
     */
    public static void pluginCrash(String errreason, String activity, String ecxptnnm, String availMem) {
        Map<String, String> data = new HashMap<>();
        data.put("availMem", availMem);
        data.put("erreason", errreason);
        data.put("activity", activity);
        data.put("excptnnm", ecxptnnm);
        // "t", "ec" and "crashtype" are fixed for every crash report; only the four arguments
        // vary.
        data.put("t", "0");
        data.put("ec", "303");
        data.put("crashtype", "JAVA");
        data.put("plugin_action", "crash");
        PingbackFactory.createCustom(false, data).post();
    }

    /**
     * The caller's flag is forwarded unchanged as the first factory argument, unlike most events
     * here, which hard-code it.
     */
    public static void pluginFetchStart(boolean isTestEnv) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_action", "fetch_start");
        PingbackFactory.createCustom(isTestEnv, data).post();
    }

    public static void pluginFetchSuccess(boolean isTestEnv) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_action", "fetch_success");
        PingbackFactory.createCustom(isTestEnv, data).post();
    }

    public static void pluginFetchFailed(boolean isTestEnv) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_action", "fetch_failed");
        PingbackFactory.createCustom(isTestEnv, data).post();
    }

    public static void onHomeKeyPressed(String from) {
        process("home_pressed_" + from);
    }

    public static void cBizLoadStart() {
        process("biz_start");
    }

    public static void cBizInstallStart(String pluginPkg, int position) {
        process("biz_install_start_" + pluginPkg);
    }

    public static void cControllerInstallStart(String pluginPkg, int position) {
        // The parts are joined by plain concatenation with "_". For example, pkg "a.b" and
        // position 2 give "controller_install_plugin_a.b_2". A null pkg appears as the text
        // "null".
        process("controller_install_plugin_" + pluginPkg + "_" + position);
    }

    public static void cBizCanLaunch(String pluginPkg) {
        process("biz_launch_" + pluginPkg);
    }

    public static void cBizInvokePlugin(String pluginPkg, int category) {
        process("biz_invoke_plugin_" + pluginPkg + "_" + category);
    }

    public static void cBizDownloadPlugin(String pluginPkg, int category) {
        process("biz_download_plugin_" + pluginPkg + "_" + category);
    }

    public static void cBizDownloadInstallPlugin(String pluginPkg, int category) {
        process("biz_download_install_plugin_" + pluginPkg + "_" + category);
    }

    public static void cPluginDownloadSet(String from) {
        process("plugin_download_set_" + from);
    }

    public static void cPluginDownloadItem(String from, String pkg, int category) {
        process("plugin_download_item_" + from + "_" + pkg + "_" + category);
    }

    public static void cPluginHostCheckDiskSize(int category) {
        process("plugin_host_check_disk_size_" + category);
    }

    public static void cPluginMergeOut(String pkg) {
        process("plugin_merge_out" + pkg);
    }

    public static void cPluginMergeIn(String pkg) {
        process("plugin_merge_in" + pkg);
    }

    public static void cPluginMergeInNo(String from) {
        process("plugin_merge_in_no_" + from);
    }

    public static void cInstallStart(String pkg, String name) {
        process("install_start_" + pkg + "_" + name);
    }

    public static void cInstallFailed(String from, String pkg, int version) {
        process("install_failed_" + from + "_" + pkg + "_" + version);
    }

    public static void cInstallSuccess(String from, String pkg) {
        process("install_success_" + from + "_" + pkg);
    }

    public static void cDownloadAddAction(String from, String pkg) {
        process("download_add_action_" + from + "_" + pkg);
    }

    public static void cPIStart(String loadFileFrom, String packageName) {
        process("pi_start_install_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIBuiltin(String loadFileFrom, String packageName) {
        process("pi_builtin_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIApkFile(String loadFileFrom, String packageName) {
        process("pi_apk_file_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIDoInstall(String loadFileFrom, String packageName) {
        process("pi_do_install_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICopyFile(String loadFileFrom, String packageName) {
        process("pi_copy_file_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICheckFile(String loadFileFrom, String packageName) {
        process("pi_check_file_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIPackageInfo(String loadFileFrom, String packageName) {
        process("pi_package_info_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICheckPackageName(String loadFileFrom, String packageName) {
        process("pi_check_package_name_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICheckUnPackPath(String loadFileFrom, String packageName) {
        process("pi_check_un_pack_path_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICheckLibPath(String loadFileFrom, String packageName) {
        process("pi_check_lib_path_" + loadFileFrom + "_" + packageName);
    }

    public static void cPICopySo(String loadFileFrom, String packageName) {
        process("pi_copy_so_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIInstallDex(String loadFileFrom, String packageName) {
        process("pi_check_install_dex_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIInstallPackageInfo(String loadFileFrom, String packageName) {
        process("pi_install_package_info_" + loadFileFrom + "_" + packageName);
    }

    public static void cPIException(String loadFileFrom, String packageName, String message) {
        // The message is appended unescaped, so underscores inside any part make the combined
        // value impossible to split back unambiguously.
        process("pi_exception_" + loadFileFrom + "_" + packageName + "_" + message);
    }

    public static void cPPMNInstallStart(String loadFileFrom, String packageName) {
        process("ppmn_install_start_" + loadFileFrom + "_" + packageName);
    }

    public static void cPPMNInstallMeetCondition(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppmn_install_meet_condition_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNInstallAddAction(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppmn_install_add_action_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNInstallActionIsReady(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppmn_install_action_is_ready_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNInstallEnd(String loadFileFrom, String packageName) {
        process("ppmn_install_end_" + loadFileFrom + "_" + packageName);
    }

    public static void cPPMNInstallEndBindService(String loadFileFrom, String packageName) {
        process("ppmn_install_end_bind_service_" + loadFileFrom + "_" + packageName);
    }

    public static void cPPMNInstallInternal(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppmn_install_internal_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNPIADoAction(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppmn_pia_do_action_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNException(String loadFileFrom, String packageName, String message) {
        process("ppmn_exception_" + loadFileFrom + "_" + packageName + "_" + message);
    }

    public static void cPPIMInstall(String loadFileFrom, String packageName) {
        process("ppim_install_" + loadFileFrom + "_" + packageName);
    }

    public static void cPPMNActionComplete(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppim_action_complete_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNexecutePendingDoAction(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppim_nexecute_pending_do_action_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNexecutePendingRemoveAction(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppim_nexecute_pending_remove_action_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNexecutePackageAction(String loadFileFrom, String packageName, String pkgNameOld) {
        process("ppim_execute_package_action_" + loadFileFrom + "_" + packageName + "_" + pkgNameOld);
    }

    public static void cPPMNOnServiceConnected() {
        process("ppmn_on_service_connected");
    }

    public static void cPPMNOnServiceDied() {
        process("ppmn_on_service_died");
    }

    public static void cPCHostInstall(String from, String pkg) {
        process("pc_host_install_" + from + "_" + pkg);
    }

    public static void cPCCommonInstall(String from, String pkg) {
        process("pc_common_install_" + from + "_" + pkg);
    }

    public static void cPIBInstallEnd(String pkg) {
        process("pib_install_end_" + pkg);
    }

    public static void remoteContentProviderLoadHostPluginTimeout() {
        process("remote_contentProvider_load_Host_TimeOut");
    }

    /**
     * Every c* helper and cancel/track end up here. The action string is the only field, and the
     * first factory argument is always false.
     */
    public static void process(String pluginAction) {
        Map<String, String> data = new HashMap<>();
        data.put("plugin_action", pluginAction);
        PingbackFactory.createCustom(false, data).post();
    }

    /**
     * Null or empty values are skipped, while the category is always appended. For example,
     * cancel("net", "x", "", null, "y") gives "cancel_net_x_y", and cancel("net") gives
     * "cancel_net". Passing an explicit null array instead of values throws NullPointerException
     * in the loop.
     */
    public static void cancel(String category, String... values) {
        StringBuilder sb = new StringBuilder("cancel");
        sb.append("_");
        sb.append(category);
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                sb.append("_");
                sb.append(value);
            }
        }
        process(sb.toString());
    }

    /**
     * Same joining as cancel, but key is appended unconditionally before the values. For example,
     * track("dl", "start", "a", null) gives "track_dl_start_a". A null key appears as "null".
     */
    public static void track(String category, String key, String... values) {
        StringBuilder sb = new StringBuilder("track");
        sb.append("_");
        sb.append(category);
        sb.append("_");
        sb.append(key);
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                sb.append("_");
                sb.append(value);
            }
        }
        process(sb.toString());
    }

    /**
     * The parameter names do not match their keys: pluginExtstr goes to "plugin_status",
     * localOrServer to "load_file", loadFileFrom to "plugin_from", and applicationPackage to
     * "plugin_extra_msg". The action is always "all_plugin_load_start".
     */
    public static void trackCustomEvent(String pluginExtstr, String localOrServer, String loadFileFrom, String applicationPackage) {
        HashMap<String, String> mData = new HashMap<>();
        mData.put("plugin_status", pluginExtstr);
        mData.put("load_file", localOrServer);
        mData.put("plugin_from", loadFileFrom);
        mData.put("plugin_extra_msg", applicationPackage);
        mData.put("plugin_action", "all_plugin_load_start");
        // This passes true as the first factory argument, unlike process(), which passes false.
        PingbackFactory.createCustom(true, mData).post();
    }
}
