package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * Builds and holds one static request group for the vip host. Every instance shares it, so its
 * items are registered only once.
 */
public final class VipUniversalApi2 extends BaseUniversalApi {

    private final static String vipHost = "premium-api.example";
    private static JAPIGroup group;

    @Override
    public final JAPIGroup getGroup() {
        // Returns null until initGroup has run on some instance.
        return group;
    }

    @Override
    protected final synchronized void initGroup() {
        // Later calls find the group already set and skip all registration, so no item is added
        // twice.
        if (group == null) {
            String haveCertFile;
            JAPIGroupConfig tmpConfig;
            final String httpProtocol = "http";
            final String httpsProtocol = "https";
            final int retryCount = 2;
            final long connTimeout = 10000;
            final long readTimeout = 15000;
            // The host returned here, not vipHost itself, is what both config branches below
            // receive.
            haveCertFile = replaceDomain(vipHost);

            // With a cached cert the group uses https, the flag on and that cert's path. Without
            // one it still uses https, but with the flag off and an empty path.
            if (CertFiles.isCertCached()) {
                tmpConfig =
                    new JAPIGroupConfig(haveCertFile, httpsProtocol, true,
                        CertFiles.getCertPath(), retryCount, connTimeout, readTimeout);
                ApiLog.info("ServVipUniversalApi", "cert file exists");

            } else {
                tmpConfig =
                    new JAPIGroupConfig(haveCertFile, httpsProtocol, false, "",
                        2, connTimeout, readTimeout);
            }
            // group must be assigned before the register calls, because they call createAPIItem on
            // it.
            group = new JAPIGroup(tmpConfig, null, getHttpDnsStrategy());
            registerQueryVodInfo();

            registerBuyProductByActivationCode();
        }
    }

    private static void registerQueryVodInfo() {
        // queryVodInfo
        {
            // One %s slot, for P00001; status is fixed at 0 in the template.
            JAPIItemConfig queryVodInfoConfig =
                new JAPIItemConfig("services/queryVodInfo.action?P00001=%s&status=0",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, false, false);
            QueryVodInfoCallback queryVodInfoCallback = new QueryVodInfoCallback();
            group.createAPIItem(VipApiNames.queryVodInfoName, queryVodInfoConfig,
                queryVodInfoCallback);
        }
    }

    private static void registerBuyProductByActivationCode() {
        // buyProductByActivationCode
        {
            // Five %s slots in order: expCard, vd, platform, P00001, limitCode. payType, cid and
            // version are fixed in the template.
            JAPIItemConfig buyProductConfig =
                new JAPIItemConfig(
                    "pay/exp_pay.action?expCard=%s&payType=6&vd=%s&cid=YOUR_CLIENT_ID&version=1.1&platform=%s&P00001=%s&limitCode=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0,
                    true, true, false, false);

            VipBuyProductCallback buyProductCallback = new VipBuyProductCallback();
            group.createAPIItem(VipApiNames.buyProductByActivationCodeName, buyProductConfig,
                buyProductCallback);
        }
    }

    /**
     * Keys under which the vip items are registered in the group.
     */
    public static final class VipApiNames {

        private static String queryVodInfoName = "queryVodInfo";
        private static String buyProductByActivationCodeName = "buyProductByActivationCode";
    }

}
