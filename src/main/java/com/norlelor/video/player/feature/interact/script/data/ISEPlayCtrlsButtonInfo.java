package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;

import java.util.List;

/**
 * Button built from the play controls. It has the fixed id "PlayCtrlBtn", text "Play" and no
 * background image, and is always default-selected.
 */
public class ISEPlayCtrlsButtonInfo implements IISEButtonInfo {

    @Override
    public List<InteractAction> getInteractActions() {
        return mInteractUIParamCtrls.getActionList();
    }

    @Override
    public String getId() {
        return "PlayCtrlBtn";
    }

    @Override
    public String getText() {
        return "Play";
    }

    @Override
    public String getInteractBlockId() {
        return mInteractBlockId;
    }

    @Override
    public boolean isDefaultSelect() {
        return true;
    }

    @Override
    public String getBackImgNormal() {
        return "";
    }

    @Override
    public String getMarkType() {
        // Same vip/none normalisation as ISEButtonInfo; this dereferences the controls, so they
        // must not be null.
        String markType = mInteractUIParamCtrls.getMarkType();
        if ("vip".equalsIgnoreCase(markType)) {
            return "vip";
        }
        return "none";
    }

    public ISEPlayCtrlsButtonInfo(InteractUIParamCtrls controlParam, String interactBlockId) {
        mInteractUIParamCtrls = controlParam;
        mInteractBlockId = interactBlockId;
    }

    private InteractUIParamCtrls mInteractUIParamCtrls;
    private String mInteractBlockId;
}
