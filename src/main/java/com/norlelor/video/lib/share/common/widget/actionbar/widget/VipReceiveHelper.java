/*
 * Asks a remote gift-VIP endpoint whether the current account has received golden VIP, and keeps
 * the answer plus a changed flag in static fields. queryGoldenVipReceive builds a signed GET
 * request from the account openid and from a partner code and sign key chosen by the build's
 * customer name. The callback stores the result through setGoldenVipReceive and posts an update
 * event. Readers poll isGoldenVipReceive and isGoldenVipChanged, which both stay false until a
 * parsable response arrives.
 */
package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

public class VipReceiveHelper {
    /**
     * Last known receive state; it starts false, so callers see not-received before any query has
     * answered.
     */
    private static boolean goldenVipReceive = false;
    /**
     * True only when the most recent set call flipped the stored state.
     */
    private static boolean goldenVipChanged = false;

    public static boolean isGoldenVipReceive() {
        return goldenVipReceive;
    }

    public static void setGoldenVipReceive(boolean goldenVipReceive) {
        // Compares with the old value before overwriting it; for example, a stored false followed
        // by set true gives changed true, and a second set true resets changed to false.
        goldenVipChanged = !(VipReceiveHelper.goldenVipReceive == goldenVipReceive);
        VipReceiveHelper.goldenVipReceive = goldenVipReceive;
    }

    public static boolean isGoldenVipChanged() {
        return goldenVipChanged;
    }

    /**
     * 查询是否领取了黄金会员
     */
    public static void queryGoldenVipReceive() {
        LogUtils.i("VipReceiveHelper", "queryGoldenVipReceive");
        // 用户openid
        String pUid = GetInterfaceTools.getIGalaAccountManager().getOpenID();
        // Partner and sign key are both derived from the same customer name, so each build pairs
        // its partner code with its own key.
        String partner = getPartner();
        String signKey = getSignKey();

        // The signature input is openid, partner and key joined by underscores, and only its MD5
        // digest is sent, while openid and partner also go out as plain parameters; a null openid
        // is appended as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(pUid).append("_").append(partner).append("_").append(signKey);

        StringBuilder urlBuilder = new StringBuilder();
        // The host is the configured domain prefix followed by a fixed suffix, and the action path
        // is appended after a slash.
        urlBuilder.append("http").append("://").append(DomainPrefixUtils.getDomainPrefix() + "openapi.vip.tvportal.example")
                .append("/").append("act/queryGiftVip.action");
        String url = urlBuilder.toString();
        LogUtils.i("VipReceiveHelper", "request url:", urlBuilder.toString());

        // This method changes no state itself; the stored flags are updated only inside the
        // callback below.
        HttpFactory.get(url).requestName("queryGiftVip")
                .param("sign", StringUtils.md5(sb.toString()))
                .param("pUid", pUid).param("partner", partner).execute(new HttpCallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                handleResponse((HttpResponse) response);
            }

            // Helper inside the anonymous callback, reached only from onResponse.
            public void handleResponse(HttpResponse response) {
                LogUtils.i("VipReceiveHelper", "response:", response);
                String code = null;
                // A null response or an empty body leaves the stored state untouched and posts no
                // event.
                if (response != null && !TextUtils.isEmpty(response.getContent())) {
                    JSONObject json = JSONObject.parseObject(response.getContent());
                    // A body that parses to null is likewise ignored without an event.
                    if (json != null) {
                        code = json.getString("code");
                        LogUtils.i("VipReceiveHelper", "code = ", code);
                        // Only the exact code A00000 counts as received, and any other or missing
                        // code records not-received; in either case the update_golden_vip sticky
                        // event is posted afterwards so listeners can re-read the state.
                        if (!StringUtils.isEmpty(code) && "A00000".equals(code)) {
                            setGoldenVipReceive(true);
                        } else {
                            setGoldenVipReceive(false);
                        }
                        // 刷新VIP状态
                        ExtendDataBus.getInstance().postStickyName("update_golden_vip");
                    }
                } else {
                    LogUtils.i("VipReceiveHelper", "failed");
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // Failures only call the base handler and log, so the stored state and the changed
                // flag keep their previous values.
                super.onFailure(e);
                LogUtils.i("VipReceiveHelper", "onFailure, exception = ", e.toString());
            }
        });
    }

    /**
     * Maps the build's customer name to a partner code by exact, case-sensitive equals; a null,
     * empty or unrecognized name falls back to the default code, which the demo branch also
     * returns explicitly.
     */
    public static String getPartner() {
        String partner = "ShanxiGD";
        String customerName = Project.getInstance().getBuild().getCustomerName();
        if (!StringUtils.isEmpty(customerName)) {
            if (customerName.equals("dongfang.qiyiguo")) {
                partner = "dongfangYX";
            } else if (customerName.equals("chongqingyouxian")) {
                partner = "chongqingYX";
            } else if (customerName.equals("heilongjiang")) {
                partner = "HLJGD";
            } else if (customerName.equals("neimengguangdian")) {
                partner = "NMGGD";
            } else if (customerName.equals("hubei")) {
                partner = "hubeiGD";
            } else if (customerName.equals("tianjinguangdian")) {
                partner = "tianjinGD";
            } else if (customerName.equals("zhujiangshuma")) {
                partner = "ZJSHUMA";
            } else if (customerName.equals("guangdongguangdian")) {
                partner = "GUANGDONG";
            } else if (customerName.equals("sichuanyidong")) {
                partner = "SCYD";
            } else if (customerName.equals("chongqingyidong")) {
                partner = "CQYD";
            } else if (customerName.equals("migu.base.shanxi")) {
                partner = "SXYD";
            } else if (customerName.equals("migu.base.jilin")) {
                partner = "JLYD";
            } else if (customerName.equals("migu.base.shanghai")) {
                partner = "SHYD";
            } else if (customerName.equals("migu.province.hubei")) {
                partner = "HBYD";
            } else if (customerName.equals("migu.province.heilongjiang")) {
                partner = "HLJYD";
            } else if (customerName.equals("migu.province.liaoning")) {
                partner = "LNYD";
            } else if (customerName.equals("migu.province.hainan")) {
                partner = "HNYD";
            } else if (customerName.equals("migu.province.gansu")) {
                partner = "GSYD";
            } else if (customerName.equals("migu.province.qinghai")) {
                partner = "QHYD";
            } else if (customerName.equals("migu.province.guizhou")) {
                partner = "GZYD";
            } else if (customerName.equals("nxmbh")) {
                partner = "NXYD";
            } else if (customerName.equals("demo")) {
                partner = "ShanxiGD";
            }
        }
        return partner;
    }

    /**
     * Chooses the signing key with a parallel customer-name chain; for a null, empty or
     * unrecognized name the key is the same string as the default partner code, so the digest is
     * built from that string twice.
     */
    public static String getSignKey() {
        String signKey = "ShanxiGD";
        String customerName = Project.getInstance().getBuild().getCustomerName();
        if (!StringUtils.isEmpty(customerName)) {
            if (customerName.equals("dongfang.qiyiguo")) {
                signKey = "<SIGN_KEY_DONGFANG_QIYIGUO>";
            } else if (customerName.equals("chongqingyouxian")) {
                signKey = "<SIGN_KEY_CHONGQINGYOUXIAN>";
            } else if (customerName.equals("heilongjiang")) {
                signKey = "<SIGN_KEY_HEILONGJIANG>";
            } else if (customerName.equals("neimengguangdian")) {
                signKey = "<SIGN_KEY_NEIMENGGUANGDIAN>";
            } else if (customerName.equals("hubei")) {
                signKey = "<SIGN_KEY_HUBEI>";
            } else if (customerName.equals("tianjinguangdian")) {
                signKey = "<SIGN_KEY_TIANJINGUANGDIAN>";
            } else if (customerName.equals("zhujiangshuma")) {
                signKey = "<SIGN_KEY_ZHUJIANGSHUMA>";
            } else if (customerName.equals("guangdongguangdian")) {
                signKey = "<SIGN_KEY_GUANGDONGGUANGDIAN>";
            } else if (customerName.equals("sichuanyidong")) {
                signKey = "<SIGN_KEY_SICHUANYIDONG>";
            } else if (customerName.equals("chongqingyidong")) {
                signKey = "<SIGN_KEY_CHONGQINGYIDONG>";
            } else if (customerName.equals("migu.base.shanxi")) {
                signKey = "<SIGN_KEY_MIGU_SHANXI>";
            } else if (customerName.equals("migu.base.jilin")) {
                signKey = "<SIGN_KEY_MIGU_JILIN>";
            } else if (customerName.equals("migu.base.shanghai")) {
                signKey = "<SIGN_KEY_MIGU_SHANGHAI>";
            } else if (customerName.equals("migu.province.hubei")) {
                signKey = "<SIGN_KEY_MIGU_HUBEI>";
            } else if (customerName.equals("migu.province.heilongjiang")) {
                signKey = "<SIGN_KEY_MIGU_HEILONGJIANG>";
            } else if (customerName.equals("migu.province.liaoning")) {
                signKey = "<SIGN_KEY_MIGU_LIAONING>";
            } else if (customerName.equals("migu.province.hainan")) {
                signKey = "<SIGN_KEY_MIGU_HAINAN>";
            } else if (customerName.equals("migu.province.gansu")) {
                signKey = "<SIGN_KEY_MIGU_GANSU>";
            } else if (customerName.equals("migu.base.qinghai")) {
                signKey = "<SIGN_KEY_MIGU_QINGHAI>";
            } else if (customerName.equals("migu.province.guizhou")) {
                signKey = "<SIGN_KEY_MIGU_GUIZHOU>";
            } else if (customerName.equals("nxmbh")) {
                signKey = "<SIGN_KEY_NXMBH>";
            } else if (customerName.equals("demo")) {
                signKey = "<SIGN_KEY_DEMO>";
            }
        }
        return signKey;
    }
}
