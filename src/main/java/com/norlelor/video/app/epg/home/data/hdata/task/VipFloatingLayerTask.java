package com.norlelor.video.app.epg.home.data.hdata.task;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.MultipleSubjectResult;
import com.norlelor.tvapi.tv3.result.model.CoverDetailModel;
import com.norlelor.tvapi.tv3.result.model.CoverModel;
import com.norlelor.tvapi.tv3.result.model.InterfaceData;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;
import com.norlelor.tvapi.tv3.result.model.LinkType;
import com.norlelor.tvapi.tv3.result.model.RespData;
import com.norlelor.video.app.epg.home.widget.actionbar.pingback.ActionBarVipTipPingbackUtils;
import com.norlelor.video.app.epg.home.widget.vipFloatingLayer.VipFloatingLayerData;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.ActionBarVipTipModel;
import com.norlelor.video.lib.share.common.model.SearchVipEntryModel;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarCacheManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.q.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request for all the interface codes listed at the end of this method. Each returned
 * block is routed by its code: the tip text, the action bar tip list, and the search VIP entry
 * each have their own branch. Any other code fills the VipFloatingLayerData singleton.
 */
public class VipFloatingLayerTask extends HomeDataTask {
    @Override
    public void doWork() {
        // Logs only whether the auth cookie is empty, never its value.
        LogUtils.d("VIPFloatingLayerDataRequestTask", "authCookie: ", StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getAuthCookie()) ? "empty" : "***");
        // The same auth cookie is sent as the request credential. The comma-separated codes are
        // the blocks parseResult dispatches on.
        ITVApi.marketLayerApi().callSync(new IApiCallback<MultipleSubjectResult>() {

            @Override
            public void onSuccess(MultipleSubjectResult result) {
                parseResult(result);
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.d("VIPFloatingLayerDataRequestTask", "marketLayerApi onException");
                // On failure, a tip with empty text is posted so subscribers to this model still
                // receive a value.
                ActionBarVipTipModel vip = new ActionBarVipTipModel();
                vip.text = "";
                ExtendDataBus.getInstance().postStickyValue(vip);
            }

            public void parseResult(MultipleSubjectResult result) {
                VipFloatingLayerData vipData = VipFloatingLayerData.getInstance();
                // The shared singleton is cleared before anything is parsed, so each run fills it
                // only from this response.
                vipData.clear();
                // A null result or empty data list leaves vipData cleared and also skips the start
                // day and user fields below.
                if (result != null && !ListUtils.isEmpty(result.data)) {
                    for (int i = 0; i < result.data.size(); i++) {
                        InterfaceModel interfaceModel = result.data.get(i);
                        String interfaceCode = interfaceModel.interfaceCode;
                        // Interface codes are compared ignoring case.
                        if ("9e3e799cf180c8af".equalsIgnoreCase(interfaceCode)) {
                            // A null anywhere in the interfaceData, respData, covers, detail or
                            // text chain, or an empty covers list, throws into the catch. The
                            // catch resets sessionToken to "".
                            try {
                                CoverModel coverModel = interfaceModel.interfaceData.respData.covers.get(0);
                                LogUtils.d("VIPFloatingLayerDataRequestTask", "coverModel: ", Boolean.valueOf(coverModel != null));
                                if (coverModel != null) {
                                    LogUtils.d("VIPFloatingLayerDataRequestTask", "vipTipText: ", coverModel.detail.text);
                                    String text = coverModel.detail.text;
                                    // Text longer than 14 characters keeps only its first 14: a
                                    // 20-character text keeps indices 0 to 13. Text of exactly 14
                                    // characters takes the else branch unchanged.
                                    if (coverModel.detail.text.length() > 14) {
                                        LogUtils.d("VIPFloatingLayerDataRequestTask", "coverModel.detail.text.length() > 14");
                                        text = coverModel.detail.text.substring(0, 14);
                                    } else {
                                        LogUtils.d("VIPFloatingLayerDataRequestTask", "coverModel.detail.text.length() < 14");
                                    }
                                    LogUtils.d("VIPFloatingLayerDataRequestTask", "final show text: ", text);
                                    SessionState.sessionToken = text;
                                    // The completion name is posted only when the stored text is
                                    // non-empty.
                                    if (!StringUtils.isEmpty(SessionState.sessionToken)) {
                                        LogUtils.d("VIPFloatingLayerDataRequestTask", "final show vipTipStr is not empty");
                                        ExtendDataBus.getInstance().postStickyName("online_text_complete");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.e("VIPFloatingLayerDataRequestTask", "getVipTipInfo error: ", e != null ? e.toString() : "");
                                SessionState.sessionToken = "";
                            }
                        } else if ("8a30da87c981fd85".equalsIgnoreCase(interfaceCode)) {
                            ActionBarVipTipModel vip2 = new ActionBarVipTipModel();
                            try {
                                InterfaceData interfaceModel1 = interfaceModel.interfaceData;
                                // These static pingback fields are set before covers are read, so
                                // they stay set even if a later step throws.
                                ActionBarVipTipPingbackUtils.interfaceCode = interfaceCode;
                                ActionBarVipTipPingbackUtils.strategyCode = interfaceModel1.respData.strategyCode;
                                vip2.validPeriod = String.valueOf(interfaceModel1.respData.validPeriod);
                                List<CoverModel> listInterfaceBlock = interfaceModel1.respData.covers;
                                ArrayList<ActionBarVipTipModel> models = new ArrayList<>();
                                if (!ListUtils.isEmpty(listInterfaceBlock)) {
                                    for (CoverModel model : listInterfaceBlock) {
                                        // Covers with no detail or empty text1 are skipped. A kept
                                        // cover with a null linkType throws, which abandons the
                                        // whole list and skips the cache update.
                                        if (!(model.detail == null || StringUtils.isEmpty(model.detail.text1))) {
                                            ActionBarVipTipModel vipTipModel = new ActionBarVipTipModel();
                                            vipTipModel.text = model.detail.text1.trim();
                                            vipTipModel.type = model.detail.linkType.type;
                                            vipTipModel.url = model.detail.linkType.url;
                                            vipTipModel.fc = model.fc;
                                            vipTipModel.fv = model.fv;
                                            vipTipModel.code = model.code;
                                            models.add(vipTipModel);
                                        }
                                    }
                                }
                                // An empty list is still passed when no cover qualifies.
                                ActionBarCacheManager.getInstance().start();
                                ActionBarCacheManager.getInstance().updateTipModels(models);
                            } catch (Throwable exx) {
                                LogUtils.e("VIPFloatingLayerDataRequestTask", "getTopBarTipInfo exception: ", exx != null ? exx.toString() : "");
                            }
                        } else if ("8f618964a387cf14".equalsIgnoreCase(interfaceCode)) {
                            SearchVipEntryModel searchVipEntryModel = new SearchVipEntryModel();
                            searchVipEntryModel.interfaceCode = interfaceCode;
                            try {
                                InterfaceData interfaceModel2 = interfaceModel.interfaceData;
                                searchVipEntryModel.strategyCode = interfaceModel2.respData.strategyCode;
                                // An empty or null covers list throws here. The finally block
                                // still posts the model, carrying interfaceCode and any fields set
                                // before the failure.
                                CoverModel coverModel2 = interfaceModel2.respData.covers.get(0);
                                if (coverModel2 != null) {
                                    searchVipEntryModel.coverCode = coverModel2.code;
                                    searchVipEntryModel.bg = coverModel2.detail.imgUrl;
                                    if (coverModel2.detail.linkType != null) {
                                        searchVipEntryModel.type = coverModel2.detail.linkType.type;
                                        searchVipEntryModel.jumpUrl = coverModel2.detail.linkType.url;
                                        searchVipEntryModel.amount = coverModel2.detail.linkType.amount;
                                        searchVipEntryModel.vipType = coverModel2.detail.linkType.vipType;
                                        searchVipEntryModel.payAutoRenew = coverModel2.detail.linkType.payautorenew;
                                    }
                                }
                                // vipEntry is assigned only when parsing reaches this point
                                // without an exception.
                                vipData.vipEntry = searchVipEntryModel;
                                LogUtils.d("VIPFloatingLayerDataRequestTask", "search vip entry ,bgUrl: ", searchVipEntryModel.bg);
                            } catch (Throwable exx2) {
                                LogUtils.e("VIPFloatingLayerDataRequestTask", "getTopBarTipInfo exception: ", exx2 != null ? exx2.toString() : "");
                            } finally {
                                // Posted on every path, so listeners always receive a search entry
                                // model for this code.
                                ExtendDataBus.getInstance().postStickyValue(searchVipEntryModel);
                            }
                        } else {
                            // blockPart1 is set even when the block has no covers. If several
                            // unmatched blocks arrive, each field keeps the value from the last
                            // block that set it.
                            vipData.blockPart1 = interfaceCode;
                            InterfaceData data = interfaceModel.interfaceData;
                            if (!(data == null || data.respData == null || ListUtils.isEmpty(data.respData.covers))) {
                                RespData respData = data.respData;
                                vipData.blockPart2 = respData.strategyCode;
                                vipData.validDays = String.valueOf(respData.validPeriod);
                                // Only the first cover feeds the floating layer.
                                vipData.pingBackFc = respData.covers.get(0).fc;
                                vipData.pingBackFv = respData.covers.get(0).fv;
                                vipData.blockPart3 = respData.covers.get(0).code;
                                CoverDetailModel detailModel = respData.covers.get(0).detail;
                                if (detailModel != null) {
                                    vipData.imageUrl = detailModel.imgUrl;
                                    vipData.countDownSeconds = detailModel.ctTime;
                                    vipData.subTitle = detailModel.validTime;
                                    LinkType linkType = detailModel.linkType;
                                    if (linkType != null) {
                                        vipData.jumpType = linkType.type;
                                        vipData.extraInfo = linkType.url;
                                        vipData.qpId = linkType.aid;
                                        vipData.tvQid = linkType.cid;
                                    }
                                }
                            }
                        }
                    }
                    // Whole days since the epoch, using 86400000 ms per day. For example,
                    // 172800000 ms gives day 2, and integer division rounds down.
                    vipData.startDay = System.currentTimeMillis() / 86400000;
                    String userBaseJson = GetInterfaceTools.getIGalaAccountManager().getUserBaseJson();
                    // Each missing nested object (data, vip_info, deadline, userinfo) leaves only
                    // the extra params that depend on it unset.
                    if (!StringUtils.isEmpty(userBaseJson)) {
                        vipData.extraParamD = userBaseJson;
                        JSONObject userData = JSONObject.parseObject(userBaseJson).getJSONObject("data");
                        JSONObject vipInfo = null;
                        JSONObject userInfo = null;
                        if (userData != null) {
                            vipInfo = userData.getJSONObject("vip_info");
                            userInfo = userData.getJSONObject("userinfo");
                        }
                        JSONObject deadLine = null;
                        if (vipInfo != null) {
                            vipData.extraParamB = vipInfo.getString("vipType");
                            vipData.extraParamA = vipInfo.getString("autoRenew");
                            deadLine = vipInfo.getJSONObject("deadline");
                        }
                        if (deadLine != null) {
                            vipData.extraParamC = deadLine.getString("date");
                        }
                        if (userInfo != null) {
                            vipData.extraParamE = userInfo.getString("uid");
                        }
                    }
                }
            }
        }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), "84fc4dffbb87a2bd,9e3e799cf180c8af,8a30da87c981fd85,8f618964a387cf14");
    }
}
