/*
 * Builds and holds the one request group for the VIP host. The first initGroup picks HTTPS with
 * the cached certificate or plain HTTP, attaches the HTTP DNS strategy, and registers three GET
 * items under "tv_show", "multiple_subject" and "market_layer". The group is static and shared,
 * and the private create helpers repeat those registrations.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

public final class VipUniversalApi extends BaseUniversalApi {
    private static final String host = "act.vip.tvservice.example";
    /**
     * Shared by all instances; null until the first initGroup call.
     */
    private static JAPIGroup group = null;

    @Override // com.norlelor.tvapi.tv3.api2.BaseUniversalApi
    protected final void initGroup() {
        JAPIGroupConfig groupConfig;
        // Later calls return at once, so the items are registered only once.
        if (group == null) {
            if (CertFiles.isCertCached()) {
                groupConfig = new JAPIGroupConfig(host, "https", true, CertFiles.getCertPath(), 2, 10000, 15000);
                ApiLog.log("ApiVipUniversalApi", "cert file exists");
            } else {
                groupConfig = new JAPIGroupConfig(host, "http", false, "", 2, 10000, 15000);
            }
            // Unlike the auth and Wechat groups, setUseStrategy(false) is not called here, so the
            // group keeps whatever default the library applies.
            group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
            // Eleven %s placeholders in order: P00001, code, deviceID, version, lang, app_lm,
            // uuid, manId, cid, vt, vid.
            String path = "interact/api/show?" + "P00001=%s&code=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s" + "&cid=%s&vt=%s&vid=%s";
            JAPIItemConfig showItemConfig = new JAPIItemConfig(path, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
            VipShowCallback showCallback = new VipShowCallback();
            group.createAPIItem("tv_show", showItemConfig, showCallback);
            // Eight placeholders, from P00001 through manId. path3 below is the same string, so
            // "multiple_subject" and "market_layer" differ only in their key and callback.
            String path2 = "interact/api/v2/show?" + "P00001=%s&interfaceCode=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s";
            JAPIItemConfig subjectItemConfig = new JAPIItemConfig(path2, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
            VipSubjectCallback subjectCallback = new VipSubjectCallback();
            group.createAPIItem("multiple_subject", subjectItemConfig, subjectCallback);
            String path3 = "interact/api/v2/show?" + "P00001=%s&interfaceCode=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s";
            JAPIItemConfig marketLayerItemConfig = new JAPIItemConfig(path3, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
            VipMarketLayerCallback marketLayerCallback = new VipMarketLayerCallback();
            group.createAPIItem("market_layer", marketLayerItemConfig, marketLayerCallback);
        }
    }

    @Override // com.norlelor.tvapi.tv3.api2.BaseUniversalApi
    public final JAPIGroup getGroup() {
        return group;
    }

    /**
     * This and the two helpers below repeat the registrations from initGroup; each one
     * dereferences group, so it must not be null.
     */
    private static void createMarketLayerItem() {
        String path3 = "interact/api/v2/show?" + "P00001=%s&interfaceCode=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s";
        JAPIItemConfig marketLayerItemConfig = new JAPIItemConfig(path3, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        VipMarketLayerCallback marketLayerCallback = new VipMarketLayerCallback();
        group.createAPIItem("market_layer", marketLayerItemConfig, marketLayerCallback);
    }

    private static void createSubjectItem() {
        String path2 = "interact/api/v2/show?" + "P00001=%s&interfaceCode=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s";
        JAPIItemConfig subjectItemConfig = new JAPIItemConfig(path2, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        VipSubjectCallback subjectCallback = new VipSubjectCallback();
        group.createAPIItem("multiple_subject", subjectItemConfig, subjectCallback);
    }

    private static void createShowItem() {
        String path = "interact/api/show?" + "P00001=%s&code=%s&platform=YOUR_PLATFORM_ID&deviceID=%s&version=%s&lang=%s&app_lm=%s&uuid=%s&manId=%s" + "&cid=%s&vt=%s&vid=%s";
        JAPIItemConfig showItemConfig = new JAPIItemConfig(path, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        VipShowCallback showCallback = new VipShowCallback();
        group.createAPIItem("tv_show", showItemConfig, showCallback);
    }
}
