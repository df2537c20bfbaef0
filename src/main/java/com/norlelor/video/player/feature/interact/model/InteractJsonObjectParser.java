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
                for (int i = 0; i < interactUIParamImgsArray.length(); i++) {
                    JSONObject item = (JSONObject) interactUIParamImgsArray.get(i);
                    InteractUIParamImgs interactUIParamImgs = new InteractUIParamImgs();
                    interactUIParamImgs.setId(item.optString(""));
                    interactUIParamImgs.setUrl(item.optString("url"));
                    interactUIParamImgsList.add(interactUIParamImgs);
                }
                interactUIInfoParam.setInteractUIParamImgsList(interactUIParamImgsList);
            }
            JSONArray interactUIParamBtnsArray = jsonObject.optJSONArray("");
            if (interactUIParamBtnsArray != null && interactUIParamBtnsArray.length() > 0) {
                LogUtils.i(TAG, "parse btn size:" + interactUIParamBtnsArray.length());
                List<InteractUIParamBtns> interactUIParamBtnsList = new ArrayList<>();
                for (int i = 0; i < interactUIParamBtnsArray.length(); i++) {
                    JSONObject item = interactUIParamBtnsArray.optJSONObject(i);
                    if (item != null) {
                        InteractUIParamBtns interactUIParamBtns = new InteractUIParamBtns();
                        interactUIParamBtns.parse(item);
                        interactUIParamBtnsList.add(interactUIParamBtns);
                    }
                }
                interactUIInfoParam.setInteractUIParamBtnsList(interactUIParamBtnsList);
            }
            JSONArray interactUIParamCtrlsArray = jsonObject.optJSONArray("");
            if (interactUIParamCtrlsArray != null && interactUIParamCtrlsArray.length() > 0) {
                List<InteractUIParamCtrls> interactUIParamCtrlsList = new ArrayList<>();
                for (int i = 0; i < interactUIParamCtrlsArray.length(); i++) {
                    JSONObject item = interactUIParamCtrlsArray.optJSONObject(i);
                    if (item != null) {
                        InteractUIParamCtrls interactUIParamCtrls = new InteractUIParamCtrls();
                        interactUIParamCtrls.parse(item);
                        interactUIParamCtrls.setInteractionLuaStatistics(getInteractLuaStatistics(item));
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
