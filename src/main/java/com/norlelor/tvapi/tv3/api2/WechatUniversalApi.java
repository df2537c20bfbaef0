/*
 * Builds and holds the one request group for the Wechat host. The first initGroup chooses a group
 * config from the configured server name, attaches the HTTP DNS strategy with strategy use turned
 * off, and registers two GET checks and one POST bind item. Keys come from WechatApiNames, and the
 * private helpers repeat each registration.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

public final class WechatUniversalApi extends BaseUniversalApi {
    private static String host = "wechat.tvservice.example";
    /**
     * Static and shared; null until the first initGroup call.
     */
    private static JAPIGroup group = null;

    @Override
    protected final void initGroup() {
        JAPIGroupConfig groupConfig;
        if (group == null) {
            // A server string containing "staging" or "test" gets the certificate path with the
            // flag set to true. Any other server gets false and an empty path. Both branches use
            // "http".
            if (TVApiConfig.get().getServer().contains("staging") || TVApiConfig.get().getServer().contains("test")) {
                groupConfig = new JAPIGroupConfig(host, "http", true, CertFiles.getCertPath(), 2, 10000, 15000);
            } else {
                groupConfig = new JAPIGroupConfig(host, "http", false, "", 2, 10000, 15000);
            }
            group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
            // Set after construction, so it applies to every item registered below.
            group.setUseStrategy(false);
            // Two placeholders, wechatId then uid.
            JAPIItemConfig isBindWechatIdItemConfig = new JAPIItemConfig("apis/wechat/isBindWechatId?wechatId=%s&uid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
            WechatIsBindCallback isBindCallback = new WechatIsBindCallback();
            group.createAPIItem(WechatApiNames.isBindWechatIdKey, isBindWechatIdItemConfig, isBindCallback);
            // POST with no placeholders; WechatBindQrCodeCallback supplies the body instead.
            JAPIItemConfig bindQrcodeItemConfig = new JAPIItemConfig("apis/qrcode/bind", JAPIInitializeDataType.APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, true);
            WechatBindQrCodeCallback bindQrcodeCallback = new WechatBindQrCodeCallback();
            group.createAPIItem(WechatApiNames.bindQrcodeDeviceIdKey, bindQrcodeItemConfig, bindQrcodeCallback);
            // Two placeholders, wechatId then deviceId.
            JAPIItemConfig isBindWechatDeviceIdItemConfig = new JAPIItemConfig("apis/wechat/isDeviceBind?wechatId=%s&deviceId=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
            WechatIsDeviceBindCallback isDeviceBindCallback = new WechatIsDeviceBindCallback();
            group.createAPIItem(WechatApiNames.isBindWechatDeviceIdKey, isBindWechatDeviceIdItemConfig, isDeviceBindCallback);
        }
    }

    @Override
    public final JAPIGroup getGroup() {
        return group;
    }

    /**
     * Item keys for this group; they are private, so only the enclosing class can use them.
     */
    public static final class WechatApiNames {
        private static String isBindWechatIdKey = "is_bind_wechat_id";
        private static String bindQrcodeDeviceIdKey = "bind_qrcode_deviceid";
        private static String isBindWechatDeviceIdKey = "is_bind_wechat_device_id";
    }

    /**
     * This helper and the two below repeat initGroup's registrations and require group to be
     * non-null.
     */
    private static void createIsBindWechatIdItem() {
        JAPIItemConfig isBindWechatIdItemConfig = new JAPIItemConfig("apis/wechat/isBindWechatId?wechatId=%s&uid=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
        WechatIsBindCallback isBindCallback = new WechatIsBindCallback();
        group.createAPIItem(WechatApiNames.isBindWechatIdKey, isBindWechatIdItemConfig, isBindCallback);
    }

    private static void createBindQrcodeItem() {
        JAPIItemConfig bindQrcodeItemConfig = new JAPIItemConfig("apis/qrcode/bind", JAPIInitializeDataType.APIRequestType.APIRequestType_POST, false, false, 0, true, true, true, true);
        WechatBindQrCodeCallback bindQrcodeCallback = new WechatBindQrCodeCallback();
        group.createAPIItem(WechatApiNames.bindQrcodeDeviceIdKey, bindQrcodeItemConfig, bindQrcodeCallback);
    }

    private static void createIsDeviceBindItem() {
        JAPIItemConfig isBindWechatDeviceIdItemConfig = new JAPIItemConfig("apis/wechat/isDeviceBind?wechatId=%s&deviceId=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
        WechatIsDeviceBindCallback isDeviceBindCallback = new WechatIsDeviceBindCallback();
        group.createAPIItem(WechatApiNames.isBindWechatDeviceIdKey, isBindWechatDeviceIdItemConfig, isDeviceBindCallback);
    }
}
