package com.norlelor.video.player.feature.interact.model;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractLuaStatistics;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractUIInfoParam;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamBtns;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamImgs;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamMetas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractJsonObjectParser {
    private static String TAG = "interact/model/InteractJsonObjectParser@";

    static InteractUIInfoParam parserInteractUIInfoParam(String jsonObjectStr) {
        if (TextUtils.isEmpty(jsonObjectStr)) {
            return null;
        }
        LogUtils.d(TAG, "parserInteractUIInfoParam json=" + jsonObjectStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            if (jsonObject == null) {
                return null;
            }
            InteractUIInfoParam interactUIInfoParam = new InteractUIInfoParam();
            JSONObject base = jsonObject.optJSONObject("base");
            if (base != null) {
                InteractBaseInfoData baseInfo = new InteractBaseInfoData();
                baseInfo.setFileName(base.optString("filename", ""));
                baseInfo.setFileVersion(base.optString("fileVersion", ""));
                baseInfo.setProtocalVersion(base.optString("protocolVersion", ""));
                baseInfo.setInteractMode(base.optString("interactMode", ""));
                baseInfo.setPlayerType(base.optString("playerType", ""));
                interactUIInfoParam.setInteractBaseInfo(baseInfo);
            }
            JSONArray interactUIParamMetasArray = jsonObject.optJSONArray("metas");
            if (!(interactUIParamMetasArray == null || interactUIParamMetasArray.length() <= 0 || interactUIParamMetasArray == null)) {
                List<InteractUIParamMetas> interactUIParamMetasList = new ArrayList<>();
                for (int i = 0; i < interactUIParamMetasArray.length(); i++) {
                    JSONObject item = (JSONObject) interactUIParamMetasArray.get(i);
                    InteractUIParamMetas interactUIParamMetas = new InteractUIParamMetas();
                    interactUIParamMetas.setId(item.optString(""));
                    interactUIParamMetas.setText(item.optString("text"));
                    interactUIParamMetasList.add(interactUIParamMetas);
                }
                interactUIInfoParam.setInteractUIParamMetasList(interactUIParamMetasList);
            }
            JSONArray interactUIParamImgsArray = jsonObject.optJSONArray("imgs");
            if (!(interactUIParamImgsArray == null || interactUIParamImgsArray.length() <= 0 || interactUIParamImgsArray == null)) {
                List<InteractUIParamImgs> interactUIParamImgsList = new ArrayList<>();
                for (int i2 = 0; i2 < interactUIParamImgsArray.length(); i2++) {
                    JSONObject item2 = (JSONObject) interactUIParamImgsArray.get(i2);
                    InteractUIParamImgs interactUIParamImgs = new InteractUIParamImgs();
                    interactUIParamImgs.setId(item2.optString(""));
                    interactUIParamImgs.setUrl(item2.optString("url"));
                    interactUIParamImgsList.add(interactUIParamImgs);
                }
                interactUIInfoParam.setInteractUIParamImgsList(interactUIParamImgsList);
            }
            JSONArray interactUIParamBtnsArray = jsonObject.optJSONArray("");
            if (interactUIParamBtnsArray != null && interactUIParamBtnsArray.length() > 0) {
                LogUtils.i(TAG, "parse btn size:" + interactUIParamBtnsArray.length());
                List<InteractUIParamBtns> interactUIParamBtnsList = new ArrayList<>();
                for (int i3 = 0; i3 < interactUIParamBtnsArray.length(); i3++) {
                    JSONObject item3 = interactUIParamBtnsArray.optJSONObject(i3);
                    if (item3 != null) {
                        InteractUIParamBtns interactUIParamBtns = new InteractUIParamBtns();
                        interactUIParamBtns.parse(item3);
                        interactUIParamBtnsList.add(interactUIParamBtns);
                    }
                }
                interactUIInfoParam.setInteractUIParamBtnsList(interactUIParamBtnsList);
            }
            JSONArray interactUIParamCtrlsArray = jsonObject.optJSONArray("");
            if (interactUIParamCtrlsArray != null && interactUIParamCtrlsArray.length() > 0) {
                List<InteractUIParamCtrls> interactUIParamCtrlsList = new ArrayList<>();
                for (int i4 = 0; i4 < interactUIParamCtrlsArray.length(); i4++) {
                    JSONObject item4 = interactUIParamCtrlsArray.optJSONObject(i4);
                    if (item4 != null) {
                        InteractUIParamCtrls interactUIParamCtrls = new InteractUIParamCtrls();
                        interactUIParamCtrls.parse(item4);
                        interactUIParamCtrls.setInteractionLuaStatistics(getInteractLuaStatistics(item4));
                        interactUIParamCtrlsList.add(interactUIParamCtrls);
                    }
                }
                interactUIInfoParam.setInteractUIParamCtrlsList(interactUIParamCtrlsList);
            }
            interactUIInfoParam.setInteractLuaStatistics(getInteractLuaStatistics(jsonObject));
            return interactUIInfoParam;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getActionName(JSONObject json) {
        return json.optString("actionName", "");
    }

    private static String getActionPara(JSONObject json) {
        return json.optString("actionPara", "");
    }

    private static String getStatisticRseat(JSONObject json) {
        return json.optString("rseat", "");
    }

    private static String getStatisticBlock(JSONObject json) {
        return json.optString("block", "");
    }

    private static InteractLuaStatistics getInteractLuaStatistics(JSONObject json) {
        if (json.optJSONObject("statistics") == null) {
            return null;
        }
        JSONObject statisticsObject = json.optJSONObject("statistics");
        InteractLuaStatistics interactLuaStatistics = new InteractLuaStatistics();
        interactLuaStatistics.setRseat(getStatisticRseat(statisticsObject));
        interactLuaStatistics.setBlock(getStatisticBlock(statisticsObject));
        return interactLuaStatistics;
    }
}
