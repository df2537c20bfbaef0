package com.norlelor.video.player.feature.interact.model.bean.playerblock;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Bean for one play block. Every field stays null until parser() gets a non-null object.
 */
public class InteractPlayBlockData {
    private String mBlockid;
    private String mFileName; //文件名
    private EndAction mEndAction;
    private String mDes;
    private String mProperty;
    private String mVipType;

    public static class RecoverShow {
        private String mInteractBlockid;
    }

    public static class EndAction {
        private List<InteractAction> mActionList = new ArrayList<>();

        public List<InteractAction> getActionList() {
            return mActionList;
        }

        /**
         * actionName holds a comma-separated list, for example "a,b". Each name is parsed against
         * this same object, and names that parse to null are dropped, so the list keeps the order
         * of the accepted names. A missing or empty actionName leaves the list empty.
         */
        public void parse(JSONObject jsonObject) {
            String actionList = jsonObject.optString("actionName");
            if (!TextUtils.isEmpty(actionList)) {
                String[] actions = actionList.split(",");
                for (int i = 0; i < actions.length; i++) {
                    InteractAction interactAction = InteractActionParser.parse(actions[i], jsonObject);
                    if (interactAction != null) {
                        mActionList.add(interactAction);
                    }
                }
            }
        }
    }

    public String getDes() {
        return mDes;
    }

    public String getProperty() {
        return mProperty;
    }

    public String getBlockid() {
        return mBlockid;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getVipType() {
        return mVipType;
    }

    public EndAction getEndAction() {
        return mEndAction;
    }


    /**
     * A null object changes nothing. Missing string keys become "", and vipType is trimmed.
     * mEndAction stays null unless endAction is a JSON object. An exception while parsing it is
     * only logged, so the string fields already set are kept.
     */
    public void parser(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.mBlockid = jsonObject.optString("blockid", "");
            this.mFileName = jsonObject.optString("filename", ""); //文件名
            this.mDes = jsonObject.optString("des", "");
            this.mProperty = jsonObject.optString("property", "");
            this.mVipType = jsonObject.optString("vipType", "").trim();
            try {
                if (jsonObject.optJSONObject("endAction") != null) {
                    this.mEndAction = new EndAction();
                    JSONObject endActionObject = jsonObject.optJSONObject("endAction");
                    this.mEndAction.parse(endActionObject);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    @Override
    public String toString() {
        return "PlayerPlayBlock{" +
                "mBlockid='" + mBlockid + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mEndAction=" + mEndAction +
                '}';
    }
}
