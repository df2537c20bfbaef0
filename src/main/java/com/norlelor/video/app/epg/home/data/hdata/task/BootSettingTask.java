package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.app.epg.home.data.model.BlackWhiteList;
import com.norlelor.video.app.epg.home.data.model.Boot;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.boot.BootManager;

/**
 * Syncs the boot-shield and user-boot flags with a server black/white list. When the server gives
 * none, it uses the lists saved locally.
 */
public class BootSettingTask extends HomeDataTask {

    @Override
    public void doWork() {
        Context context = AppRuntimeEnv.get().getApplicationContext();

        Boot boot = fetchBootConfig("http://static.videoapp.example/ext/tv/app/blackwhitelist.json");
        String serviceBlack = null;
        String serviceWhite = null;
        if(boot != null) {
            serviceBlack = boot.getBootblacklist();
            serviceWhite = boot.getBootWhiteList();
        }
        LogUtils.d("BootSettingTask", "serviceBlack:", serviceBlack, ",serviceWhite:", serviceWhite);

        boolean serviceShield;
        if (!TextUtils.isEmpty(serviceBlack)) { //有后台数据
            // Only a non-empty server list overwrites the saved one, so an empty or failed fetch
            // keeps the last saved list.
            BootManager.saveShieldList(context, serviceBlack);

            // Spaces in the model become hyphens and the result is URL-encoded. Every match uses
            // this same form, e.g. "Foo Bar" becomes "Foo-Bar".
            serviceShield = BootManager.matchesAnyPattern(serviceBlack, UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));

            LogUtils.d("BootSettingTask", "model:", Build.MODEL, " serviceShield1:", serviceShield);
        } else { //后台未返回时使用本地保存的值
            serviceShield = BootManager.matchesAnyPattern(BootManager.getShieldList(context), UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));

            LogUtils.d("BootSettingTask", "model:", Build.MODEL, " serviceShield2:", serviceShield);
        }

        syncServiceShield(context, BootManager.isBootShielded(context), serviceShield);
        LogUtils.d("BootSettingTask", "serviceShield: ", serviceShield);
        // The whitelist is checked only for unshielded devices. A shielded device keeps its saved
        // user-boot flag.
        if (!serviceShield) {
            boolean enableUserBoot;

            if (!TextUtils.isEmpty(serviceWhite)) {
                //有后台数据
                BootManager.saveWhiteList(context, serviceWhite);
                // The whitelist uses matchesAnyRegex, while the blacklist uses matchesAnyPattern.
                enableUserBoot = BootManager.matchesAnyRegex(serviceWhite, UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));
            } else {
                //后台未返回时使用本地保存的值
                enableUserBoot = BootManager.matchesAnyRegex(BootManager.getWhiteList(context), UrlUtils.urlEncode(Build.MODEL.replace(" ", "-")));
            }

            LogUtils.d("BootSettingTask", "model:", Build.MODEL, " enableUserBoot:", enableUserBoot);

            syncUserBoot(context, BootManager.isUserBootEnabled(context), enableUserBoot);
        }
    }

    private void syncServiceShield(Context context, boolean localShield, boolean serviceShield) {
        LogUtils.i("BootSettingTask", "localShield:", localShield, "serviceShield:", serviceShield);

        // Saves only when the value differs from the stored one.
        if (serviceShield != localShield) {
            BootManager.saveBootShield(context, serviceShield);
        }
    }

    private void syncUserBoot(Context context, boolean localUserBoot, boolean serviceUserBoot) {
        LogUtils.i("BootSettingTask", "localUserBoot", localUserBoot, "serviceUserBoot:", serviceUserBoot);

        if (localUserBoot != serviceUserBoot) {
            BootManager.saveEnableUserBoot(context, serviceUserBoot);
        }
    }

    /**
     * Returns null on any request or parse failure, or when there is no boot section. doWork then
     * falls back to the saved lists.
     */
    private Boot fetchBootConfig(String url) {
        Boot serviceBoot = null;

        try {
            HttpUtil httpUtil = new HttpUtil(url);
            String content = httpUtil.requestContent();
            BlackWhiteList blackWhiteList = JSON.parseObject(content, BlackWhiteList.class);
            if(blackWhiteList != null && blackWhiteList.getBoot() != null) {
                serviceBoot = blackWhiteList.getBoot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceBoot;
    }
}
