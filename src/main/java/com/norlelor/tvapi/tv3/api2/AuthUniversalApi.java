/*
 * Builds and holds the one request group for the auth host: on first initGroup it picks HTTPS with
 * the cached certificate or plain HTTP, then registers a single GET item whose callback passes
 * parameters through unchanged. The group lives in a static field, so every instance shares it.
 * getGroup returns null until initGroup has run once.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

public final class AuthUniversalApi extends BaseUniversalApi {
    private static final String host = "auth.api.tvservice.example";
    private static final String logTag = "TvAuthUniversalApi";
    /**
     * Static, so all instances share it; it stays null until the first initGroup call.
     */
    private static JAPIGroup group = null;

    @Override // com.norlelor.tvapi.tv3.api2.BaseUniversalApi
    protected final void initGroup() {
        JAPIGroupConfig groupConfig;
        // Only the first call builds and registers anything; later calls do nothing, so config
        // changes made later (such as a newly cached certificate) are never picked up.
        if (group == null) {
            // With a cached certificate the group uses "https" and the certificate path; otherwise
            // it uses "http" with an empty path.
            if (CertFiles.isCertCached()) {
                groupConfig = new JAPIGroupConfig(host, "https", true, CertFiles.getCertPath(), 2, 10000, 15000);
                ApiLog.log(logTag, "cert file exists");
            } else {
                groupConfig = new JAPIGroupConfig(host, "http", false, "", 2, 10000, 15000);
            }
            // Unlike VipUniversalApi and WechatUniversalApi, this group gets null instead of
            // getHttpDnsStrategy() as its third argument.
            group = new JAPIGroup(groupConfig, null, null);
            group.setUseStrategy(false);
            // The single %s receives authInfo; every other query value is fixed in the template.
            String path = "nc_auth/?partnerCode=YOUR_PARTNER_CODE&partnerKey=YOUR_PARTNER_KEY&authenType=3&authInfo=%s";
            JAPIItemConfig ncAuthItemConfig = new JAPIItemConfig(path, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
            NcAuthCallback ncAuthCallback = new NcAuthCallback();
            group.createAPIItem(AuthApiNames.ncAuthKey, ncAuthItemConfig, ncAuthCallback);
        }
    }

    @Override // com.norlelor.tvapi.tv3.api2.BaseUniversalApi
    public final JAPIGroup getGroup() {
        return group;
    }

    public static final class AuthApiNames {
        /**
         * Private, but the enclosing class can still read it because it is a nested class member.
         */
        private static String ncAuthKey = "nc_auth";
    }

    /**
     * Registers the same item as initGroup does, and dereferences group, so group must already
     * have been built.
     */
    private static void createNcAuthItem() {
        String path = "nc_auth/?partnerCode=YOUR_PARTNER_CODE&partnerKey=YOUR_PARTNER_KEY&authenType=3&authInfo=%s";
        JAPIItemConfig ncAuthItemConfig = new JAPIItemConfig(path, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
        NcAuthCallback ncAuthCallback = new NcAuthCallback();
        group.createAPIItem(AuthApiNames.ncAuthKey, ncAuthItemConfig, ncAuthCallback);
    }
}
