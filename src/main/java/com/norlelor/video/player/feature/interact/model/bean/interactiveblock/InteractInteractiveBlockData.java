package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

import com.norlelor.video.player.feature.interact.model.bean.InteractShowConditionList;
import com.norlelor.video.player.feature.interact.model.bean.preloadblock.InteractPreloadBlockInfo;
import com.norlelor.video.player.feature.interact.util.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One interactive block of the script JSON. It is filled by parser() and read through the getters.
 */
public class InteractInteractiveBlockData {
    private String mBlockid; //互动点id
    private String mInPlayBlockid; //互动点在视频中的blockId
    private String mStartTime; //互动点对应视频中的起始时间
    private String mDuration; //互动点持续时长
    private String mExeShowAnimation = "0"; //执行显示动画
    private String mDes; //互动点描述
    private String mPlayerState; //进入互动点时视频播放状态
    private InteractShowConditionList mShowConditionList; //showConditionList列表
    private ArrayList<InteractPreloadBlockInfo> mPreloadBlockInfoList; //InteractiveBlockId对应的PlayerBlockId信息列表预加载列表
    private InteractUIInfo mUIInfo; //UIInfo信息
    private String mIsRelaxControl = "1";  //放松控制
    private String mInteractSubType;  //互动子类型
    private String mStartTimeOffset = "0";  //offset

    public String getBlockid() {
        return this.mBlockid;
    }

    public String getInPlayBlockid() {
        return mInPlayBlockid;
    }

    public String getStartTime() {
        return this.mStartTime;
    }

    public String getDuration() {
        return this.mDuration;
    }

    public String getPlayerState() {
        return this.mPlayerState;
    }

    public ArrayList<InteractPreloadBlockInfo> getPreloadBlockInfoList() {
        return this.mPreloadBlockInfoList;
    }

    public InteractUIInfo getUIInfo() {
        return this.mUIInfo;
    }

    public String getDes() {
        return this.mDes;
    }

    public void setDes(String mDes) {
        this.mDes = mDes;
    }

    public String getExeShowAnimation() {
        return this.mExeShowAnimation;
    }

    public void setExeShowAnimation(String exeShowAnimation) {
        this.mExeShowAnimation = exeShowAnimation;
    }

    public InteractShowConditionList getShowConditionList() {
        return this.mShowConditionList;
    }

    public String getIsRelaxControl() {
        return this.mIsRelaxControl;
    }

    public String getInteractSubType() {
        return this.mInteractSubType;
    }

    public String getStartTimeOffset() {
        return this.mStartTimeOffset;
    }

    @Override
    public String toString() {
        return "PlayerInteractBlock{mBlockid='" + this.mBlockid + '\'' + ", mInPlayBlockid='" + this.mInPlayBlockid + '\'' + ", mStartTime='" + this.mStartTime + '\'' + ", mDuration='" + this.mDuration + '\'' + ", mExeShowAnimation='" + this.mExeShowAnimation + '\'' + ", mDes='" + this.mDes + '\'' + ", mPlayerState='" + this.mPlayerState + '\'' + ", mShowConditionList=" + this.mShowConditionList + ", mPreloadBlockInfoList=" + this.mPreloadBlockInfoList + ", mUIInfo=" + this.mUIInfo + '}';
    }

    /**
     * A null object leaves every field unchanged. Missing string keys become "", except
     * exeShowAnimation and startOffset, which become "0".
     */
    public void parser(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.mBlockid = jsonObject.optString("blockid", "");
            this.mInPlayBlockid = jsonObject.optString("inPlayBlockid", "");
            this.mStartTime = jsonObject.optString("startTime", "");
            this.mDuration = jsonObject.optString("duration", "");
            this.mExeShowAnimation = jsonObject.optString("exeShowAnimation", "0");
            // The JSON key is "startOffset", stored as mStartTimeOffset.
            this.mStartTimeOffset = jsonObject.optString("startOffset", "0");
            this.mIsRelaxControl = jsonObject.optString("isRelaxControl", "");
            this.mInteractSubType = jsonObject.optString("interactSubType", "");
            this.mDes = jsonObject.optString("des", "");

            // An exception below is logged and stops the rest of parsing. The string fields set
            // above keep their values, and later parts keep whatever they held before.
            try {
                JSONObject playObject = jsonObject.optJSONObject("state");
                if (playObject != null) {
                    // optString without a fallback gives "" when playState is missing.
                    this.mPlayerState = playObject.optString("playState");
                    JSONArray showConditionListarray = playObject.optJSONArray("showConditionList");
                    // A condition list is created only when "state" exists; otherwise the field
                    // keeps its previous value, null on a fresh object.
                    this.mShowConditionList = new InteractShowConditionList();
                    this.mShowConditionList.parse(showConditionListarray);
                }

                JSONArray preloadBlockInfoListArray = jsonObject.optJSONArray("preLoadList");
                // A new list replaces any earlier one, so once parsing reaches this point the
                // getter returns a list, possibly empty.
                this.mPreloadBlockInfoList = new ArrayList<>();
                if (preloadBlockInfoListArray != null && preloadBlockInfoListArray.length() > 0) {
                    for (int i = 0; i < preloadBlockInfoListArray.length(); ++i) {
                        // Null entries are skipped. A non-object entry makes the cast throw, which
                        // is caught below and also skips UIInfo.
                        if (!preloadBlockInfoListArray.isNull(i)) {
                            JSONObject preloadBlockInfoObject = (JSONObject) preloadBlockInfoListArray.get(i);
                            InteractPreloadBlockInfo preloadBlockInfo = new InteractPreloadBlockInfo();
                            preloadBlockInfo.setPlayerBlockid(preloadBlockInfoObject
                                    .optString("playerBlockid"));
                            preloadBlockInfo.setPreLoadTime(preloadBlockInfoObject
                                    .optString("preLoadTime"));
                            this.mPreloadBlockInfoList.add(preloadBlockInfo);
                        }
                    }
                }

                // "UIInfo" takes precedence. "luaInfo", with its lua-named keys, is read only when
                // UIInfo is absent. Both fill the same InteractUIInfo setters, and "paraFile" has
                // the same key in each. With neither present, mUIInfo keeps its previous value.
                JSONObject uiInfoObject = jsonObject.optJSONObject("UIInfo");
                if (uiInfoObject != null) {
                    this.mUIInfo = new InteractUIInfo();
                    this.mUIInfo.setLuaid(uiInfoObject.optString("UIid", ""));
                    this.mUIInfo.setLuaFile(uiInfoObject.optString("UIFile", ""));
                    this.mUIInfo.setParaFile(uiInfoObject.optString("paraFile", ""));
                    this.mUIInfo.setLuaPara(uiInfoObject.optString("UIPara", ""));
                } else {
                    uiInfoObject = jsonObject.optJSONObject("luaInfo");
                    if (uiInfoObject != null) {
                        this.mUIInfo = new InteractUIInfo();
                        this.mUIInfo.setLuaid(uiInfoObject.optString("luaid", ""));
                        this.mUIInfo.setLuaFile(uiInfoObject.optString("luaFile", ""));
                        this.mUIInfo.setParaFile(uiInfoObject.optString("paraFile", ""));
                        this.mUIInfo.setLuaPara(uiInfoObject.optString("luaPara", ""));
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("DevicesUtils@", e);
            }

        }
    }
}
