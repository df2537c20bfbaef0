package com.norlelor.video.app.player.interactmarketing;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.utils.TipTextUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteractiveMarketingUtil {

    /**
     * Builds the purchase page URL. Link type 4 opens its own linkUrl unless the tiny-buy page is
     * wanted. Other types open common page 1, or 1000 for tiny buy, with the non-empty marketing
     * fields as extra parameters. Null data gives the common page with no parameters.
     */
    public static String getPageUrl(InteractiveMarketingData interactMarketingData, boolean showTinyBuy) {
        LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getPageUrl interactMarketingData:", interactMarketingData);
        String pageUrl;
        if (interactMarketingData != null) {
            String linkType = interactMarketingData.linkType;
            String detailImgUrl = interactMarketingData.detailImgUrl;
            LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getPageUrl linkType:", linkType);
            if ("4".equals(linkType)) {
                String linkUrl = interactMarketingData.linkUrl;
                LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getPageUrl linkUrl:", linkUrl);
                if (showTinyBuy) {
                    // With tiny buy, link type 4 ignores linkUrl and every extra field.
                    pageUrl = WebUtils.generateCommonPageUrl(1000, null);

                } else {
                    pageUrl = WebUtils.generatePageUrl(linkUrl, null);
                }
            } else {
                // Empty fields are left out rather than sent as empty values. linkVipProduct goes
                // under the key amount, and linkAutoRenew goes under payAutoRenew.
                HashMap<String, String> extraParams = new HashMap<>();
                if (!StringUtils.isEmpty(interactMarketingData.fc)) {
                    extraParams.put("fc", interactMarketingData.fc);
                }
                if (!StringUtils.isEmpty(interactMarketingData.fv)) {
                    extraParams.put("fv", interactMarketingData.fv);
                }
                if (!StringUtils.isEmpty(interactMarketingData.linkVipProduct)) {
                    extraParams.put("amount", interactMarketingData.linkVipProduct);
                }
                if (!StringUtils.isEmpty(interactMarketingData.linkAutoRenew)) {
                    extraParams.put("payAutoRenew", interactMarketingData.linkAutoRenew);
                }
                if (!StringUtils.isEmpty(interactMarketingData.linkVipType)) {
                    extraParams.put("vipType", interactMarketingData.linkVipType);
                }
                if (!StringUtils.isEmpty(detailImgUrl)) {
                    extraParams.put("bgUrl", detailImgUrl);
                }
                if (showTinyBuy) {
                    pageUrl = WebUtils.generateCommonPageUrl(1000, extraParams);
                } else {
                    pageUrl = WebUtils.generateCommonPageUrl(1, extraParams);
                }
            }
        } else if (showTinyBuy) {
            pageUrl = WebUtils.generateCommonPageUrl(1000, null);
        } else {
            pageUrl = WebUtils.generateCommonPageUrl(1, null);
        }
        LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getPageUrl pageUrl:", pageUrl);
        return pageUrl;
    }

    /**
     * Turns one interface response into marketing items. It returns null when interfaceData is
     * missing or respCode is not A00000. A successful response with no covers gives an empty list.
     * interactiveData itself must not be null.
     */
    public static List<InteractiveMarketingData> getMarketingData2(InteractiveData interactiveData) {
        List<InteractiveMarketingData> interactiveMarketingDatas = null;
        String interfaceCode = interactiveData.interfaceCode;
        LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getMarketingData() interfaceCode：", interfaceCode);
        if (!(interactiveData.interfaceData == null)) {
            LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "getMarketingData() respCode：", interactiveData.interfaceData.respCode);
            if (StringUtils.equals("A00000", interactiveData.interfaceData.respCode)) {
                interactiveMarketingDatas = new ArrayList<>();
                RespData respData = interactiveData.interfaceData.respData;
                if (!(respData == null)) {
                    if (!ListUtils.isEmpty(respData.covers)) {
                        if (!ListUtils.isEmpty(respData.covers)) {
                            for (CoversData covers : respData.covers) {
                                // Null covers are skipped without a log.
                                if (!(covers == null)) {
                                    InteractiveMarketingData data = new InteractiveMarketingData();
                                    data.interfaceCode = interfaceCode;
                                    data.strategyCode = respData.strategyCode;
                                    data.coverCode = covers.code;
                                    data.fc = covers.fc;
                                    data.fv = covers.fv;
                                    CoverDetailData detail = covers.detail;
                                    // Without detail or without linkType the link fields stay
                                    // unset, and getPageUrl then treats the item like any non-4
                                    // link.
                                    if (!(detail == null)) {
                                        data.detailText = detail.text;
                                        LinkType linkType = detail.linkType;
                                        data.detailImgUrl = detail.imgUrl;
                                        if (!(linkType == null)) {
                                            data.linkType = linkType.type;
                                            data.linkUrl = linkType.url;
                                            data.linkAutoRenew = linkType.autoRenew;
                                            data.linkVipProduct = linkType.vipProduct;
                                            data.linkVipType = linkType.vipType;
                                        }
                                    }
                                    // The interface code decides the item type. An unknown code
                                    // leaves type unassigned here, yet the item is still added.
                                    if (StringUtils.equals("94d761fad1b10196", interfaceCode)) {
                                        data.type = 2;
                                        if (StringUtils.isEmpty(data.detailText)) {
                                            LogUtils.w("Player/Lib/Data/InteractiveMarketingUtil", "getMarketingData() detailText is empty");
                                            // covers of this type without text are skipped
                                            continue;
                                        }
                                    } else if (StringUtils.equals("ab59893838b64e31", interfaceCode)) {
                                        data.type = 3;
                                    } else if (StringUtils.equals("94cc167878457d99", interfaceCode)) {
                                        data.type = 1;
                                    } else if (StringUtils.equals("bc05ab4832265746", interfaceCode)) {
                                        data.type = 4;
                                    }
                                    interactiveMarketingDatas.add(data);
                                }
                            }
                        }
                    }
                }
            }
        }
        return interactiveMarketingDatas;
    }

    /**
     * Decides whether the tiny-buy page is shown. The answer is false for a null album, when
     * market info is hidden, for VIP types 1 or 2, and for content whose non-VIP flag is set with
     * the coupon or tvod flag. Otherwise it is true only if a non-empty fingerprint is returned.
     */
    public static boolean checkShowTinyBuyPage(Context context, Album albumInfo) {
        boolean showTinybuy = false;
        LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage: albumInfo:", albumInfo);
        if (albumInfo == null) {
            LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage: false for albumInfo is null");
        } else if (!TipTextUtils.isShowMarketInfo()) {
            LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage: false for showMarketInfo is false");
        } else if (VIPType.checkVipType("1", albumInfo) || VIPType.checkVipType("2", albumInfo)) {
            LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage: false for VipType");
        } else {
            if (albumInfo.vipInfo != null) {
                LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage albumInfo: type=", albumInfo.type);
                // Albums are checked with the album-level flags and single videos with the ep
                // flags. Other types skip this check.
                if (albumInfo.type == AlbumType.ALBUM.getValue()) {
                    LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage albumInfo.vipInfo: isVip=", albumInfo.vipInfo.isVip, ", isCoupon=", albumInfo.vipInfo.isCoupon, ", isTvod=", albumInfo.vipInfo.isTvod);
                    if (albumInfo.vipInfo.isVip == 0 && (albumInfo.vipInfo.isCoupon == 1 || albumInfo.vipInfo.isTvod == 1)) {
                        return showTinybuy;
                    }
                } else if (albumInfo.type == AlbumType.VIDEO.getValue()) {
                    LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage albumInfo.vipInfo: epIsVip=", albumInfo.vipInfo.epIsVip, ", epIsCoupon=", albumInfo.vipInfo.epIsCoupon, ", epIsTvod=", albumInfo.vipInfo.epIsTvod);
                    if (albumInfo.vipInfo.epIsVip == 0 && (albumInfo.vipInfo.epIsCoupon == 1 || albumInfo.vipInfo.epIsTvod == 1)) {
                        return showTinybuy;
                    }
                }
            }
            // The fingerprint is fetched only after every other check has passed.
            String fingerPrint = GetInterfaceTools.getFingerPrintHelper().getFingerPrint(context, null);
            LogUtils.d("Player/Lib/Data/InteractiveMarketingUtil", "checkShowTinyBuyPage FingerPrint: ", fingerPrint);
            if (!TextUtils.isEmpty(fingerPrint)) {
                showTinybuy = true;
            }
        }
        return showTinybuy;
    }

    /**
     * Chooses which item shapes the purchase URL. For tiny buy, the purchase item is used unless
     * the link item has link type 5. Without a purchase item, the plain tiny-buy page is used.
     * Otherwise the link item is used, and a null link item gives common page 1.
     */
    public static String getPurchasePageUrl(boolean needTinyBuyPage, InteractiveMarketingData linkMarketingData, InteractiveMarketingData purchaseMarketingData) {
        LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", ">>getPurchasePageUrl isTinyBuy:", needTinyBuyPage, "; enterData:", linkMarketingData, "; purchaseData:", purchaseMarketingData);
        if (linkMarketingData != null) {
            LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", "getPurchasePageUrl linkType：", linkMarketingData.linkType);
        }
        String url;
        if (needTinyBuyPage) {
            if (purchaseMarketingData != null) {
                if (linkMarketingData == null || !StringUtils.equals(linkMarketingData.linkType, "5")) {
                    url = getPageUrl(purchaseMarketingData, true);
                } else {
                    url = getPageUrl(linkMarketingData, true);
                }
            } else {
                url = getPageUrl(null, true);
            }
        } else {
            url = getPageUrl(linkMarketingData, false);
        }
        LogUtils.i("Player/Lib/Data/InteractiveMarketingUtil", ">>getPurchasePageUrl url：", url);
        return url;
    }
}
