package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

/**
 * Builds the shared static group for the subscription and watch-later endpoints. Each endpoint is
 * registered once, under a name from SubscriptionApiNames.
 */
public final class SubscriptionUniversalApi extends BaseUniversalApi {

    private static JAPIGroup group;

    @Override
    public final JAPIGroup getGroup() {
        // Returns null until initGroup has run on some instance.
        return group;
    }

    @Override
    protected final synchronized void initGroup() {

        // Later calls find the group already set and skip, so no item is registered twice.
        if (group == null) {
            String haveCertFile;
            JAPIGroupConfig tmpConfig;
            final String httpProtocol = "http";
            final String httpsProtocol = "https";
            final int retryCount = 2;
            final long connTimeout = 10000;
            final long readTimeout = 15000;

            // The host returned here is used by all three config branches below.
            haveCertFile = replaceDomain("favorites-api.example");

            // staging servers are reached over plain http
            if (TVApiConfig.get().getServer().contains("staging")) {
                // This branch is tested before the cert check, so a staging server never gets the
                // cert, even when one is cached.
                tmpConfig =
                    new JAPIGroupConfig(haveCertFile, httpProtocol, false, "", retryCount,
                        connTimeout, readTimeout);
            } else if (CertFiles.isCertCached()) {
                // A cached cert is only used outside staging: https, flag on, and the cert's path.
                tmpConfig =
                    new JAPIGroupConfig(haveCertFile, httpsProtocol, true, CertFiles.getCertPath(), retryCount,
                        connTimeout, readTimeout);
                ApiLog.info("SubscriptionUniversalApi", "cert file exists");
            } else {
                // If no cert is cached, https is still used, with the flag off and an empty path.
                tmpConfig =
                    new JAPIGroupConfig(haveCertFile, httpsProtocol, false, "", retryCount,
                        connTimeout, readTimeout);
            }
            // group must be set before the register calls below, because each one calls
            // createAPIItem on it.
            group = new JAPIGroup(tmpConfig, null, getHttpDnsStrategy());

            // Each logged-in item is paired with a ForAnonymity twin. The twin's template puts
            // ckuid where the first has authcookie and keeps every other slot the same.
            registerCheckCollect();
            registerCheckCollectForAnonymity();

            registerClearCollect();
            registerClearCollectForAnonymity();

            registerCollectList();
            registerCollectListForAnonymity();

            registerCancelCollect();
            registerCancelCollectForAnonymity();

            registerUploadCollect();
            registerUploadCollectForAnonymity();

            // mergeCollects has no anonymous twin; its template takes both authcookie and ckuid.
            registerMergeCollects();

            // The four subscribe items below exist only in a logged-in form, keyed by authcookie.
            registerSubscribe();

            registerUnSubscribe();

            registerSubscribeList();

            registerSubscribeState();

        }
    }

    /** **********************SubscriptionApi*************************************** */
    private static void registerCheckCollect() {
        // checkCollect
        {
            // Five %s slots in order: subType, subKey, authcookie, channelId, agent_type.
            JAPIItemConfig checkCollectConfig =
                new JAPIItemConfig(
                    "dingyue/api/isSubscribed.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            CheckCollectCallback checkCollectCallback = new CheckCollectCallback();
            group.createAPIItem(SubscriptionApiNames.checkCollectName, checkCollectConfig,
                checkCollectCallback);
        }
    }

    private static void registerCheckCollectForAnonymity() {
        // checkCollectForAnonymity
        {
            // Same endpoint and slot order as checkCollect, with ckuid in the third slot.
            JAPIItemConfig checkCollectForAnonymityConfig =
                new JAPIItemConfig(
                    "dingyue/api/isSubscribed.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionCheckCollectForAnonymityCallback checkCollectForAnonymityCallback =
                new SubscriptionCheckCollectForAnonymityCallback();
            group.createAPIItem(SubscriptionApiNames.checkCollectForAnonymityName,
                checkCollectForAnonymityConfig, checkCollectForAnonymityCallback);
        }
    }

    private static void registerClearCollect() {
        // clearCollect
        {
            // Three %s slots: authcookie, antiCsrf, agent_type. syn is fixed at false.
            JAPIItemConfig clearCollectConfig =
                new JAPIItemConfig(
                    "apis/watchlater/deleteAllSubscriptions.action?authcookie=%s&antiCsrf=%s&agent_type=%s&syn=false",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionClearCollectCallback clearCollectCallback =
                new SubscriptionClearCollectCallback();
            group.createAPIItem(SubscriptionApiNames.clearCollectName, clearCollectConfig,
                clearCollectCallback);
        }
    }

    private static void registerClearCollectForAnonymity() {
        // clearCollectForAnonymity
        {
            // Same as clearCollect, with ckuid in the first slot.
            JAPIItemConfig clearCollectForAnonymityConfig =
                new JAPIItemConfig(
                    "apis/watchlater/deleteAllSubscriptions.action?ckuid=%s&antiCsrf=%s&agent_type=%s&syn=false",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionClearCollectForAnonymityCallback clearCollectForAnonymityCallback =
                new SubscriptionClearCollectForAnonymityCallback();
            group.createAPIItem(SubscriptionApiNames.clearCollectForAnonymityName,
                clearCollectForAnonymityConfig, clearCollectForAnonymityCallback);
        }
    }

    private static void registerCollectList() {
        // collectList
        {
            JAPIItemConfig collectListConfig =
                new JAPIItemConfig(
                    "apis/watchlater/list.action?authcookie=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionCollectListCallback collectListCallback =
                new SubscriptionCollectListCallback();
            group.createAPIItem(SubscriptionApiNames.collectListName, collectListConfig,
                collectListCallback);
        }
    }

    private static void registerCollectListForAnonymity() {
        // collectListForAnonymity
        {
            // Same as collectList, with ckuid in the first slot.
            JAPIItemConfig collectListForAnonymityConfig =
                new JAPIItemConfig(
                    "apis/watchlater/list.action?ckuid=%s&page=%s&pageSize=%s&all=0&agent_type=%s&containsUgc=0&copyright=4&subTypes=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionCollectListForAnonymityCallback collectListForAnonymityCallback =
                new SubscriptionCollectListForAnonymityCallback();
            group.createAPIItem(SubscriptionApiNames.collectListForAnonymityName,
                collectListForAnonymityConfig, collectListForAnonymityCallback);
        }
    }

    private static void registerCancelCollect() {
        // cancelCollect
        {
            // Six %s slots: subType, subKey, authcookie, channelId, antiCsrf, agent_type.
            JAPIItemConfig cancelCollectConfig =
                new JAPIItemConfig(
                    "dingyue/api/unsubscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionCancelCollectCallback cancelCollectCallback =
                new SubscriptionCancelCollectCallback();
            group.createAPIItem(SubscriptionApiNames.cancelCollectName, cancelCollectConfig,
                cancelCollectCallback);
        }
    }

    private static void registerCancelCollectForAnonymity() {
        // cancelCollectForAnonymity
        {
            // Same as cancelCollect, with ckuid in the third slot.
            JAPIItemConfig cancelCollectForAnonymityConfig =
                new JAPIItemConfig(
                    "dingyue/api/unsubscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionCancelCollectForAnonymityCallback cancelCollectForAnonymityCallback =
                new SubscriptionCancelCollectForAnonymityCallback();
            group.createAPIItem(SubscriptionApiNames.cancelCollectForAnonymityName,
                cancelCollectForAnonymityConfig, cancelCollectForAnonymityCallback);
        }
    }

    private static void registerUploadCollect() {
        // uploadCollect
        {
            // subscribe.action takes the same six slots, in the same order, as unsubscribe.action.
            JAPIItemConfig uploadCollectConfig =
                new JAPIItemConfig(
                    "dingyue/api/subscribe.action?subType=%s&subKey=%s&authcookie=%s&channelId=%s&antiCsrf=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionUploadCollectCallback uploadCollectCallback =
                new SubscriptionUploadCollectCallback();
            group.createAPIItem(SubscriptionApiNames.uploadCollectName, uploadCollectConfig,
                uploadCollectCallback);
        }
    }

    private static void registerUploadCollectForAnonymity() {
        // uploadCollectForAnonymity
        {
            // Same as uploadCollect, with ckuid in the third slot.
            JAPIItemConfig uploadCollectForAnonymityConfig =
                new JAPIItemConfig(
                    "dingyue/api/subscribe.action?subType=%s&subKey=%s&ckuid=%s&channelId=%s&antiCsrf=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionUploadCollectForAnonymityCallback uploadCollectForAnonymityCallback =
                new SubscriptionUploadCollectForAnonymityCallback();
            group.createAPIItem(SubscriptionApiNames.uploadCollectForAnonymityName,
                uploadCollectForAnonymityConfig, uploadCollectForAnonymityCallback);
        }
    }

    private static void registerMergeCollects() {
        // mergeCollects
        {
            // Four %s slots: authcookie, ckuid, antiCsrf, agent_type.
            JAPIItemConfig mergeCollectsConfig =
                new JAPIItemConfig(
                    "apis/uwl/merge?authcookie=%s&ckuid=%s&antiCsrf=%s&agent_type=%s",
                    JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                    true, true, true);

            SubscriptionMergeCollectsCallback mergeCollectsCallback =
                new SubscriptionMergeCollectsCallback();
            group.createAPIItem(SubscriptionApiNames.mergeCollectsName, mergeCollectsConfig,
                mergeCollectsCallback);
        }
    }

    /**
     * add.htm fixes subType at 2 and has three slots: authcookie, subKeys, agentType.
     */
    private static void registerSubscribe() {
        // subscribe
        JAPIItemConfig subscribeConfig =
            new JAPIItemConfig("services/subscribe/add.htm?authcookie=%s&subType=2&subKeys=%s&agentType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                true, true, true);

        SubscriptionSubscribeCallback subscribeCallback = new SubscriptionSubscribeCallback();
        group.createAPIItem(SubscriptionApiNames.subscribeName, subscribeConfig, subscribeCallback);
    }

    private static void registerUnSubscribe() {
        // Same three slots as subscribe, with subType fixed at 2.
        JAPIItemConfig unSubscribeConfig =
            new JAPIItemConfig("services/subscribe/cancel.htm?authcookie=%s&subType=2&subKeys=%s&agentType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                true, true, true);

        SubscriptionUnSubscribeCallback unSubscribeCallback = new SubscriptionUnSubscribeCallback();
        group.createAPIItem(SubscriptionApiNames.unSubscribeName, unSubscribeConfig,
            unSubscribeCallback);
    }

    private static void registerSubscribeState() {
        // Same three slots as subscribe, with subType fixed at 2.
        JAPIItemConfig subscribeStateConfig =
            new JAPIItemConfig("services/subscribe/countAndState.htm?authcookie=%s&subType=2&subKeys=%s&agentType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                true, true, true);

        SubscriptionStateCallback subscribeStateCallback = new SubscriptionStateCallback();
        group.createAPIItem(SubscriptionApiNames.subscribeStateName, subscribeStateConfig,
            subscribeStateCallback);
    }

    private static void registerSubscribeList() {
        // Six %s slots: authcookie, page, rows, filmType, sort, agentType.
        JAPIItemConfig subscribeListConfig =
            new JAPIItemConfig("services/subscribe/tv/list.htm?authcookie=%s&page=%s&rows=%s&filmType=%s&sort=%s&agentType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true,
                true, true, true);

        SubscriptionListCallback subscribeListCallback = new SubscriptionListCallback();
        group.createAPIItem(SubscriptionApiNames.subscribeListName, subscribeListConfig,
            subscribeListCallback);
    }

    /**
     * Keys under which the subscription items are registered in the group.
     */
    public static final class SubscriptionApiNames {

        private static String checkCollectName = "checkCollect";

        private static String checkCollectForAnonymityName = "checkCollectForAnonymity";

        private static String clearCollectName = "clearCollect";
        private static String clearCollectForAnonymityName = "clearCollectForAnonymity";

        private static String collectListName = "collectList";
        private static String collectListForAnonymityName = "collectListForAnonymity";

        private static String cancelCollectName = "cancelCollect";
        private static String cancelCollectForAnonymityName = "cancelCollectForAnonymity";

        private static String uploadCollectName = "uploadCollect";
        private static String uploadCollectForAnonymityName = "uploadCollectForAnonymity";

        private static String mergeCollectsName = "mergeCollects";
        private static String subscribeName = "subscribe";
        private static String unSubscribeName = "unSubscribe";
        private static String subscribeStateName = "subscribeState";
        private static String subscribeListName = "subscribeList";

    }

}
