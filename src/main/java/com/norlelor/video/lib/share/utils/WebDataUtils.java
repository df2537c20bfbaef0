package com.norlelor.video.lib.share.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifimpl.web.utils.ScoreTransferPrefs;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.OprLoginHelper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class WebDataUtils {
    public static String getUserInfo() {
        WebViewDataImpl createData = new WebViewDataImpl();
        return createData.getUserInfoJson();
    }

    /**
     * This resolves a page path or a full URL to an absolute URL under the build's domain. It
     * falls back to a fixed host when no domain name is configured.
     */
    public static String parseWebUrl(String url) {
        String domain_name = Project.getInstance().getBuild().getDomainName();
        StringBuilder realUrl = new StringBuilder();
        LogUtils.e("EPG/WebDataUtils", new Object[]{"parseWebUrl domain pageUrl:", url, ",domainName", domain_name});
        // Only http and https URLs pass through untouched. Anything else is treated as a page path
        // under /common/tv/. A null url throws here.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            realUrl.append(url);
        } else {
            if (!StringUtils.isEmpty(domain_name)) {
                if (domain_name.contains("i.com")) {
                    realUrl.append("http://www.").append(domain_name).append("/common/tv/");
                } else {
                    realUrl.append("http://cms.").append(domain_name).append("/common/tv/");
                }
            } else {
                realUrl.append("http://cms.example/common/tv/");
            }
            realUrl.append(url);
        }
        url = realUrl.toString();
        LogUtils.e("EPG/WebDataUtils", new Object[]{"parseWebUrl domain pageUrl end:", url});
        return url;
    }

    /**
     * This fills the given data object, or a new one if null, and returns it. With a null webInfo
     * nothing is written.
     */
    public static WebViewDataImpl fillWebViewData(WebViewDataImpl dataproIn, WebInfo webInfo) {
        WebViewDataImpl wDataPro = dataproIn;
        if (wDataPro == null) {
            wDataPro = new WebViewDataImpl();
        }
        if (webInfo != null) {
            wDataPro.putFrom(webInfo.getFrom());
            wDataPro.putPageType(webInfo.getPageType());
            wDataPro.putEnterType(webInfo.getEnterType());
            wDataPro.putIncomeSrc(webInfo.getIncomeSrc());
            wDataPro.putBuyFrom(webInfo.getBuyFrom());
            wDataPro.putVipType(webInfo.getVipKind());
            wDataPro.putExternalMsgCall(webInfo.isFromOutside());
            // The result is sent as 1 or 0. It compares the stored local time with the current
            // server time.
            wDataPro.putSecdayOpen(isSecondDayOpen() ? 1 : 0);
            wDataPro.putScoreTransfer(ScoreTransferPrefs.getScoreTransfer());
            wDataPro.putExtendPageParams(webInfo.getExtendPageParams());
            wDataPro.putBusinessParams(webInfo.getBusinessParams());
            // This overrides the vip type put a few lines above. When tennis VIP is not supported
            // the page always receives "0", whatever the WebInfo holds.
            if (!Project.getInstance().getBuild().isSupportTennisVip()) {
                wDataPro.putVipType("0");
            } else {
                wDataPro.putVipType(webInfo.getVipKind());
            }
            // Page types without a case receive only the common fields above. Types 1 and 4 add
            // scene data and zone code only in OPR fusion builds.
            switch (webInfo.getCurrentPageType()) {
                case 1:
                    wDataPro.putEventid(webInfo.getEventId());
                    wDataPro.putState(webInfo.getState());
                    wDataPro.putAlbum(webInfo.getAlbumJson());
                    wDataPro.putBuyVip(webInfo.getBuyVip());
                    if (Project.getInstance().getBuild().isOprFusion()) {
                        wDataPro.putScnData(webInfo.getScnDataJson());
                        wDataPro.putZoneCode(webInfo.getZoneCode());
                        break;
                    }
                    break;
                case 4:
                    if (Project.getInstance().getBuild().isOprFusion()) {
                        wDataPro.putEntryType(webInfo.getEntryType());
                        wDataPro.putScnData(webInfo.getScnDataJson());
                        wDataPro.putZoneCode(webInfo.getZoneCode());
                        break;
                    }
                    break;
                case 8:
                    wDataPro.putCouponActivityCode(webInfo.getCouponActivityCode());
                    wDataPro.putCouponSignKey(webInfo.getCouponSignKey());
                    break;
                case 13:
                    wDataPro.putAlbum(webInfo.getAlbumJson());
                    wDataPro.putIpRecommendInfo(webInfo.getIpRecommendInfo());
                    break;
                case 14:
                    wDataPro.putQrPushData(webInfo.getqRPushData());
                    break;
                case 15:
                case 17:
                case 18:
                case 1000:
                case 1004:
                    wDataPro.putAlbum(webInfo.getAlbumJson());
                    break;
            }
        }
        return wDataPro;
    }

    /**
     * This follows the same null rules as fillWebViewData, but fills tag pages. The tag type is
     * always copied before the branch below.
     */
    public static WebViewDataImpl fillTagWebViewData(WebViewDataImpl dataproIn, WebInfo webInfo) {
        WebViewDataImpl wDataPro = dataproIn;
        if (wDataPro == null) {
            wDataPro = new WebViewDataImpl();
        }
        if (webInfo != null) {
            wDataPro.putFrom(webInfo.getFrom());
            wDataPro.putTagLIVE(webInfo.getType());
            wDataPro.putExtendPageParams(webInfo.getExtendPageParams());
            wDataPro.putBusinessParams(webInfo.getBusinessParams());
            // Type 1 sends only the event id. Every other type sends the playlist and topic fields
            // instead.
            if (webInfo.getType() == 1) {
                LogUtils.d("EPG/WebDataUtils", "mPageType == WebConstants.PARAM_VALUE_TAG_ZHIBO");
                wDataPro.putEventid(webInfo.getEventId());
            } else {
                LogUtils.d("EPG/WebDataUtils", "mPageType == WebConstants.PARAM_VALUE_TAG_DEF");
                wDataPro.putPLId(webInfo.getId());
                wDataPro.putPLName(webInfo.getName());
                wDataPro.putIsTopic(webInfo.getIs_topic());
                wDataPro.putTopicName(webInfo.getTopic_name());
                wDataPro.putResGroupId(webInfo.getResGroupId());
                wDataPro.putAlbumList(webInfo.getAlbumListJson());
            }
        }
        return wDataPro;
    }

    /**
     * This returns a full cashier URL carrying the BGCTV partner. changeOprUrlPartner can later
     * swap that partner.
     */
    public static String getOprPurchaseUrl(boolean hasVipAuth, boolean hasAuth, boolean hasCoupon, int pageType) {
        LogUtils.d("EPG/WebDataUtils", ">>>>> support OPR new purchase url");
        String cashier;
        // Page type 17 takes priority over the fusion check, so it always gets the unlock cashier.
        if (pageType == 17) {
            cashier = "http://cms.example/common/tv-coop/cashier/unlock.html?partner=BGCTV";
        } else if (Project.getInstance().getBuild().isOprFusion()) {
            cashier = getOprFusionPurchaseWebUrl(hasVipAuth, hasAuth, hasCoupon);
        } else {
            cashier = "http://cms.example/common/tv-coop/cashier/index.html?partner=BGCTV#/bundleList";
        }
        return cashier;
    }

    private static String getOprFusionPurchaseWebUrl(boolean hasVipAuth, boolean hasAuth, boolean hasCoupon) {
        StringBuilder webUrl = new StringBuilder();
        String url = "http://cms.example/common/tv-coop/scn-mix-cashier/";
        LogUtils.d("EPG/WebDataUtils", "getOprFusionPurchaseWebUrl. isVipAuthorized= " + hasVipAuth + " ;isAlbumSinglePay = " + hasAuth + " ;isCoupon = " + hasCoupon);
        // The order of these checks sets the priority: VIP authorization, then coupon, then
        // single-album pay. With none of the three set, the VIP page is used.
        if (hasVipAuth) {
            webUrl.append(url).append("vip.html?partner=BGCTV");
        } else if (hasCoupon) {
            // The coupon page is chosen only when the account is already VIP. Otherwise the VIP
            // page is shown even though a coupon exists.
            if (GetInterfaceTools.getIGalaAccountManager().isVip()) {
                webUrl.append(url).append("coupon.html?partner=BGCTV");
            } else {
                webUrl.append(url).append("vip.html?partner=BGCTV");
            }
        } else if (hasAuth) {
            webUrl.append(url).append("tvod.html?partner=BGCTV");
        } else {
            webUrl.append(url).append("vip.html?partner=BGCTV");
        }
        String weburl = webUrl.toString();
        LogUtils.d("EPG/WebDataUtils", "getOprFusionPurchaseWebUrl.weburl =  " + weburl);
        return weburl;
    }

    /**
     * This maps a page position to an absolute page URL.
     */
    public static String getConfigUrl(int position) {
        String configUrl = "";
        switch (position) {
            case -1:
                // Only -1 returns an empty string. It skips parseWebUrl, which would otherwise
                // turn "" into the base folder URL.
                return configUrl;
            case 0:
                // For positions 0 to 8 the remote JS config value wins. Only an empty or missing
                // value falls back to the built-in relative page. An absolute remote URL passes
                // through parseWebUrl unchanged.
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlFAQ();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "faq/index.html";
                    break;
                }
                break;
            case 1:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlMemberPackage();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "vip/memberpackage.html";
                    break;
                }
                break;
            case 3:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlRoleActivity();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "vip/activepage.html";
                    break;
                }
                break;
            case 4:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlMemberRights();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "vip/memberrights.html";
                    break;
                }
                break;
            case 5:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlGetGold();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "vip/vipgift.html";
                    break;
                }
                break;
            case 6:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlMultiscreen();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "multiscreen/index.html";
                    break;
                }
                break;
            case 7:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlSignIn();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "activity/signin.html";
                    break;
                }
                break;
            case 8:
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlCoupon();
                if (StringUtils.isEmpty(configUrl)) {
                    configUrl = "account/coupon.html";
                    break;
                }
                break;
            case 9:
                // The emptiness test is on a constant "", so positions 9 and above always take the
                // built-in relative path and never read remote config.
                if (StringUtils.isEmpty("")) {
                    configUrl = "account/point.html";
                    break;
                }
                break;
            case 10:
                if (StringUtils.isEmpty("")) {
                    configUrl = "account/lottery.html";
                    break;
                }
                break;
            case 11:
                if (StringUtils.isEmpty("")) {
                    configUrl = "other/user-agreement.html";
                    break;
                }
                break;
            case 12:
                if (StringUtils.isEmpty("")) {
                    configUrl = "account/wechat-attention.html";
                    break;
                }
                break;
            case 13:
                if (StringUtils.isEmpty("")) {
                    configUrl = "other/ip-info.html";
                    break;
                }
                break;
            case 14:
                if (StringUtils.isEmpty("")) {
                    configUrl = "activity/screening.html";
                    break;
                }
                break;
            case 15:
                if (StringUtils.isEmpty("")) {
                    configUrl = "vip/knowledgeCashier.html";
                    break;
                }
                break;
            case 17:
                if (StringUtils.isEmpty("")) {
                    configUrl = "vip/unlock-cashier.html";
                    break;
                }
                break;
            case 18:
                if (StringUtils.isEmpty("")) {
                    configUrl = "vip/unlock-cashier.html?isFirst=true";
                    break;
                }
                break;
            case 19:
                if (StringUtils.isEmpty("")) {
                    configUrl = "account/my-account.html";
                    break;
                }
                break;
            case 1000:
                if (StringUtils.isEmpty("")) {
                    configUrl = "litchi-mini/cashier/new-user.html";
                    break;
                }
                break;
            case 1001:
                if (StringUtils.isEmpty("")) {
                    configUrl = "litchi-mini/wechat/bind-deviceid.html";
                    break;
                }
                break;
            case 1002:
                if (StringUtils.isEmpty("")) {
                    configUrl = "litchi-mini/account/login.html";
                    break;
                }
                break;
            case 1003:
                if (StringUtils.isEmpty("")) {
                    configUrl = "litchi-mini/wechat/bind.html";
                    break;
                }
                break;
            case 1004:
                // The OPR project gets an absolute URL, which parseWebUrl returns as is. Other
                // builds get a path under the common tv folder.
                if (Project.getInstance().getBuild().isOprProject()) {
                    if (StringUtils.isEmpty("")) {
                        configUrl = "http://cms.example/common/tv-coop/account/concurrent.html";
                        break;
                    }
                } else if (StringUtils.isEmpty("")) {
                    configUrl = "litchi-mini/account/concurrent.html";
                    break;
                }
                break;
        }
        return parseWebUrl(configUrl);
    }

    /**
     * Position 16 has a fixed page. Every other position uses the remote subject URL.
     */
    public static String getSubjectUrl(int position) {
        String configUrl = "";
        switch (position) {
            case 16:
                if (StringUtils.isEmpty("")) {
                    configUrl = "activity/jika-star.html";
                }
                configUrl = parseWebUrl(configUrl);
                break;
            default:
                // This value is returned without parseWebUrl, so a relative remote value stays
                // relative. Only position 16 is resolved against the domain.
                configUrl = GetInterfaceTools.getIJSConfigDataProvider().getJSConfigData().getUrlSubject();
                break;
        }
        return configUrl;
    }

    public static String getAlbumJson(IVideo video) {
        // The fields below are rewritten on the object returned by copy(). desc is blanked and
        // null text fields become "", so every one of them is present in the JSON. A null video or
        // album throws here.
        Album album = video.getAlbum().copy();
        album.focus = album.focus == null ? "" : album.focus.replace("\"", "'");
        album.name = album.name == null ? "" : album.name.replace("\"", "'");
        album.tvName = album.tvName == null ? "" : album.tvName.replace("\"", "'");
        album.desc = "";
        // Double quotes were already turned into single quotes, so escaping every single quote
        // here leaves no bare quote of either kind. The two later replaces drop the escaped
        // line-break sequences the serializer writes. For example, a name of He said "hi" ends up
        // as He said \'hi\' in the JSON.
        return JSON.toJSONString(album).replace("'", "\\'").replace("\\r", "").replace("\\n", "");
    }

    private static boolean isSecondDayOpen() {
        long thisTime = DeviceUtils.getServerTimeMillis();
        long localTime = LocalTimeStore.getInstance().getNewUserTimestamp(AppRuntimeEnv.get().getApplicationContext());
        Log.d("EPG/WebDataUtils", "thisTime = " + thisTime + "localTime = " + localTime);
        return TimeUtils.isInPeriod(localTime, thisTime);
    }

    /**
     * This swaps the BGCTV partner in a cashier URL for the one that matches the current OPR mode.
     */
    public static String changeOprUrlPartner(String url) {
        LogUtils.d("EPG/WebDataUtils", new Object[]{">>>>> changeOprUrlPartner url = ", url});
        String newPartner = null;
        // Without new-purchase support no partner is chosen, and the URL is returned unchanged.
        // The branches below are checked in order: enabled, debug, offline, then sub DVB type.
        if (Project.getInstance().getBuild().isSupportOprNewPurchase()) {
            if (OprLoginHelper.isOprEnabled()) {
                if (Project.getInstance().getBuild().isOprFusion()) {
                    newPartner = "SCNMIX";
                } else {
                    newPartner = "SCN";
                }
            } else if (OprLoginHelper.isOprDebug()) {
                newPartner = "HUNANCATV";
            } else if (OprLoginHelper.isOprOffline()) {
                newPartner = "GSBTN";
            } else {
                String zzbgc = "zzbgc";
                // equals is called on the constant, so a null sub DVB type selects the default
                // partner rather than throwing.
                if (zzbgc.equals(Project.getInstance().getBuild().getOprSubDvbType())) {
                    newPartner = "ZZBGCTV";
                } else {
                    newPartner = "BGCTV";
                }
            }
        }
        LogUtils.d("EPG/WebDataUtils", new Object[]{">>>>> changeOprUrlPartner partner = ", newPartner});
        // Null or empty URLs come back unchanged. Only the literal "partner=BGCTV" is rewritten,
        // so a URL carrying another partner keeps it.
        if (!(newPartner == null || TextUtils.isEmpty(url))) {
            String oldPartner = "partner=BGCTV";
            if (OprLoginHelper.isOprDebug() || OprLoginHelper.isOprOffline()) {
                // Debug and offline modes also switch every "index.html" in the URL to "v2.html".
                // This happens before the partner swap.
                url = url.replace("index.html", "v2.html");
            }
            url = url.replace(oldPartner, "partner=" + newPartner);
        }
        return url;
    }

    /**
     * This fills in the partner and key for the current operator customer.
     */
    public static String getOpenApkOprUrl(String url) {
        LogUtils.i("EPG/WebDataUtils", new Object[]{"OpenApkDebug getOpenApkOprUrl, before url = ", url});
        String key = "KEY_PLACEHOLDER_00";
        String newPartner = "ShanxiGD";
        String customerName = Project.getInstance().getBuild().getCustomerName();
        // A non-operator build, an empty customer name or an unmatched name keeps the default
        // partner and key. The "demo" customer maps explicitly to those same defaults.
        if (Project.getInstance().getBuild().isOperatorVersion() && !StringUtils.isEmpty(customerName)) {
            if (customerName.equals("dongfang.qiyiguo")) {
                newPartner = "dongfangYX";
                key = "KEY_PLACEHOLDER_01";
            } else if (customerName.equals("chongqingyouxian")) {
                newPartner = "chongqingYX";
                key = "KEY_PLACEHOLDER_02";
            } else if (customerName.equals("heilongjiang")) {
                newPartner = "HLJGD";
                key = "KEY_PLACEHOLDER_03";
            } else if (customerName.equals("neimengguangdian")) {
                newPartner = "NMGGD";
                key = "KEY_PLACEHOLDER_04";
            } else if (customerName.equals("hubei")) {
                newPartner = "hubeiGD";
                key = "KEY_PLACEHOLDER_05";
            } else if (customerName.equals("tianjinguangdian")) {
                newPartner = "tianjinGD";
                key = "KEY_PLACEHOLDER_06";
            } else if (customerName.equals("zhujiangshuma")) {
                newPartner = "ZJSHUMA";
                key = "KEY_PLACEHOLDER_07";
            } else if (customerName.equals("guangdongguangdian")) {
                newPartner = "GUANGDONG";
                key = "KEY_PLACEHOLDER_08";
            } else if (customerName.equals("sichuanyidong")) {
                newPartner = "SCYD";
                key = "KEY_PLACEHOLDER_09";
            } else if (customerName.equals("chongqingyidong")) {
                newPartner = "CQYD";
                key = "KEY_PLACEHOLDER_10";
            } else if (customerName.equals("migu.base.shanxi")) {
                newPartner = "SXYD";
                key = "KEY_PLACEHOLDER_11";
            } else if (customerName.equals("migu.base.jilin")) {
                newPartner = "JLYD";
                key = "KEY_PLACEHOLDER_12";
            } else if (customerName.equals("migu.base.shanghai")) {
                newPartner = "SHYD";
                key = "KEY_PLACEHOLDER_13";
            } else if (customerName.equals("migu.province.hubei")) {
                newPartner = "HBYD";
                key = "KEY_PLACEHOLDER_14";
            } else if (customerName.equals("migu.province.heilongjiang")) {
                newPartner = "HLJYD";
                key = "KEY_PLACEHOLDER_15";
            } else if (customerName.equals("migu.province.liaoning")) {
                newPartner = "LNYD";
                key = "KEY_PLACEHOLDER_16";
            } else if (customerName.equals("migu.province.hainan")) {
                newPartner = "HNYD";
                key = "KEY_PLACEHOLDER_17";
            } else if (customerName.equals("migu.province.gansu")) {
                newPartner = "GSYD";
                key = "KEY_PLACEHOLDER_18";
            } else if (customerName.equals("migu.base.qinghai")) {
                newPartner = "QHYD";
                key = "KEY_PLACEHOLDER_19";
            } else if (customerName.equals("migu.province.guizhou")) {
                newPartner = "GZYD";
                key = "KEY_PLACEHOLDER_20";
            } else if (customerName.equals("nxmbh")) {
                newPartner = "NXYD";
                key = "KEY_PLACEHOLDER_21";
            } else if (customerName.equals("demo")) {
                newPartner = "ShanxiGD";
                key = "KEY_PLACEHOLDER_00";
            }
        }
        // newPartner is never null here, so this only guards against a null or empty url. Every
        // occurrence of the default partner and key tokens is replaced. A URL without them is
        // returned unchanged.
        if (!(newPartner == null || TextUtils.isEmpty(url))) {
            url = url.replace("partner=ShanxiGD", "partner=" + newPartner).replace("key=KEY_PLACEHOLDER_00", "key=" + key);
        }
        LogUtils.i("EPG/WebDataUtils", new Object[]{"OpenApkDebug after url = ", url});
        return url;
    }
}
