package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * All instances share one static group, and getGroup returns null until initGroup has run.
 */
public final class VipInfoApi extends BaseUniversalApi {
    private static JAPIGroup group;
    
    public static final class ItemNames {
        private static String usersItemName = "vip_users";
        private static String viptypesItemName = "vip_users_viptypes";
    }

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    @Override
    protected final synchronized void initGroup() {
        // The group is built and its items registered only once; later calls leave the existing
        // group as it is.
        if (group == null) {
            String domain;
            if (PlatformManager.isTWPlatform()) {
                domain = "vinfo.vip.itvhost.example";
                // On the TW platform the host suffix is replaced by the configured domain, giving
                // "vinfo.vip.i" plus that domain.
                domain = domain.replace("tvhost.example", TVApiConfig.get().getDomain());
            } else {
                domain = "openapi.vip.partner.example";
            }
            JAPIGroupConfig conf;
            // A cached cert file is handed to the group; without one the cert flag is false and
            // the path empty.
            if (CertFiles.isCertCached()) {
                conf = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
                ApiLog.log("VInfoVipUniversalApi", "cert file exists");
            } else {
                conf = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
            }
            // This must come before the register calls, which use the static group.
            group = new JAPIGroup(conf, null, getHttpDnsStrategy());
            registerUsersItem();
            registerViptypesItem();
        }
    }

    private static String getDomain(String host) {
        if (PlatformManager.isTWPlatform()) {
            return host.replace("tvhost.example", TVApiConfig.get().getDomain());
        }
        return "openapi.vip.partner.example";
    }

    private static void registerUsersItem() {
        // The template has six %s slots, so callers pass six URL values followed by the cookie
        // value.
        JAPIItemConfig config = new JAPIItemConfig(
                "external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=PARTNER&messageId=%s&version=2.0&vipTypes=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        JAPIItemCallback callback = new UsersItemCallback();
        group.createAPIItem("vip_users", config, callback);
    }

    private static void registerViptypesItem() {
        // This uses the same template as vip_users; only the item name and the callback differ.
        JAPIItemConfig config = new JAPIItemConfig(
                "external/vip_users?platform=%s&appVersion=%s&deviceId=%s&bizSource=PARTNER&messageId=%s&version=2.0&vipTypes=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        JAPIItemCallback callback = new ViptypesItemCallback();
        group.createAPIItem("vip_users_viptypes", config, callback);
    }
}
