package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the one API group for this provider. It picks a host and config from TVApiConfig, then
 * registers each endpoint under an ItemKeys key with its own callback.
 */
public final class ApiGroupProvider extends BaseUniversalApi {

    private JAPIGroup group;
    private String host;

    @Override
    public final JAPIGroup getGroup() {
        // Null until initGroup has run.
        return group;
    }

    /**
     * Picks the host for the configured server environment and registers every API item on the group.
     */
    @Override
    protected final synchronized void initGroup() {
        // The null check inside a synchronized method means setup runs at most once per instance.
        // Later calls keep the existing group and its items.
        if (group == null) {
            // Default host. It is replaced on the TW platform, and it may be replaced again by the
            // local prefix map in the production branch.
            String apiHost = "itv.tvservice.example";
            if (PlatformManager.isTWPlatform()) {
                // Only the literal "vendor.example" tail is swapped for the configured domain, so
                // the "itvtw.i" part stays in front of it.
                apiHost = "itvtw.ivendor.example".replace("vendor.example", TVApiConfig.get().getDomain());
            }
            JAPIGroupConfig config;
            // "staging" is tested before "test", so a server name containing both gets the staging
            // config. Both fixed configs ignore the TW host, the prefix map and the cert cache.
            if (TVApiConfig.get().getServer().contains("staging")) {
                config = new JAPIGroupConfig("10.16.94.198",
                        "http", false, "", 2, 10000L, 15000L);
            } else if (TVApiConfig.get().getServer().contains("test")) {
                config = new JAPIGroupConfig("10.16.94.199",
                        "http", false, "", 2, 10000L, 15000L);
            } else {
                // Only this branch reads isHttps, the local prefix map and the cert cache.
                if (!TVApiConfig.get().isHttps()) {
                    // getLocalPrefixMap must not return null here, or the size() call throws.
                    Map<String, String> prefixMap = TVApiConfig.get().getLocalPrefixMap();
                    String finalHost = apiHost;
                    // The host is substituted only on an exact key match. A host that is not in
                    // the map is used as is.
                    if (prefixMap.size() > 0 && prefixMap.containsKey(finalHost)) {
                        finalHost = prefixMap.get(finalHost);
                    }
                    config = new JAPIGroupConfig(finalHost, "http", false, "", 2, 10000L, 15000L);
                } else {
                    Map<String, String> localPrefixMap = TVApiConfig.get().getLocalPrefixMap();
                    String finalHttpsHost = apiHost;
                    if (localPrefixMap.size() > 0 && localPrefixMap.containsKey(finalHttpsHost)) {
                        finalHttpsHost = localPrefixMap.get(finalHttpsHost);
                    }
                    // The cert path and the true flag go in only when a cert is already cached.
                    // Otherwise the same host is configured with an empty path and false.
                    if (CertFiles.isCertCached()) {
                        config = new JAPIGroupConfig(finalHttpsHost, "http",
                                true, CertFiles.getCertPath(), 2, 10000L, 15000L);
                        ApiLog.log("ITVUniversalApi", "cert file exists");
                    } else {
                        ApiLog.log("ITVUniversalApi", "cert file not exists");
                        config = new JAPIGroupConfig(finalHttpsHost, "http",
                                false, "", 2, 10000L, 15000L);
                    }
                }
            }
            // One header shared by every item. It is put on the config before the group is built
            // from that config.
            Map<String, String> header = new HashMap<>(1);
            header.put("Content-Type", "application/json");
            config.commonHeader = header;
            // group must be assigned before the create calls below, because each of them registers
            // an item on it.
            group = new JAPIGroup(config, null, getHttpDnsStrategy());
            // Each call adds exactly one item under its own key. If a call is dropped here, its
            // key has no item in the group.
            createFuncsItem();
            createActivityDetailItem();
            createGetGiftItem();
            createSignItem();
            createEpisodeListItem();
            createNewDeviceItem();
            createChnListItem();
            createRelationCardItem();
            createPageInfoDetailItem();
            createEpgInfoItem();
            createEpisodeVideoItem();
            createAlbumListItem();
            createSearchItem();
            createSearchIntentItem();
            createResourceItem();
            createPlsItem();
            createStarVideosItem();
            createHotWordsItem();
            createSuggestItem();
            createRecMessageItem();
            createHostUpdateItem();
            createPluginUpdateItem();
            createConfsItem();
            createRecommendItem();
            createImgDocsItem();
            createEpgUpdatesItem();
            createHostUpdateOtaItem();
            createPluginUpdateOtaItem();
            createTinyUrlItem();
            createAbtestItem();
            createRefreshTimeItem();
            createPlayCheckItem();
            createChildrenModeItem();
            createResGroupItem();
            createSubscribeOnlineItem();
            createGetSubscribeOnlineItem();
            createDeleteSubscribeOnlineItem();
            createUserRelateDeviceBoundItem();
            createUserRelateDeviceUnboundItem();
            createDeleteAllSubscribeOnlineItem();
            createStarInfoItem();
        }
    }

    /**
     * GET whose template has no placeholders. FuncsCallback returns null URL values to match.
     */
    private void createFuncsItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/funcs",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                false,
                false
        );
        FuncsCallback callback = new FuncsCallback();
        group.createAPIItem(ItemKeys.funcs, config, callback);
    }

    /**
     * Four values fill the template in order: uid, deviceId, activityType, signType.
     */
    private void createActivityDetailItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/activitydetail?uid=%s&deviceId=%s&activityType=%s&signType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false, 0,
                false,
                true,
                true,
                false
        );
        ActivityDetailCallback callback = new ActivityDetailCallback();
        group.createAPIItem(ItemKeys.activityDetail, config, callback);
    }

    /**
     * A POST whose values still go in the query string. It takes seven values, code through
     * signType, in template order.
     */
    private void createGetGiftItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/getgift?code=%s&uid=%s&deviceId=%s&giftId=%s&agenttype=%s&activityType=%s&signType=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_POST,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        GetGiftCallback callback = new GetGiftCallback();
        group.createAPIItem(ItemKeys.getGift, config, callback);
    }

    /**
     * A POST with eight query placeholders ending in t. The parameter vector must supply all eight
     * in template order.
     */
    private void createSignItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/sign?code=%s&uid=%s&deviceId=%s&type=%s&agenttype=%s&activityType=%s&signType=%s&t=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_POST,
                false, false,
                0,
                false,
                true,
                true,
                false
        );
        SignCallback callback = new SignCallback();
        group.createAPIItem(ItemKeys.sign, config, callback);
    }

    /**
     * Eight values. The first fills the path segment after episodeList/, and the other seven fill
     * pos through showForecast.
     */
    private void createEpisodeListItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/episodeList/%s?pos=%s&num=%s&status=%s&drmEnabled=%s&showLocked=%s&userToken=%s&showForecast=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        EpisodeListCallback callback = new EpisodeListCallback();
        group.createAPIItem(ItemKeys.episodeList, config, callback);
    }

    /**
     * Six values: the path segment first, then pos, num, purchaseType, drmEnabled and albumId.
     */
    private void createEpisodeVideoItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/episodeVideo/%s?pos=%s&num=%s&purchaseType=%s&drmEnabled=%s&albumId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false, false,
                0,
                true,
                true,
                true,
                false
        );
        EpisodeVideoCallback callback = new EpisodeVideoCallback();
        group.createAPIItem(ItemKeys.episodeVideo, config, callback);
    }

    /**
     * Two values, devNo then prodNo.
     */
    private void createNewDeviceItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/isNewDev?devNo=%s&prodNo=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        NewDeviceCallback callback = new NewDeviceCallback();
        group.createAPIItem(ItemKeys.newDevice, config, callback);
    }

    /**
     * Two values, pos and num. tagTypes is fixed at 1 in the template, so callers cannot set it.
     */
    private void createChnListItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/chnList?pos=%s&num=%s&tagTypes=1",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        ChnListCallback callback = new ChnListCallback();
        group.createAPIItem(ItemKeys.chnList, config, callback);
    }

    /**
     * Two values: the path segment after epgInfo/, then drmEnabled.
     */
    private void createEpgInfoItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/epgInfo/%s?drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        EpgInfoCallback callback = new EpgInfoCallback();
        group.createAPIItem(ItemKeys.epgInfo, config, callback);
    }

    /**
     * Ten values, u through drmEnabled, in template order.
     */
    private void createAlbumListItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/albumList?u=%s&pu=%s&tagValues=%s&fromChnId=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        AlbumListCallback callback = new AlbumListCallback();
        group.createAPIItem(ItemKeys.albumList, config, callback);
    }

    /**
     * Nine values, with key third. This shares the api/search path with the search intent item,
     * which drops key and adds mode, type and kv.
     */
    private void createSearchItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/search?u=%s&pu=%s&key=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        SearchCallback callback = new SearchCallback();
        group.createAPIItem(ItemKeys.search, config, callback);
    }

    /**
     * Eleven values. It has the same path as the plain search item but is registered under its own
     * key.
     */
    private void createSearchIntentItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/search?u=%s&pu=%s&chnId=%s&isPurchase=%s&purchaseType=%s&pn=%s&ps=%s&drmEnabled=%s&mode=%s&type=%s&kv=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        SearchIntentCallback callback = new SearchIntentCallback();
        group.createAPIItem(ItemKeys.searchIntent, config, callback);
    }

    /**
     * Five values: resId, pos, num, purchaseType, drmEnabled.
     */
    private void createResourceItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/res?resId=%s&pos=%s&num=%s&purchaseType=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        ResourceCallback callback = new ResourceCallback();
        group.createAPIItem(ItemKeys.resource, config, callback);
    }

    /**
     * Five values: the path segment after pls/, then pos, num, purchaseType, drmEnabled.
     */
    private void createPlsItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/pls/%s?pos=%s&num=%s&purchaseType=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        PlsCallback callback = new PlsCallback();
        group.createAPIItem(ItemKeys.pls, config, callback);
    }

    /**
     * Five values: qipuId, chnIds, pn, ps, drmEnabled.
     */
    private void createStarVideosItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/starVideos?qipuId=%s&chnIds=%s&pn=%s&ps=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        StarVideosCallback callback = new StarVideosCallback();
        group.createAPIItem(ItemKeys.starVideos, config, callback);
    }

    /**
     * One value, qipuId. batch is fixed at 1 in the template.
     */
    private void createStarInfoItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/starInfo?qipuId=%s&batch=1",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        StarInfoCallback callback = new StarInfoCallback();
        group.createAPIItem(ItemKeys.starInfo, config, callback);
    }

    /**
     * Two values, u and pu.
     */
    private void createHotWordsItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/hotWords?u=%s&pu=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        HotWordsCallback callback = new HotWordsCallback();
        group.createAPIItem(ItemKeys.hotWords, config, callback);
    }

    /**
     * Three values: u, pu, key.
     */
    private void createSuggestItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/suggest?u=%s&pu=%s&key=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        SuggestCallback callback = new SuggestCallback();
        group.createAPIItem(ItemKeys.suggest, config, callback);
    }

    /**
     * Five values: deviceId, passportId, playPlatform, purchaseType, drmEnabled.
     */
    private void createRecMessageItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/recMessage?deviceId=%s&passportId=%s&playPlatform=%s&purchaseType=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        RecMessageCallback callback = new RecMessageCallback();
        group.createAPIItem(ItemKeys.recMessage, config, callback);
    }

    /**
     * Uses the same seven query keys as the non-OTA upgrade item. Only the path differs, which
     * sits under api/ota/.
     */
    private void createHostUpdateOtaItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        HostUpdateOtaCallback callback = new HostUpdateOtaCallback();
        group.createAPIItem(ItemKeys.hostUpdateOta, config, callback);
    }

    /**
     * Seven values, opVer through apkVer, in template order.
     */
    private void createHostUpdateItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        HostUpdateCallback callback = new HostUpdateCallback();
        group.createAPIItem(ItemKeys.hostUpdate, config, callback);
    }

    /**
     * Eight values. pluginKeys is seventh, between sdkVer and apkVer, so it is not last.
     */
    private void createPluginUpdateItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        PluginUpdateCallback callback = new PluginUpdateCallback();
        group.createAPIItem(ItemKeys.pluginUpdate, config, callback);
    }

    /**
     * OTA counterpart of the plugin upgrade item. It has the same eight keys in the same order,
     * with the path under api/ota/.
     */
    private void createPluginUpdateOtaItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        PluginUpdateOtaCallback callback = new PluginUpdateOtaCallback();
        group.createAPIItem(ItemKeys.pluginUpdateOta, config, callback);
    }

    /**
     * Two values, deviceId and uid.
     */
    private void createConfsItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/confs?deviceId=%s&uid=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                false,
                true,
                true,
                false
        );
        ConfsCallback callback = new ConfsCallback();
        group.createAPIItem(ItemKeys.confs, config, callback);
    }

    /**
     * Eleven values: the path segment, then ten query values. entitySource is fixed to ppc and is
     * not counted. The two fragments are joined, so the second must keep its leading "&".
     */
    private void createRecommendItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/recommend/%s?area=%s&playPlatform=%s&entitySource=ppc&payType=%s&cid=%s&uid=%s&ppuid=%s" +
                        "&recLocationMode=%s&purchaseType=%s&num=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        RecommendCallback callback = new RecommendCallback();
        group.createAPIItem(ItemKeys.recommend, config, callback);
    }

    /**
     * Twenty-one values for api/page/render. recEntitySource and recPayType are fixed in the
     * template and take none. The fragments are concatenated, so each continuation must start with
     * "&".
     */
    private void createRelationCardItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/page/render?pageId=%s&u=%s&pu=%s&local=%s&deviceId=%s&playPlatform=%s&drmEnabled=%s" +
                        "&cardRelationId=%s&dataPos=%s&dataNum=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc" +
                        "&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s" +
                        "&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        RelationCardCallback callback = new RelationCardCallback();
        group.createAPIItem(ItemKeys.relationCard, config, callback);
    }

    /**
     * One value, qipuIds.
     */
    private void createEpgUpdatesItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/epgUpdates?qipuIds=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        EpgUpdatesCallback callback = new EpgUpdatesCallback();
        group.createAPIItem(ItemKeys.epgUpdates, config, callback);
    }

    /**
     * No placeholders. ImgDocsCallback returns null URL values to match.
     */
    private void createImgDocsItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/imgDocs",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        ImgDocsCallback callback = new ImgDocsCallback();
        group.createAPIItem(ItemKeys.imgDocs, config, callback);
    }

    /**
     * A POST with no query placeholders. The JSON body comes from
     * TinyUrlCallback.buildPostParameters.
     */
    private void createTinyUrlItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/tinyurl",
                JAPIInitializeDataType.APIRequestType.APIRequestType_POST,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        TinyUrlCallback callback = new TinyUrlCallback();
        group.createAPIItem(ItemKeys.tinyUrl, config, callback);
    }

    /**
     * Two values, deviceId and type.
     */
    private void createAbtestItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/abtest?deviceId=%s&type=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        AbtestCallback callback = new AbtestCallback();
        group.createAPIItem(ItemKeys.abTest, config, callback);
    }

    /**
     * No placeholders to fill.
     */
    private void createRefreshTimeItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/refreshTime",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                false
        );
        RefreshTimeCallback callback = new RefreshTimeCallback();
        group.createAPIItem(ItemKeys.refreshTime, config, callback);
    }

    /**
     * Two values, qipuId and drmEnabled.
     */
    private void createPlayCheckItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/playCheck?qipuId=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        PlayCheckCallback callback = new PlayCheckCallback();
        group.createAPIItem(ItemKeys.playCheck, config, callback);
    }

    /**
     * Six values: deviceId, passportId, playPlatform, timing, currentMode, lastPopTimestamp.
     */
    private void createChildrenModeItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/children/mode?deviceId=%s&passportId=%s&playPlatform=%s&timing=%s&currentMode=%s&lastPopTimestamp=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        ChildrenModeCallback callback = new ChildrenModeCallback();
        group.createAPIItem(ItemKeys.childrenMode, config, callback);
    }

    /**
     * Five values: the path segment after resgroup/, then resId, secondaryId, purchaseType,
     * drmEnabled.
     */
    private void createResGroupItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/resgroup/%s?resId=%s&secondaryId=%s&purchaseType=%s&drmEnabled=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        ResGroupCallback callback = new ResGroupCallback();
        group.createAPIItem(ItemKeys.resGroup, config, callback);
    }

    /**
     * POST on api/user/subscribe with a path segment, taking three values. The GET and DELETE
     * items use the identical template and differ only by method and key.
     */
    private void createSubscribeOnlineItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/subscribe/%s?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_POST,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        SubscribeOnlineCallback callback = new SubscribeOnlineCallback();
        group.createAPIItem(ItemKeys.subscribeOnline, config, callback);
    }

    /**
     * GET on the same template as the subscribe POST, taking the same three values.
     */
    private void createGetSubscribeOnlineItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/subscribe/%s?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        GetSubscribeOnlineCallback callback = new GetSubscribeOnlineCallback();
        group.createAPIItem(ItemKeys.getSubscribeOnline, config, callback);
    }

    /**
     * DELETE on the same template as the subscribe POST, taking the same three values.
     */
    private void createDeleteSubscribeOnlineItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/subscribe/%s?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.ApiRequestType_DELETE,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        DeleteSubscribeOnlineCallback callback = new DeleteSubscribeOnlineCallback();
        group.createAPIItem(ItemKeys.deleteSubscribeOnline, config, callback);
    }

    /**
     * POST on api/user/relate/device with uid and deviceId. The unbound item uses this template
     * with DELETE.
     */
    private void createUserRelateDeviceBoundItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/relate/device?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_POST,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        UserRelateDeviceBoundCallback callback = new UserRelateDeviceBoundCallback();
        group.createAPIItem(ItemKeys.userRelateDeviceBound, config, callback);
    }

    /**
     * DELETE on the same template as the bound item, taking the same two values.
     */
    private void createUserRelateDeviceUnboundItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/relate/device?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.ApiRequestType_DELETE,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        UserRelateDeviceUnboundCallback callback = new UserRelateDeviceUnboundCallback();
        group.createAPIItem(ItemKeys.userRelateDeviceUnbound, config, callback);
    }

    /**
     * DELETE on api/user/subscribe without a path segment. It takes two values, uid and deviceId,
     * where the single delete takes three.
     */
    private void createDeleteAllSubscribeOnlineItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/user/subscribe?uid=%s&deviceId=%s",
                JAPIInitializeDataType.APIRequestType.ApiRequestType_DELETE,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        DeleteAllSubscribeOnlineCallback callback = new DeleteAllSubscribeOnlineCallback();
        group.createAPIItem(ItemKeys.deleteAllSubscribeOnline, config, callback);
    }

    /**
     * Twenty-one values. Like the relation card it uses api/page/render, but it adds pageNo,
     * pageSize and area and drops cardRelationId, dataPos and dataNum. Each joined fragment must
     * start with "&".
     */
    private void createPageInfoDetailItem() {
        JAPIItemConfig config = new JAPIItemConfig(
                "api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s" +
                        "&drmEnabled=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s" +
                        "&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s" +
                        "&episodeQipuId=%s&collectionQipuId=%s",
                JAPIInitializeDataType.APIRequestType.APIRequestType_GET,
                false,
                false,
                0,
                true,
                true,
                true,
                true
        );
        PageinfoDetailCallback callback = new PageinfoDetailCallback();
        group.createAPIItem(ItemKeys.pageInfoDetail, config, callback);
    }

    /**
     * Keys under which items are registered in the group. They must stay distinct, because several
     * items share a URL template and are told apart only by key.
     */
    public static final class ItemKeys {
        private static String activityDetail = "activitydetail";
        private static String getGift = "getgift";
        private static String sign = "sign";
        private static String episodeList = "episode_list";
        private static String episodeVideo = "episode_video";
        private static String newDevice = "new_device";
        private static String chnList = "chn_list";
        private static String relationCard = "relation_card";
        private static String pageInfoDetail = "pageinfo_detail";
        private static String epgInfo = "epginfo";
        private static String funcs = "funcs";
        private static String imgDocs = "img_docs";
        private static String albumList = "album_list";
        private static String search = "search";
        private static String searchIntent = "search_intent";
        private static String resource = "resource";
        private static String pls = "pls";
        private static String starVideos = "star_videos";
        private static String starInfo = "star_info";
        private static String hotWords = "hot_words";
        private static String suggest = "suggest";
        private static String recMessage = "rec_message";
        private static String hostUpdate = "host_update";
        private static String pluginUpdate = "plugin_update";
        private static String confs = "confs";
        private static String recommend = "recommend";
        private static String epgUpdates = "epg_updates";
        private static String hostUpdateOta = "host_update_ota";
        private static String pluginUpdateOta = "plugin_update_ota";
        private static String tinyUrl = "tinyurl";
        private static String abTest = "abtest";
        private static String refreshTime = "refresh_time";
        private static String playCheck = "play_check";
        private static String childrenMode = "children_mode";
        private static String resGroup = "res_group";
        private static String subscribeOnline = "subscribe_online";
        private static String getSubscribeOnline = "get_subscribe_online";
        private static String deleteSubscribeOnline = "delete_subscribe_online";
        private static String userRelateDeviceBound = "user_relate_device_bound";
        private static String userRelateDeviceUnbound = "user_relate_device_unbound";
        private static String deleteAllSubscribeOnline = "delete_all_subscribe_online";
    }

}
